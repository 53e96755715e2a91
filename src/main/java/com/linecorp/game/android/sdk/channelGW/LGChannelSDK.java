/*
 * Bridges requests from the Unity side to the LINE SDK API client and sends each asynchronous
 * result back through an LGUnityListener. Each public request method parses a JSON request string
 * and starts one API call on the client from lineSdkContext. The callback hands the outcome to the
 * shared mChannelGWConfigureListener, which converts it to JSON with Gson and forwards it with a
 * service ID and a status of 0 for success or -1 otherwise. Parse errors go straight to
 * lgUnityListener from each method's outer catch, so setLGUnityListener must run before any
 * request method is called.
 */
package com.linecorp.game.android.sdk.channelGW;

import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.android.sdk.login.LoginConfigure;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;
import jp.line.android.sdk.model.PostEventResult;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

import org.json.JSONArray;
import org.json.JSONObject;

public class LGChannelSDK {

    private static final String TAG = LGChannelSDK.class.getName();

    public LoginConfigure loginConfigure = null;

    /**
     * Receives every result, both from the outer catch blocks and from mChannelGWConfigureListener
     * inside API callbacks; neither path checks it for null.
     */
    private LGUnityListener lgUnityListener = null;

    /**
     * Source of the API client for every request; set once by the constructor.
     */
    private LineSdkContext lineSdkContext = null;

    public LGChannelSDK(LineSdkContext sdkContext)
    {
        lineSdkContext = sdkContext;
    }


    public void setLGUnityListener(LGUnityListener lgUnityListener) {
        this.lgUnityListener = lgUnityListener;
    }


    public void init()
    {
    }

    /**
     * Requests the current user's profile; reqMsg is not read. The result goes to Unity under
     * LGService.LGCHMyProfile, through one of the three status branches or the fallback below for
     * any other status.
     */
    public void getMyProfile(String reqMsg)
    {
        lineSdkContext.getApiClient().getMyProfile(
                new ApiRequestFutureListener<Profile>() {
                    @Override
                    public void requestComplete(ApiRequestFuture<Profile> future) {

                        Log.d(TAG, "Check:"+future.toString());
                        // Records whether a status branch ran; a status outside SUCCESS, FAILED
                        // and CANCELED leaves it false and triggers the generic failure report
                        // below.
                        boolean isChecked = false;

                        switch (future.getStatus()) {
                            case SUCCESS:
                                // This handler has no try/catch. The response object is
                                // concatenated, not dereferenced, because a failed or cancelled
                                // request carries none.
                                mChannelGWConfigureListener.onGetMyProfileAsyncCompleteWithServiceID(LGService.LGCHMyProfile, 0, "Success!!! "+future.getResponseObject(), future.getResponseObject());
                                isChecked = true;
                                break;
                            case FAILED:
                                mChannelGWConfigureListener.onGetMyProfileAsyncCompleteWithServiceID(LGService.LGCHMyProfile, -1, "Failed!!! "+future.getResponseObject(), future.getResponseObject());
                                isChecked = true;
                                break;
                            case CANCELED:
                                mChannelGWConfigureListener.onGetMyProfileAsyncCompleteWithServiceID(LGService.LGCHMyProfile, -1, "Canceled!!! "+future.getResponseObject(), future.getResponseObject());
                                isChecked = true;
                                break;
                        }

                        if (!isChecked) {
                            // Sends a null profile, which Gson serializes as the text null in the
                            // RstMsg payload.
                            mChannelGWConfigureListener.onGetMyProfileAsyncCompleteWithServiceID(LGService.LGCHMyProfile, -1, "Failed!!!", null);
                        }
                    }
                });
    }

