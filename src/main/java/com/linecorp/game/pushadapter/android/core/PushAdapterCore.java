/*
 * Registers a device token with the push server and reports the outcome through a
 * PushAdapterListener. A constructor maps the debug level string to a logging level and creates
 * the ServerCommunicator, optionally with a server URL and timeout. The listener is given to a
 * constructor or to setPushAdapterListener, and must be set before registerClientInfo, which
 * otherwise returns without sending. registerClientInfo checks its arguments, builds a JSON body
 * and three request headers, and hands them to the communicator with a callback. That callback
 * turns the HTTP code, body and exception into a single onPushRegisterAsyncComplete call.
 */
package com.linecorp.game.pushadapter.android.core;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.http.HttpClient;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.pushadapter.android.http.domain.HttpResData;
import com.linecorp.game.pushadapter.android.http.domain.ReqRegister;
import com.linecorp.game.ranking.android.domain.ResBase;
import com.linecorp.game.pushadapter.android.service.ServerCommunicator;

import java.util.HashMap;
import java.util.Map;

public class PushAdapterCore {
    /**
     * The class name is used as the log tag for both android.util.Log and the adapter's own Log.
     */
    private static final String TAG = PushAdapterCore.class.getName();
    private PushAdapterListener pushAdapterListener = null;
    private ServerCommunicator serverCommunicator = null;


    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * No listener is set here, so setPushAdapterListener must be called before registerClientInfo
     * does anything.
     */
    public PushAdapterCore(String debugLevel) {
        setDebugLevel(debugLevel);
        if (serverCommunicator == null) {
            serverCommunicator = new ServerCommunicator();
        }
    }

    public PushAdapterCore(String serverUrl, int connectionTimeout, String debugLevel) {
        setDebugLevel(debugLevel);
        if (serverCommunicator == null) {
            serverCommunicator = new ServerCommunicator(serverUrl, connectionTimeout);
        }
    }

    /**
     * Same as the previous constructor but also stores the listener, so registerClientInfo can run
     * straight away.
     */
    public PushAdapterCore(String serverUrl, int connectionTimeout, String debugLevel, PushAdapterListener pushAdapterListener) {
        setDebugLevel(debugLevel);
        if (serverCommunicator == null) {
            serverCommunicator = new ServerCommunicator(serverUrl, connectionTimeout);
        }
        this.pushAdapterListener = pushAdapterListener;
    }

    public PushAdapterCore(String debugLevel, PushAdapterListener pushAdapterListener){
        setDebugLevel(debugLevel);
        if(serverCommunicator == null){
            serverCommunicator = new ServerCommunicator();
        }
        this.pushAdapterListener = pushAdapterListener;
    }

