/*
 * Mutable holder for five nullable Long values, TOTAMT and CHRG1AMT to CHRG4AMT, each with a
 * getter and setter; it computes nothing and ties the total to no part.
 */
package com.linecorp.game.android.sdk.billing.domain;

public class Balance {
	/**
	 * Boxed Long, so it stays null until set; unboxing it to long before then throws
	 * NullPointerException.
	 */
	private Long TOTAMT;

	private Long CHRG1AMT;
	private Long CHRG2AMT;
	private Long CHRG3AMT;
	private Long CHRG4AMT;

	public Long getTOTAMT() {
		return TOTAMT;
	}

	public void setTOTAMT(Long tOTAMT) {
		TOTAMT = tOTAMT;
	}

	public Long getCHRG1AMT() {
		return CHRG1AMT;
	}

	public void setCHRG1AMT(Long cHRG1AMT) {
		CHRG1AMT = cHRG1AMT;
	}

	public Long getCHRG2AMT() {
		return CHRG2AMT;
	}

	public void setCHRG2AMT(Long cHRG2AMT) {
		CHRG2AMT = cHRG2AMT;
	}

	public Long getCHRG3AMT() {
		return CHRG3AMT;
	}

	public void setCHRG3AMT(Long cHRG3AMT) {
		CHRG3AMT = cHRG3AMT;
	}

	public Long getCHRG4AMT() {
		return CHRG4AMT;
	}

	public void setCHRG4AMT(Long cHRG4AMT) {
		CHRG4AMT = cHRG4AMT;
	}

}
