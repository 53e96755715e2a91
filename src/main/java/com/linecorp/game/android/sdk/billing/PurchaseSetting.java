/*
 * Static helpers for purchases: setting BillingConfig test flags and the license name, building a
 * base PurchaseInfo, and posting a reservation request assembled from a PurchaseInfo's API params.
 */
package com.linecorp.game.android.sdk.billing;

import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.android.sdk.billing.domain.ReqPurchase;
import com.linecorp.game.android.sdk.billing.domain.ResPurchase;
import com.linecorp.game.android.sdk.util.http.HttpManager;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
import com.linecorp.game.unity.util.LGUnityUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import jp.naver.common.android.billing.BillingConfig;
import jp.naver.common.android.billing.PG;
import jp.naver.common.android.billing.PurchaseInfo;

public class PurchaseSetting {

	public static final String TAG = PurchaseSetting.class.getName();

	private static HttpManager httpManager = new HttpManagerImpl();

	/**
	 * Writes static BillingConfig fields, so each call replaces the values set by the previous
	 * one.
	 */
	public static void testSetting(boolean useApiDelay, boolean useBlockGoogleConfirm, boolean useVirtualPurchase, boolean useSkipReservation) {
		BillingConfig.useApiDelay = useApiDelay;
		BillingConfig.blockGoogleConfirm = useBlockGoogleConfirm;
		BillingConfig.virtualPurchase = useVirtualPurchase;
		BillingConfig.skipReservation = useSkipReservation;
		BillingConfig.licenseName = LGUnityUtil.getInstance().getProperty("licenseName", "licenseName");
	}

	// billing
	public static PurchaseInfo getBasicPurchaseInfo(PG pg, String userId, String productId) {
		PurchaseInfo info = new PurchaseInfo();
		info.userHash = userId;
		info.productId = productId;
		info.pg = pg;
		// reservePurchase later sends this locale's country as the location header.
		info.locale = Locale.getDefault();
		return info;
	}

	/**
	 * Copies the six API params that doPurchase adds into a ReqPurchase and posts it as JSON. An
	 * exception yields an empty ResPurchase, while an empty reply body lets Gson return null.
	 */
	public static ResPurchase reservePurchase(String mid, String url, PurchaseInfo purchaseInfo) {
		ReqPurchase domain = new ReqPurchase();
		domain.setAppStoreCode(purchaseInfo.apiParam.get("AppStoreCode"));
		domain.setCpId(purchaseInfo.apiParam.get("CpId"));
		domain.setCurrency(purchaseInfo.apiParam.get("Currency"));
		domain.setPrice(purchaseInfo.apiParam.get("Price"));
		domain.setProductId(purchaseInfo.apiParam.get("ProductId"));
		domain.setShopOrderId(purchaseInfo.apiParam.get("ShopOrderId"));

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-LGAPP-RequestId", String.valueOf(new Random().nextLong()));
		headers.put("X-LGAPP-Location", purchaseInfo.locale.getCountry());
		headers.put("Content-Type","application/json");
		
		Gson gson = new Gson();
		final HttpReqParams param = new HttpReqParams();
		param.setHeaders(headers);
		param.setEntity(gson.toJson(domain));
		ResPurchase rtn = null;
		try {
			// mid is passed as the path argument, so it is appended to url.
			HttpResData hrd = httpManager.httpCallWithPOST(url, mid, param);
			rtn = gson.fromJson(hrd.getResBody(), ResPurchase.class);
		} catch (Exception e) {
			Log.e(TAG,"[SetDataThread] e : " +e.getMessage());
			rtn = new ResPurchase();
		}
		return rtn;
	}

}