    /**
     * set debugLeve(string) to the debugLevel(int) of Log class
     *
     * @param debugLevel
     */
    private void setDebugLevel(String debugLevel) {
        Log.i(TAG, "Set Debug Level: " + debugLevel);
        // Matching ignores case. For NONE, null or any other value, setLoggingLevel is not called,
        // since equalsIgnoreCase on a constant never matches null.
        if ("HIGH".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.pushadapter.android.util.Log.setLoggingLevel(Log.DEBUG);
        } else if ("MIDDLE".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.pushadapter.android.util.Log.setLoggingLevel(Log.INFO);
        } else if ("LOW".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.pushadapter.android.util.Log.setLoggingLevel(Log.ERROR);
        } else if ("NONE".equalsIgnoreCase(debugLevel)) {
            Log.i(TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: " + debugLevel);
        }
        com.linecorp.game.pushadapter.android.util.Log.d(TAG, " version:" + PushAdapterConstants.getVersion());
    }

    /**
     * Set push server host and timeout value
     *
     * @param serverUrl
     * @param connectionTimeout
     */
    public void setServerInfo(String serverUrl, int connectionTimeout) {
        // Each constructor creates the communicator, so the else branch only logs.
        if (serverCommunicator != null) {
            com.linecorp.game.pushadapter.android.util.Log.d(TAG, " serverUrl:" + serverUrl + ", connectionTimeout:" + connectionTimeout);
            serverCommunicator.setServerInfo(serverUrl, connectionTimeout);
        } else {
            com.linecorp.game.pushadapter.android.util.Log.d(TAG, "serverCommunicator is null");
        }
    }

    /**
     * set PushAdapterListener object
     *
     * @param pushAdapterListener
     */
    public void setPushAdapterListener(PushAdapterListener pushAdapterListener) {
        this.pushAdapterListener = pushAdapterListener;
    }

    /**
     * Requests the PushServer associate the device token with the game service id.
     *
     * @param txid
     * @param appId
     * @param gameToken
     * @param deviceToken
     */
    public void registerClientInfo(String txid, String appId, String gameToken, String deviceToken) {

        // Without a listener there is nowhere to report a result, so nothing is sent.
        if (pushAdapterListener == null) {
            com.linecorp.game.pushadapter.android.util.Log.d(TAG, "[registerClientInfo] pushAdapterListener is null");
            return;
        }

        // The game token is logged as **** (or null when absent), while the other values are
        // logged as given.
        com.linecorp.game.pushadapter.android.util.Log.d(TAG, "txid:" + txid + ", appId:" + appId + ", gameToken:" + (gameToken == null ? null : "****") + ", deviceToken:" + deviceToken);
        // Any null argument stops the call before the request; the listener gets
        // ERROR_INVALID_PARAMETER.
        if (txid == null || appId == null || gameToken == null || deviceToken == null) {
            pushAdapterListener.onPushRegisterAsyncComplete(PushAdapterConstants.ERROR_INVALID_PARAMETER, "Invalid parameter.", "");
            return;
        }

        HttpReqParams req = new HttpReqParams();
        // HTTPS is fixed here, and MODE_HTTP is never chosen on this path.
        boolean isHttps = HttpClient.MODE_HTTPS;

        ReqRegister reqRegister = new ReqRegister();
        // The body holds only the push type "nni" and the device token. The txid, appId and
        // gameToken travel as headers instead.
        reqRegister.setPushNotiType(PushAdapterConstants.valuePushNotiType);
        reqRegister.setDeviceToken(deviceToken);
        com.linecorp.game.pushadapter.android.util.Log.d(TAG, "registerClientInfo data :" + gson.toJson(reqRegister).toString());
        req.setEntity(gson.toJson(reqRegister).toString());


        // The request id header carries the txid, next to the app id and game token headers.
        Map<String, String> header = new HashMap<String, String>();
        header.put(PushAdapterConstants.HTTP_LGAPP_REQUEST_ID_KEY, txid);
        header.put(PushAdapterConstants.HTTP_LGAPP_APP_ID_KEY, appId);
        header.put(PushAdapterConstants.HTTP_LGAPP_GAME_TOKEN_KEY, gameToken);

        req.setHeaders(header);

        // The communicator calls onResultServer with the transaction id, response data, a code and
        // any exception. Each path below makes at most one listener call.
        serverCommunicator.registerPushServer(isHttps, txid, req, new ServerCommunicator.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                com.linecorp.game.pushadapter.android.util.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                // Only HTTP 200 leads to parsing the body, and any other code is passed to the
                // listener unchanged.
                if (PushAdapterConstants.HTTP_OK == Code) { // 200
                    if (httpResData != null) {
                        com.linecorp.game.pushadapter.android.util.Log.d(TAG, "received body:" + httpResData.getResBody());
                        /* check received data. */
                        if (httpResData.getResBody() == null) { // null
                            /* error of received data. */
                            com.linecorp.game.pushadapter.android.util.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody() is :" + httpResData.getResBody());
                            pushAdapterListener.onPushRegisterAsyncComplete(PushAdapterConstants.ERROR_RECEIVED_EMPTY_DATA, "Received an empty response body(is null).", "");
                        } else { // not null.
                            // A body that is empty or not JSON is reported as
                            // ERROR_RECEIVED_EMPTY_DATA.
                            ResBase resBase;
                            try {
                                // Gson returns null for an empty body and throws
                                // JsonSyntaxException for text that is not JSON, and both cases
                                // end in the null check below.
                                resBase = gson.fromJson(httpResData.getResBody(), ResBase.class);
                            } catch (JsonSyntaxException jse) {
                                resBase = null;
                            }
                            if (resBase == null) {
                                pushAdapterListener.onPushRegisterAsyncComplete(PushAdapterConstants.ERROR_RECEIVED_EMPTY_DATA, "Received a response body that is empty or not JSON.", "");
                                return;
                            }
                            /* check resTxid */
                            if (txid != null) {
                                // A txid mismatch is only logged, and the response is still
                                // reported below.
                                if (txid.equals(resBase.getTxid())) { // same
                                    com.linecorp.game.pushadapter.android.util.Log.d(TAG, "txid is same. txid:" + txid);
                                } else { // NOT same
                                    com.linecorp.game.pushadapter.android.util.Log.e(TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resBase.getTxid());
                                }
                                // Status code 0 means success. Both branches pass the server's
                                // status code, message and raw body to the listener and differ
                                // only in log level.
                                if (resBase.getStatusCode() == 0) {
                                    com.linecorp.game.pushadapter.android.util.Log.d(TAG, "registerPushServer is successed. txid:" + txid + ", statusMessage:" + resBase.getStatusMessage() + ", statusCode:" + resBase.getStatusCode());
                                    pushAdapterListener.onPushRegisterAsyncComplete(resBase.getStatusCode(), resBase.getStatusMessage(), httpResData.getResBody());
                                } else {
                                    com.linecorp.game.pushadapter.android.util.Log.e(TAG, "PushServer server error. resBase.getStatusCode():" + resBase.getStatusCode());
                                    pushAdapterListener.onPushRegisterAsyncComplete(resBase.getStatusCode(), resBase.getStatusMessage(), httpResData.getResBody());
                                }

                            } else {
                                com.linecorp.game.pushadapter.android.util.Log.e(TAG, "txid is null. txid:" + txid);
                            }


                        }

                    } else {
                        com.linecorp.game.pushadapter.android.util.Log.e(TAG, "HTTP_OK, but received httpResData is :" + httpResData);
                        // A 200 with no response data at all is reported the same way as a null
                        // body.
                        pushAdapterListener.onPushRegisterAsyncComplete(PushAdapterConstants.ERROR_RECEIVED_EMPTY_DATA, "Received an empty response data.", "");
                    }

                } else { // not 200
                    if (httpResData != null) {
                        com.linecorp.game.pushadapter.android.util.Log.d(TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        /* error of received data. */
                        String retMessage = httpResData.getResBody();
                        if (e != null) {
                            com.linecorp.game.pushadapter.android.util.Log.e(TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            // The response body, when there is one, and the exception text are
                            // joined with a newline.
                            retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
                        }

                        // The successBody argument is empty on every non-200 path.
                        pushAdapterListener.onPushRegisterAsyncComplete(Code, retMessage, "");
                    } else {
                        if (e != null) {
                            // Without response data, the exception text alone is the message.
                            pushAdapterListener.onPushRegisterAsyncComplete(Code, e.toString(), "");
                        } else {
                            // With neither data nor an exception, the message is the empty string.
                            pushAdapterListener.onPushRegisterAsyncComplete(Code, "", "");
                        }
                    }
                }

            }
        });

        com.linecorp.game.pushadapter.android.util.Log.d(TAG, "is finished.");
    }

}
