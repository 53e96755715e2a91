/*
 * Mutable holder with eight String fields and one Long, each behind a plain getter and setter; it
 * mirrors ReqCoinUse except that pgid and payamt take the place of itemid and useamt.
 */
package com.linecorp.game.android.sdk.billing.domain;

public class ReqCoinCharge {

	/**
	 * 코인 충전 정보 전달 객체
	 */

	private String cointype;

	private String cpid;
	private String pgid;

	/**
	 * Boxed Long, so it is null until setPayamt is called; no range or sign is checked.
	 */
	private Long payamt;

	private String title;
	private String memo;
	private String mgrid;

	private String svcinf;

	/**
	 * Defaults to "N", so an instance built without calling setChkdup reads "N"; setChkdup accepts
	 * any string, null included.
	 */
	private String chkdup = "N";

	public String getCointype() {
		return this.cointype;
	}

	public void setCointype(String cointype) {
		this.cointype = cointype;
	}

	public String getCpid() {
		return this.cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public Long getPayamt() {
		return this.payamt;
	}

	public void setPayamt(Long payamt) {
		this.payamt = payamt;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMgrid() {
		return this.mgrid;
	}

	public void setMgrid(String mgrid) {
		this.mgrid = mgrid;
	}

	public String getSvcinf() {
		return this.svcinf;
	}

	public void setSvcinf(String svcinf) {
		this.svcinf = svcinf;
	}

	public String getChkdup() {
		return this.chkdup;
	}

	public void setChkdup(String chkdup) {
		this.chkdup = chkdup;
	}

	public String getPgid() {
		return pgid;
	}

	public void setPgid(String pgid) {
		this.pgid = pgid;
	}
}
