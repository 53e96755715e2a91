/*
 * Mutable holder with eight String fields and one Long, each behind a plain getter and setter; it
 * matches ReqCoinCharge field for field except that itemid and useamt take the place of pgid and
 * payamt.
 */
package com.linecorp.game.android.sdk.billing.domain;

public class ReqCoinUse {
	/**
	 * 코인 사용 정보 전달 객체
	 */

	private String cointype;

	private String cpid;
	private String itemid;

	/**
	 * Boxed Long, null until setUseamt runs; nothing here checks it against any balance or bounds.
	 */
	private Long useamt;

	private String title;
	private String memo;
	private String mgrid;

	private String svcinf;

	/**
	 * Starts as "N" for every new instance; only setChkdup changes it, and it takes any value,
	 * null included.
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

	public String getItemid() {
		return this.itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public Long getUseamt() {
		return this.useamt;
	}

	public void setUseamt(Long useamt) {
		this.useamt = useamt;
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

}
