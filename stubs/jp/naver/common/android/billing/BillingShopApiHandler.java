// Stand-in for the billing library: the app's side of a shop, asked to reserve each purchase.
package jp.naver.common.android.billing;

public interface BillingShopApiHandler {

	ReservationResult reservePurchase(PurchaseInfo purchaseInfo);
}
