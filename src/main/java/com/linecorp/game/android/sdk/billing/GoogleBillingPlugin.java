/*
 * Drives the static InAppBilling library for store purchases. A constructor turns on debug mode
 * per Constants.isDebugMode, registers the store billing manager and initializes billing with the
 * context. setGoogleBillingPluginListener then stores the result listener and registers the shop
 * API handler under the shop name from "SHOP_NAME_GOOGLE". doPurchase needs that listener before
 * it starts a purchase, and dispose hands the destroy call to the library.
 */
package com.linecorp.game.android.sdk.billing;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.util.LGUnityUtil;

import java.util.Random;

import jp.naver.android.commons.AppConfig;
import jp.naver.common.android.billing.BillingListener;
import jp.naver.common.android.billing.BillingShopApiHandler;
import jp.naver.common.android.billing.InAppBilling;
import jp.naver.common.android.billing.PG;
import jp.naver.common.android.billing.PurchaseInfo;
import jp.naver.common.android.billing.google.BillingManagerGooglePlugin;

public class GoogleBillingPlugin {

	public static final String TAG = GoogleBillingPlugin.class.getName();
	/**
	 * Null until a listener is set through the deprecated constructor or
	 * setGoogleBillingPluginListener.
	 */
	private BillingListener billingListener = null;

	private final Context context;

	public GoogleBillingPlugin(Context context) {
		this.context = context;

		AppConfig.setDebug(Constants.isDebugMode);
		BillingManagerGooglePlugin.create();
		InAppBilling.initBilling(context);

	}

	/**
	 * Does the same setup as the one-argument constructor plus the listener and shop-handler
	 * registration in a single step.
	 */
	@Deprecated
	public GoogleBillingPlugin(Context context, BillingListener billingListener, BillingShopApiHandler shopApihandler) {
		this.context = context;
		this.billingListener = billingListener;
		AppConfig.setDebug(Constants.isDebugMode);
		BillingManagerGooglePlugin.create();
		InAppBilling.initBilling(context);
		InAppBilling.setShopServer(LGUnityUtil.getInstance().getProperty("SHOP_NAME_GOOGLE", "SHOP_GOOGLE"), shopApihandler);
	}

	public void setGoogleBillingPluginListener(BillingListener billingListener, BillingShopApiHandler shopApihandler) {
		this.billingListener = billingListener;
		InAppBilling.setShopServer(LGUnityUtil.getInstance().getProperty("SHOP_NAME_GOOGLE", "SHOP_GOOGLE"), shopApihandler);
	}

	public void dispose() {
		InAppBilling.onDestroyContext();
	}

	public void doPurchase(String mid, BillingModel billingModel) {

		Log.d(TAG, "[doPurchase] start");
		// Without a listener the purchase is not started, so no result callback will follow.
		if (this.billingListener == null) {
			Log.e(TAG, "[doPurchase] billingListener is null.");
			return;
		}

		// 테스트일때만 켜야 함.
		boolean apiDelay = false;
		boolean blockGoogleConfirm = false;
		// Clears all four BillingConfig test flags and sets the license name.
		PurchaseSetting.testSetting(apiDelay, blockGoogleConfirm, false, false);

		// Base info holds userHash = mid, the product id and the device default locale.
		PurchaseInfo purchaseInfo = PurchaseSetting.getBasicPurchaseInfo(PG.GOOGLE, mid, billingModel.getProductID());

		purchaseInfo.addApiParam("AppStoreCode", "GOOGLE");
		purchaseInfo.addApiParam("CpId", billingModel.getCpID());
		purchaseInfo.addApiParam("Currency", billingModel.getCurrency());
		purchaseInfo.addApiParam("ProductId", billingModel.getProductID());
		// ShopOrderId is a fresh random long for each purchase, independent of the model's
		// orderID.
		purchaseInfo.addApiParam("ShopOrderId", String.valueOf(new Random().nextLong()));
		purchaseInfo.addApiParam("Price", billingModel.getPrice());

		// Uses the same shop name, property and default as the setShopServer call, and passes the
		// stored listener for the result.
		InAppBilling.purchaseItem(this.context, billingListener, LGUnityUtil.getInstance().getProperty("SHOP_NAME_GOOGLE", "SHOP_GOOGLE"), purchaseInfo);

		Log.d(TAG, "[doPurchase] end");
	}

}
