/*
 * Lets Unity request an in-app purchase. The expected order is: construct with a context and
 * member id, call init to build the GoogleBillingPlugin and register the two callbacks below, set
 * the LGUnityListener, then call inappPurchase with a JSON model. inappPurchase stores the
 * reservation status and order id in fields that the shop handler returns when the library asks
 * for a reservation. The purchase listener sends the outcome to Unity. dispose also needs init to
 * have run first.
 */
package com.linecorp.game.android.sdk.billing;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;
import com.linecorp.game.unity.util.LGUnityUtil;

import jp.naver.common.android.billing.BillingListener;
import jp.naver.common.android.billing.BillingResult;
import jp.naver.common.android.billing.BillingShopApiHandler;
import jp.naver.common.android.billing.PurchaseInfo;
import jp.naver.common.android.billing.ReservationResult;

import org.json.JSONObject;

/**
 * @desc LGBillingSDK를 통해 인앱결제 처리를 진행
 */
public class LGBillingSDK {

	private static String TAG = LGBillingSDK.class.getName();

	private GoogleBillingPlugin googleBillingPlugin = null;

	private Context context = null;
	private LGUnityListener lgUnityListener = null;

	private String mid = null;

	/**
	 * Written by inappPurchase and read by reservePurchase, so a reservation reflects the most
	 * recent inappPurchase call.
	 */
	private int reservationStatus = 0;
	private String reservationOrderID = null;

	private BillingListener billingListener = new BillingListener() {

		@Override
		public void onPurchaseResult(BillingResult purchaseResult) {
			Log.d(TAG,"[initGoogleBillingPlugin] BillingListener.onPurchaseResult");
			int status = 0;
			// Status stays 0 on success; on failure it takes the library's error status.
			if (purchaseResult.result) {
				// Success!
				Log.d(TAG, "Purchase Success : " + purchaseResult.toString());
			} else {
				status = purchaseResult.error.status;
				Log.e(TAG, "Purchase Fail : " + purchaseResult.toString());
			}

			// Sends the status and the result's text to Unity under the
			// LGBillingReserverAndPurchase key.
			lgUnityListener.sendMessage(LGService.LGBillingReserverAndPurchase, status, purchaseResult.toString());
		}
	};

	private BillingShopApiHandler billingShopApiHandler = new BillingShopApiHandler() {
		@Override
		public ReservationResult reservePurchase(PurchaseInfo purchaseInfo) {
			Log.d(TAG,"[initGoogleBillingPlugin] BillingShopApiHandler.reservePurchase");

			Log.d(TAG, "mid:" + mid);
			Log.d(TAG, "reservationStatus:" + reservationStatus);
			Log.d(TAG, "reservationOrderID:" + reservationOrderID);

			ReservationResult reservationResult = new ReservationResult();
			// No server is called here; the reservation is answered from values the caller
			// supplied in its JSON.
			reservationResult.status = reservationStatus;
			reservationResult.nhnOrderId = reservationOrderID;
			// The confirm URL is base + order id + tail, e.g. base "B/", order "123", tail
			// "/confirm" give "B/123/confirm", so the base must end with its own separator.
			reservationResult.confirmUrl = LGUnityUtil.getInstance().getProperty("billingGWServerIP", "http://billing-beta.example") + reservationOrderID
					+ LGUnityUtil.getInstance().getProperty("confirmUrl.tail", "/confirm");
			return reservationResult;
		}
	};

	public LGBillingSDK(Context context, String mid) {
		this.context = context;
		this.mid = mid;
	}

	/**
	 * @desc Google Billing SDK를 초기화 설정을 진행
	 * @return void
	 */
	public void init() {
		googleBillingPlugin = new GoogleBillingPlugin(context);
		googleBillingPlugin.setGoogleBillingPluginListener(billingListener, billingShopApiHandler);
	}

	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	/**
	 * @desc SDK를 통해 인앱결제를 요청한다.
	 * @param inappModelJson
	 *            : C# 에서 가져온 데이터 JSON타입
	 * @param mid
	 *            : 모든 API에 들어가는 userID값
	 * @return void
	 */
	public void inappPurchase(String inappModelJson, String mid) {

		BillingModel billingModel = new BillingModel();
		// Replaces the member id given to the constructor.
		this.mid = mid;

		try {

			// Any missing key throws JSONException at that getter; fields set earlier stay filled,
			// and the reservation fields keep their previous values.
			JSONObject jsonObject = new JSONObject(inappModelJson);
			billingModel.setCpID(jsonObject.getString("cpID"));
			billingModel.setCurrency(jsonObject.getString("currency"));
			billingModel.setLocation(jsonObject.getString("location"));
			billingModel.setOrderID(jsonObject.getString("orderID"));
			billingModel.setProductID(jsonObject.getString("productID"));
			billingModel.setPrice(jsonObject.getString("price"));

			reservationStatus = jsonObject.getInt("reservationStatus");
			reservationOrderID = jsonObject.getString("reservationOrderID");

		} catch (Exception e) {
			Log.e(TAG, "billing model create fail", e);
		}
		// Runs even after a parse failure, with a partly filled model.
		googleBillingPlugin.doPurchase(mid, billingModel);
	}

	/**
	 * @desc 구글 결제 연동 종료
	 * @return void
	 */
	public void dispose() {
		googleBillingPlugin.dispose();
	}
}
