// Stand-in for the billing library: a purchase reservation made by the app's shop handler.
package jp.naver.common.android.billing;

public class ReservationResult {

	public int status;
	public String nhnOrderId;
	/** Where the purchase is confirmed once the store has taken the payment. */
	public String confirmUrl;
}
