// Stand-in for the billing library's entry point. A purchase is reserved through the shop handler
// the app registered for the shop name, then answered once: unpaid, as no store takes a payment
// here, unless a test has called setPaid(true) for the next purchase. Every answer is kept.
package jp.naver.common.android.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppBilling {

	private static final Map<String, BillingShopApiHandler> shops = new HashMap<String, BillingShopApiHandler>();
	private static boolean paid;

	/** Every answer given to a listener, oldest first. */
	public static final List<BillingResult> answers = new ArrayList<BillingResult>();

	/** Nothing to set up: the stand-in talks to no store. */
	public static void initBilling(Context context) {
	}

	public static void setShopServer(String shopName, BillingShopApiHandler handler) {
		shops.put(shopName, handler);
	}

	public static void onDestroyContext() {
		shops.clear();
	}

	/** For tests only: whether the next purchase is paid; the one after it is unpaid again. */
	public static void setPaid(boolean paid) {
		InAppBilling.paid = paid;
	}

	public static void purchaseItem(Context context, BillingListener listener, String shopName, PurchaseInfo purchaseInfo) {
		BillingResult answer = new BillingResult();
		answer.productId = purchaseInfo.productId;
		BillingShopApiHandler shop = shops.get(shopName);
		if (shop == null) {
			answer.error = new BillingResult.Failure(BillingResult.NO_SHOP, "no shop " + shopName);
		} else {
			answer.reservation = shop.reservePurchase(purchaseInfo);
			if (paid) {
				answer.result = true;
			} else {
				answer.error = new BillingResult.Failure(BillingResult.NOT_PAID, "not paid");
			}
		}
		paid = false;
		answers.add(answer);
		listener.onPurchaseResult(answer);
	}
}
