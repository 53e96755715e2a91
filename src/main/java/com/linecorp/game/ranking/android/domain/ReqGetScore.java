package com.linecorp.game.ranking.android.domain;

import java.util.List;

/**
 * /api/v1/score/getScore 의 ReqObj 대응
 * <pre>
 * {
 *		"params": [
 *			{
 *	 			"gid": "<gid>",
 *				"aid": "<aid>",
 *				"did": "<did>",
 *				"cid": "5",
 *				"mid": "<mid>"				
 *			}
 *		]
 *	}
 * </pre>
 */
public class ReqGetScore extends ReqBase {
	/**
	 * Each ReqFactor becomes one object in the "params" JSON array shown above.
	 */
	private List<ReqFactor> params;

	public List<ReqFactor> getParams() {
		return params;
	}

	public void setParams(List<ReqFactor> params) {
		this.params = params;
	}
	
}
