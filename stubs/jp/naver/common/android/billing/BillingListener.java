// Stand-in for the billing library: the app's callback for the answer to a purchase.
package jp.naver.common.android.billing;

public interface BillingListener {

	void onPurchaseResult(BillingResult purchaseResult);
}
