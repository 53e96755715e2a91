package com.linecorp.game.ranking.android.domain;

import java.util.List;

/**
 * /api/v1/score/putScore 의 ReqObj 대응
 * <pre>
 * {
 * 		"params": [
 * 			{
 * 				"gid": "<gid>",
 * 				"aid": "<aid>",
 * 				"cid": 1, 
 * 				"value": 900,
 * 				"    data": {
 *					"customKey1" : "aaaa1111",
 *					"customKey2" : "bbbb2222"
 *				},
 *				"allowOverwrite" : true
 *			}
 *		]
 *	}
 * </pre>
 */
public class ReqPutScore extends ReqBase {
	/**
	 * Each ReqScoreData is one score entry; several entries can be sent in a single putScore
	 * request.
	 */
	private List<ReqScoreData> params;

	public List<ReqScoreData> getParams() {
		return params;
	}

	public void setParams(List<ReqScoreData> params) {
		this.params = params;
	}


}
