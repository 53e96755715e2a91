// Stand-in for the billing library: the answer to one purchase, paid (result) or failed (error).
package jp.naver.common.android.billing;

public class BillingResult {

	/** No shop handler was registered under the purchase's shop name. */
	public static final int NO_SHOP = 1;
	/** The store took no payment. */
	public static final int NOT_PAID = 2;

	public static class Failure {
		public final int status;
		public final String message;

		Failure(int status, String message) {
			this.status = status;
			this.message = message;
		}
	}

	public boolean result;
	/** Set when result is false. */
	public Failure error;
	public String productId;
	/** The reservation the purchase was made under; null when there was none. */
	public ReservationResult reservation;

	@Override
	public String toString() {
		return "BillingResult [result=" + result
				+ (error == null ? "" : ", status=" + error.status + ", message=" + error.message)
				+ ", productId=" + productId
				+ ", orderId=" + (reservation == null ? null : reservation.nhnOrderId) + "]";
	}
}