    /**
     * Looks up profiles for the comma-separated IDs in the userIDs field. For example, "u1,u2,"
     * splits to [u1, u2] because split drops trailing empty strings, while "u1, u2" keeps the
     * space and gives " u2".
     */
    public void getFriendsProfileWithMid(String reqMsg)
    {
        try {
            JSONObject jsonObject = new JSONObject(reqMsg);
            String userIDs = jsonObject.getString("userIDs");
            String friendsMidArray[] = userIDs.split(",");

            lineSdkContext.getApiClient().getFriends(friendsMidArray,
                    new ApiRequestFutureListener<Users>() {
                        @Override
                        public void requestComplete(ApiRequestFuture<Users> future) {

                            Log.d(TAG, "Check:"+future.toString());

                            try {
                                // This switch has a default branch, so any status leads to exactly
                                // one report and no isChecked flag is needed here.
                                switch (future.getStatus()) {
                                    case SUCCESS:
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHProfile, 0, "Success!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        break;
                                    case FAILED:
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHProfile, -1, "Failed!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        break;
                                    case CANCELED:
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHProfile, -1, "Canceled!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        break;
                                    default:
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHProfile, -1, "Failed!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        break;
                                }

                            } catch (Exception e) {
                                // An exception from any branch, including building the message
                                // text from the response, is logged and replaced by a -1 report
                                // with a null user list.
                                Log.e(TAG, "requestComplete", e);
                                mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHProfile, -1, "Failed!!!", null);
                            }
                        }
                    }
            );

        } catch (Exception e) {
            // Reached for malformed JSON or a missing userIDs key before any request starts; the
            // exception text goes to Unity through the three-argument sendMessage, with no
            // payload.
            Log.e(TAG, "getFriendsProfileWithMid", e);
            lgUnityListener.sendMessage(LGService.LGCHProfile, -1, e.toString());
        }
    }

    /**
     * Requests a page of friends: reqMsg must hold integer index and count fields, for example
     * {"index":0,"count":20}, both passed unchanged to getFriends.
     */
    public void getMyFriendsList(String reqMsg)
    {
        try {
            JSONObject jsonObject = new JSONObject(reqMsg);
            int index = jsonObject.getInt("index");
            int count = jsonObject.getInt("count");
            lineSdkContext.getApiClient().getFriends(index, count,
                    new ApiRequestFutureListener<Users>() {
                        @Override
                        public void requestComplete(ApiRequestFuture<Users> future) {

                            Log.d(TAG, "Check:"+future.toString());
                            // Set only after the listener call in a branch returns, so an
                            // exception in any branch leaves it false and the fallback below still
                            // sends a -1 result under LGCHMyFriends.
                            boolean isChecked = false;

                            try {
                                switch (future.getStatus()) {
                                    case SUCCESS:
                                        // 성공시
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHMyFriends, 0, "Success!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        isChecked = true;
                                        break;
                                    case FAILED:
                                        // 실패시
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHMyFriends, -1, "Failed!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        isChecked = true;
                                        break;
                                    case CANCELED:
                                        // 취소시
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHMyFriends, -1, "Canceled!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        isChecked = true;
                                        break;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "requestComplete", e);
                            }

                            if (!isChecked)
                            {
                                mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHMyFriends, -1, "Failed!!! ", null);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // A missing or non-integer index or count ends here with a -1 report and no request
            // sent.
            Log.e(TAG, "getMyFriendsList", e);
            lgUnityListener.sendMessage(LGService.LGCHMyFriends, -1, e.toString());
        }
    }

    /**
     * Same flow as getMyFriendsList, but it calls getSameChannelFriend and reports under
     * LGService.LGCHGameFriends.
     */
    public void getSameChannelFriendsList(String reqMsg)
    {
        try {
            JSONObject jsonObject = new JSONObject(reqMsg);
            int index = jsonObject.getInt("index");
            int count = jsonObject.getInt("count");
            lineSdkContext.getApiClient().getSameChannelFriend(index, count,
                    new ApiRequestFutureListener<Users>() {
                        @Override
                        public void requestComplete(ApiRequestFuture<Users> future) {

                            Log.d(TAG, "Check:"+future.toString());
                            // As in getMyFriendsList, a branch that throws leaves this false, and
                            // the fallback below sends a -1 result.
                            boolean isChecked = false;

                            try {
                                switch (future.getStatus()) {
                                    case SUCCESS:
                                        // 성공시
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHGameFriends, 0, "Success!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        isChecked = true;
                                        break;
                                    case FAILED:
                                        // 실패시
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHGameFriends, -1, "Failed!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        isChecked = true;
                                        break;
                                    case CANCELED:
                                        // 취소시
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHGameFriends, -1, "Canceled!!! "+future.getResponseObject().toString(), future.getResponseObject());
                                        isChecked = true;
                                        break;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "requestComplete", e);
                            }

                            if (!isChecked)
                            {
                                mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHGameFriends, -1, "Failed!!! ", null);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Invalid JSON or a missing or non-integer index or count is reported here before any
            // request starts.
            Log.e(TAG, "getSameChannelFriendsList", e);
            lgUnityListener.sendMessage(LGService.LGCHGameFriends, -1, e.toString());
        }
    }

    /**
     * Though declared below the request methods, this field initializer runs during construction,
     * so the callbacks above find it set.
     */
    private ChannelGWConfigureListener mChannelGWConfigureListener = new ChannelGWConfigureListener() {
        // The two variants without a service ID only log; every request method here calls the
        // WithServiceID variants instead.
        @Override
        public void onGetMyProfileAsyncComplete(int status, String message, Profile profile) {
            Log.d(TAG, "[onGetProfileAsyncComplete] status : " + status + ", statusMessage:" + message);
        }

        @Override
        public void onGetFriendsListAsyncComplete(int status, String message, Users userGroup) {
            Log.d(TAG, "[onGetFriendsListAsyncComplete] status : " + status + ", statusMessage:" + message);
        }

        @Override
        public void onGetMyProfileAsyncCompleteWithServiceID(int serviceId, int status, String statusMessage, Profile profile) {
            // statusMessage is only logged; Unity receives the service ID, the status and the Gson
            // form of the profile under the fixed key RstMsg.
            Log.d(TAG, "[onGetMyProfileAsyncCompleteWithServiceID] serviceId: " + serviceId + " status : " + status + ", statusMessage:" + statusMessage);

            Gson gson = new Gson();
            lgUnityListener.sendMessage(serviceId, status, "RstMsg", gson.toJson(profile));
        }

        @Override
        public void onGetFriendsListAsyncCompleteWithServiceID(int serviceId, int status, String statusMessage, Users userGroup) {
            // As with profiles, statusMessage reaches only the log here.
            Log.d(TAG, "[onGetFriendsListAsyncCompleteWithServiceID] serviceId: " + serviceId + " status : " + status + ", statusMessage:" + statusMessage);

            // sendCPMessage results carry no user list
            if (serviceId == LGService.LGCHSendMessage)
            {
                // For a posted event the result text sits in statusMessage, so Unity receives only
                // the service ID and status.
                lgUnityListener.sendMessage(serviceId, status, null);
            }
            else
            {
                // Other service IDs send the Users object as JSON under RstMsg; a null userGroup
                // from a fallback becomes the text null.
                Gson gson = new Gson();
                lgUnityListener.sendMessage(serviceId, status, "RstMsg",  gson.toJson(userGroup));
            }
        }
    };

    /**
     * Posts a templated event to the listed users. reqMsg needs userIDs, templateID, message,
     * subMsg, altMsg, linkMsg, messageEventType and toChannelID, and a missing key throws before
     * anything is sent.
     */
    public void sendCPMessage(String reqMsg)
    {
        try {
            JSONObject jsonObject = new JSONObject(reqMsg);
            String userIDs = jsonObject.getString("userIDs");
            String friendsMidArray[] = userIDs.split(",");

            // Payload handed to postEvent: the template ID plus the four parameter maps filled
            // below.
            Map<String, Object> content = new HashMap<String, Object>();
            content.put("templateId", jsonObject.getString("templateID"));
            Map<String, Object> textParams = new HashMap<String, Object>();

            // The value is read as a string and parsed as a JSON array of objects, whose keys are
            // merged into one flat map.
            String txtArrayStr = jsonObject.getString("message");
            JSONArray txtArray = new JSONArray(txtArrayStr);

            // A later key overwrites an earlier one. For example, [{"a":"1"},{"b":"2","a":"3"}]
            // yields a=3 and b=2, and an empty array leaves the map empty.
            for(int i=0; i< txtArray.length(); i++)
            {
                JSONObject subJson = txtArray.getJSONObject(i);

                for(Iterator<?> ite = subJson.keys(); ite.hasNext();)
                {
                    String keyStr = (String) ite.next();
                    textParams.put(keyStr, subJson.getString(keyStr));
                }
            }

            // Same flattening for subMsg, with duplicate keys again resolved by the last
            // occurrence.
            Map<String, Object> subTextParams = new HashMap<String, Object>();

            String subTxtArrayStr = jsonObject.getString("subMsg");
            JSONArray subTxtArray = new JSONArray(subTxtArrayStr);

            for(int i=0; i< subTxtArray.length(); i++)
            {
                JSONObject subJson = subTxtArray.getJSONObject(i);

                for(Iterator<?> ite = subJson.keys(); ite.hasNext();)
                {
                    String keyStr = (String) ite.next();
                    subTextParams.put(keyStr, subJson.getString(keyStr));
                }
            }

            // Same flattening for altMsg.
            Map<String, Object> altTextParams = new HashMap<String, Object>();

            String altMsgArrayStr = jsonObject.getString("altMsg");
            JSONArray altMsgArray = new JSONArray(altMsgArrayStr);

            for(int i=0; i< altMsgArray.length(); i++)
            {
                JSONObject subJson = altMsgArray.getJSONObject(i);

                for(Iterator<?> ite = subJson.keys(); ite.hasNext();)
                {
                    String keyStr = (String) ite.next();
                    altTextParams.put(keyStr, subJson.getString(keyStr));
                }
            }

            // Same flattening for linkMsg.
            Map<String, Object> linkTextParams = new HashMap<String, Object>();

            String linkMsgArrayStr = jsonObject.getString("linkMsg");
            JSONArray linkMsgArray = new JSONArray(linkMsgArrayStr);

            for(int i=0; i< linkMsgArray.length(); i++)
            {
                JSONObject subJson = linkMsgArray.getJSONObject(i);

                for(Iterator<?> ite = subJson.keys(); ite.hasNext();)
                {
                    String keyStr = (String) ite.next();
                    linkTextParams.put(keyStr, subJson.getString(keyStr));
                }
            }

            // All four maps are added even when empty, so these keys are present in every payload
            // that reaches postEvent.
            content.put("textParams", textParams);
            content.put("subTextParams", subTextParams);
            content.put("altTextParams", altTextParams);
            content.put("linkTextParams", linkTextParams);

		// Both values are read as strings; toChannelID is converted to an int only at the
		// postEvent call.
		String messageEventType = jsonObject.getString("messageEventType");
		String toChannelID = jsonObject.getString("toChannelID");

            // A toChannelID that is not a decimal int makes parseInt throw NumberFormatException,
            // which reaches the outer catch before any request is made.
            lineSdkContext.getApiClient().postEvent(friendsMidArray, Integer.parseInt(toChannelID), messageEventType, content, null,
                    new ApiRequestFutureListener<PostEventResult>() {
                        @Override
                        public void requestComplete(ApiRequestFuture<PostEventResult> future) {

                            Log.d(TAG, "Check:" + future.toString());

                            boolean isChecked = false;
                            try {
                                switch (future.getStatus()) {
                                    case SUCCESS:
                                        Log.d(TAG, "test:" + future.getResponseObject().toString());
                                        // The post result text travels as statusMessage with a
                                        // null user list; the shared listener turns this into a
                                        // status-only message for LGCHSendMessage.
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHSendMessage, 0, future.getResponseObject().toString(), null);

                                        isChecked = true;
                                        break;
                                    case FAILED:
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHSendMessage, -1, future.getResponseObject().toString(), null);
                                        isChecked = true;
                                        break;
                                    case CANCELED:
                                        mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHSendMessage, -1, future.getResponseObject().toString(), null);
                                        isChecked = true;
                                        break;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "requestComplete", e);
                            }

                            if (!isChecked) {
                                // Reached for an unhandled status or when a branch threw before
                                // setting isChecked; it reports -1 with no result text.
                                mChannelGWConfigureListener.onGetFriendsListAsyncCompleteWithServiceID(LGService.LGCHSendMessage, -1, "Failed!!! ", null);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // JSON, key or number-format errors from building the request are reported to Unity
            // here as -1 with the exception text.
            Log.e(TAG, "sendCPMessage", e);
            lgUnityListener.sendMessage(LGService.LGCHSendMessage, -1, e.toString());
        }
    }

}
