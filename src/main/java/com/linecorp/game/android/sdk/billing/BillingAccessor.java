/*
 * Wraps three coin-server calls: a balance lookup by GET, and coin use and coin charge by POST
 * with a Gson-serialized JSON body. Each call sets a random request-id header and reads the host
 * from the "gameServerIP" property, falling back to Constants.GAMESERVER_ADDRESS. It appends the
 * member id to the path and unwraps the data field of the parsed reply. Exceptions are printed and
 * swallowed, so each method returns a non-null object, left empty when the call fails, the reply
 * can't be parsed or it carries no data.
 */
package com.linecorp.game.android.sdk.billing;

import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.android.sdk.billing.domain.Balance;
import com.linecorp.game.android.sdk.billing.domain.Coin;
import com.linecorp.game.android.sdk.billing.domain.ReqCoinCharge;
import com.linecorp.game.android.sdk.billing.domain.ReqCoinUse;
import com.linecorp.game.android.sdk.billing.domain.ResBalance;
import com.linecorp.game.android.sdk.billing.domain.ResCoin;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.util.http.HttpManager;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
import com.linecorp.game.unity.util.LGUnityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BillingAccessor {

	public static final String TAG = BillingAccessor.class.getName();

	/**
	 * One HttpManager and one Gson per accessor, shared by all three calls.
	 */
	private HttpManager httpManager = new HttpManagerImpl();
	private Gson gson = new Gson();

	public Balance getBalance(String mid, String coinType) {
		Balance rtn = new Balance();
		Map<String,String> params = new HashMap<String,String>();
		Map<String,String> headers = new HashMap<String,String>();
		// A new Random per call yields a signed 64-bit value, so the id can be negative and is not
		// checked for uniqueness.
		headers.put("X-LGAPP-RequestId", String.valueOf(new Random().nextLong()));

		HttpReqParams req = new HttpReqParams();
		// The params map stays empty; the member id travels only in the path.
		req.setParams(params);
		req.setHeaders(headers);
		try {
			HttpResData resData = this.httpManager.httpCallWithGET(LGUnityUtil.getInstance().getProperty("gameServerIP", Constants.GAMESERVER_ADDRESS), "/v1/coin/balance/"+mid, req);
			Log.d(TAG, "BALANCE resBody:"+resData.getResBody());
			// An empty body makes Gson return null, so getData throws and the catch below leaves
			// the empty Balance in place.
			ResBalance resBalance = this.gson.fromJson(resData.getResBody(), ResBalance.class);
			if (resBalance.getData() != null) rtn = resBalance.getData();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return rtn;
	}


	public Coin use(String mid, String cpid,String cointype,String itemid,Long useamt,String location) {
		Coin rtn = new Coin();
		ReqCoinUse paramInfo = new ReqCoinUse();
		paramInfo.setCointype(cointype);
		paramInfo.setCpid(cpid);
		paramInfo.setItemid(itemid);
		paramInfo.setUseamt(useamt);
		Map<String,String> headers = new HashMap<String,String>();
		headers.put("X-LGAPP-RequestId", String.valueOf(new Random().nextLong()));
		headers.put("X-LGAPP-Location", location);

		// Serializes cointype, cpid, itemid and useamt; no query params are set for this POST.
		String body = gson.toJson(paramInfo);
		Log.d(TAG, "USE BODY:"+body);
		HttpReqParams req = new HttpReqParams();
		req.setHeaders(headers);
		req.setEntity(body);
		try {
			String path = "/v1/coin/use/";
			HttpResData resData = this.httpManager.httpCallWithPOST(LGUnityUtil.getInstance().getProperty("gameServerIP", Constants.GAMESERVER_ADDRESS), path+mid, req);
			Log.d(TAG, "USE resBody:"+resData.getResBody());
			ResCoin resCoin = this.gson.fromJson(resData.getResBody(), ResCoin.class);
			if (resCoin.getData() != null) rtn = resCoin.getData();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return rtn;
	}

	public Coin charge(String mid, String cpid, String cointype, String pgid, Long useamt, String location) {
		Coin rtn = new Coin();
		ReqCoinCharge paramInfo = new ReqCoinCharge();
		paramInfo.setCointype(cointype);
		paramInfo.setCpid(cpid);
		paramInfo.setPgid(pgid);
		// The caller's useamt argument is sent to the server as payamt.
		paramInfo.setPayamt(useamt);
		Map<String,String> headers = new HashMap<String,String>();
		headers.put("X-LGAPP-RequestId", String.valueOf(new Random().nextLong()));
		headers.put("X-LGAPP-Location", location);

		String body = gson.toJson(paramInfo);
		Log.d(TAG, "CHARGE BODY:"+body);
		HttpReqParams req = new HttpReqParams();
		req.setHeaders(headers);
		req.setEntity(body);
		try {
			String path = "/v1/coin/charge/";
			HttpResData resData = this.httpManager.httpCallWithPOST(LGUnityUtil.getInstance().getProperty("gameServerIP", Constants.GAMESERVER_ADDRESS), path+mid, req);
			Log.d(TAG, "CHARGE resBody:"+resData.getResBody());
			ResCoin resCoin = this.gson.fromJson(resData.getResBody(), ResCoin.class);
			// As in use, data is taken only when present; otherwise the empty Coin is returned.
			if (resCoin.getData() != null) rtn = resCoin.getData();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return rtn;
	}

}
