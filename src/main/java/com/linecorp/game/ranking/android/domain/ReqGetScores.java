package com.linecorp.game.ranking.android.domain;

/**
 * /api/v1/score/getScores 의 ReqObj 대응
 * <pre>
 * {
 *		"params": [
 *			{
 *	 			"gid": "<gid>",
 *				"aid": "<aid>",
 *				"did": "<did>",
 *				"cid": "5",
 *				"mids": ["<mid>"],
 *				"count": 20,			//this value only for getScores 
 *				"sortKey": 4				//this value only for getScores 
 *			}
 *		]
 *	}
 * </pre>
 */
public class ReqGetScores extends ReqBase {
	/**
	 * This holds a single ReqFactorWithToken, unlike the "params" list shown in the example JSON.
	 */
	private ReqFactorWithToken param;

	public ReqFactorWithToken getParam() {
		return param;
	}

	public void setParam(ReqFactorWithToken param) {
		this.param = param;
	}
}
