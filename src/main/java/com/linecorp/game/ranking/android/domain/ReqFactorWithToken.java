package com.linecorp.game.ranking.android.domain;

/**
 * A requested factor with the user's LINE access token, the param of getScores and getPrevScores.
 */
public class ReqFactorWithToken extends ReqFactor {
	/**
	 * Fixed by the constructor; there is no getter or setter.
	 */
	private String accessToken;

	public ReqFactorWithToken(int factor, String accessToken) {
		super(factor);
		this.accessToken = accessToken;
	}
}
