/*
 * Sends an encrypted user hash to a verify endpoint and reports the outcome to a listener.
 * getVerification builds a JSON body from the app id and the hash, plus headers with a random
 * request id, the country and the language. It then starts an AsyncTask that POSTs to the
 * gameServerIP property, or the default address, followed by "/v1/verify". The background step
 * keeps the body only on HTTP 200 and records the status code and reason phrase. onPostExecute, on
 * the UI thread, parses statusCode and statusMessage; on code 0 it stores data.mid and passes it
 * to the listener.
 */
package com.linecorp.game.android.sdk.verify;

import android.os.AsyncTask;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.util.LGUnityUtil;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerificationConfigure
{
	public static final String TAG = LoginVerificationConfigure.class.getName();

	/**
	 * When this is null, getVerification returns without sending anything. onPostExecute checks it
	 * again because the setter can replace it while the task is running.
	 */
	private LoginVerificationListener	loginVerificationListener	= null;

	/**
	 * Written only by onPostExecute, on the UI thread, from the data.mid field of a response whose
	 * statusCode is 0.
	 */
	private String		strMid;
	private String		language;
	private String		country;
	
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	public LoginVerificationConfigure(){}
	public LoginVerificationConfigure(LoginVerificationListener _loginVerificationListener)
	{
		loginVerificationListener = _loginVerificationListener;
	}

	public void setLoginVerificationListener(LoginVerificationListener _loginVerificationListener)
	{
		loginVerificationListener = _loginVerificationListener;
	}

	/**
	 * Precondition: a listener must be set, otherwise no request is made and no callback ever
	 * fires.
	 */
	public void getVerification(String sEncryptedInfo)
	{
		if (loginVerificationListener == null)
		{
			Log.d(TAG, "[getVerification] loginVerificationListener is :" + loginVerificationListener);
			return ;
		}
		
		Log.d(TAG, "[getVerification] Check! EncryptedInfo:" + sEncryptedInfo);
		
		Map<String,String> param = new HashMap<String, String>();
		param.put("appId", Constants.strAppID);
		param.put("userHash", sEncryptedInfo);		
		
		// A new Random per call gives a signed 64-bit id, so the header text may begin with a
		// minus sign.
		Random r = new Random();
		long txid = r.nextLong();
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("X-LGAPP-RequestId", Long.toString(txid));
		// Country and language are read at this moment, so values set after this call do not
		// affect this request.
		headers.put("X-LGAPP-Location", country);
		headers.put("X-LGAPP-Lang", language);
		
		// A new task is created for each call because an AsyncTask instance can be executed only
		// once.
		HttpLoginVerificationTask LoginVerifyAsync = new HttpLoginVerificationTask(headers, param);
		Log.d(TAG, "LoginVerify execute start!");
		LoginVerifyAsync.execute((LGUnityUtil.getInstance().getProperty("gameServerIP", Constants.GAMESERVER_ADDRESS) + "/v1/verify"));
		Log.d(TAG, "LoginVerify execute end!");
	}
	
	private class HttpLoginVerificationTask extends AsyncTask<String, Void, String>
	{

		private Map<String, String> mData   = null;
		private Map<String, String> mHeader = null;
		
		/**
		 * Both fields keep "" and 0 when the request throws before a status line arrives, so the
		 * empty-result callback then reports code 0 with an empty message.
		 */
		private String strHttpResult=""	;
		private int nHttpStatusCode		= 0;

		public HttpLoginVerificationTask(Map<String, String> headers, Map<String, String> postData)
		{
			mHeader = headers;
			mData = postData;
		}

		@Override
		protected String doInBackground(String... params)
		{
			String strResult = "";
			
			// When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
			// the listener gets no callback.
			if (isCancelled())
				return strResult;
			
			Log.d(TAG, "strUrl :" + params[0]);

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(params[0]);
			List<NameValuePair> headers = new ArrayList<NameValuePair>();

			Log.d(TAG, "doInBackground http. headers:" + mHeader + ", params:" + mData);

			if (mHeader != null)
			{
				for (Map.Entry<String, String> entry : mHeader.entrySet())
					headers.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			else
				Log.d(TAG, "doInBackground headers field is empty");

			if (!headers.isEmpty())
				for (NameValuePair h : headers)
					httpPost.addHeader(h.getName(), h.getValue());

			JSONObject jsonObjectEntity = new JSONObject();
			if (mData != null)
			{
				for (Map.Entry<String, String> entry : mData.entrySet())
				{
					try
					{
						// A failing entry is logged and skipped; the remaining entries still go
						// into the body.
						jsonObjectEntity.put(entry.getKey(), entry.getValue());
					}
					catch (JSONException e)
					{
						Log.d(TAG, "JSONException. e :" + e.toString());
						e.printStackTrace();
					}

				}
			}
			else
			{
				Log.d(TAG, "doInBackground data field is empty");
			}

			// An empty JSON object sets no entity, so the POST is sent without a body.
			if (jsonObjectEntity.length() > 0)
			{
				try
				{
					Log.d(TAG, "doInBackground data :" + jsonObjectEntity.toString());
					httpPost.setEntity(new StringEntity(jsonObjectEntity.toString(), "UTF-8"));
				}
				catch (UnsupportedCharsetException e)
				{
					Log.d(TAG, "UnsupportedEncodingException. e :" + e.toString());
					e.printStackTrace();
				}
			}
			
			try
			{
				HttpParams httpParameters = httpclient.getParams();
				// Both limits are 10 * 1000 ms = 10 s, one for connecting and one for waiting on
				// socket data. They are set on the client before execute.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10 * 1000);
				HttpConnectionParams.setSoTimeout(httpParameters, 10 * 1000);
				
				HttpResponse response = httpclient.execute(httpPost);
				StatusLine statusLine = response.getStatusLine();

				// Any other status leaves strResult as "", which onPostExecute treats as an empty
				// response and reports with the HTTP code.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK)
				{
					byte[] result = EntityUtils.toByteArray(response.getEntity());
					strResult = new String(result, "UTF-8");
					Log.i(TAG, "strResult :" + strResult);

				}
				else
				{
					Log.i(TAG, "statusCode:" + statusLine.getStatusCode() + ", " + statusLine.getReasonPhrase());
				}
				// Recorded for every status; for example, a 500 reply makes the listener receive
				// 500 and its reason phrase.
				nHttpStatusCode = statusLine.getStatusCode();
				strHttpResult = statusLine.getReasonPhrase();
			}
			catch (ClientProtocolException e)
			{
				Log.e(TAG, "There was a protocol based error", e);
			}
			catch (IOException e)
			{
				// Socket and connect timeouts also land here, leaving the status code at 0.
				Log.e(TAG, "There was an IO Stream related error", e);
			}
			finally
			{
				// Runs on every outcome and releases the client's connections; the client is not
				// reused.
				httpclient.getConnectionManager().shutdown();
			}
			
			return strResult;			
		}

		@Override
		protected void onPostExecute(String strResult)
		{
			String strStatusMessage;
			int nStatusCode;
			Log.d(TAG, "result :" + strResult);

			try
			{
				// strResult is never null here because doInBackground returns "" or a decoded
				// string.
				if(strResult.length() > 0)
				{
					JSONObject jsonObject;
					jsonObject = new JSONObject(strResult);
					// getInt, getString and getJSONObject throw JSONException when a key is
					// missing, which leads to the -1 callback.
					nStatusCode = jsonObject.getInt("statusCode");
					strStatusMessage = jsonObject.getString("statusMessage");

					// An HTTP 200 whose statusCode is non-zero still takes the failure branch,
					// with an empty mid.
					if (nStatusCode == 0)			// success
					{
						JSONObject jsonData = jsonObject.getJSONObject("data");
						strMid = jsonData.getString("mid");

						if (loginVerificationListener != null)
						{
							loginVerificationListener.onAuthAsyncComplete(nStatusCode, strStatusMessage, strMid);
						}
						else
						{
							Log.e(TAG, "loginVerificationListener is null");
						}
					}
					else							// fail
					{
						if (loginVerificationListener != null)
						{
							loginVerificationListener.onAuthAsyncComplete(nStatusCode, strStatusMessage, "");
						}
						else
						{
							Log.e(TAG, "loginVerificationListener is null");
						}
					}		
				}
				else 								// empty response
				{
					if (loginVerificationListener != null)
					{
						loginVerificationListener.onAuthAsyncComplete(nHttpStatusCode, strHttpResult, "");
					}
					else
					{
						Log.e(TAG, "loginVerificationListener is null");
					}
				}
			}
			catch (JSONException e)
			{
				Log.e(TAG, "PostExecute. JSONException e :" + e.toString());
				e.printStackTrace();
				if (loginVerificationListener != null)
				{
					// For example, a 200 body that is not JSON ends here as (-1, exception text,
					// "").
					loginVerificationListener.onAuthAsyncComplete(-1, e.toString(), "");
				}
			}

		}
	}
}
