/*
 * Keeps one process-wide client that sends present requests (send, accept, pending count, pending
 * list and present metadata) through a ServerCommunicator and reports their outcomes to a single
 * registered PresentCoreListener. The expected order is: createInstance stores the app id, country
 * code and language; getInstance returns that object; initPresentCore gives the communicator its
 * server URL and timeout; setPresentCoreListener registers the receiver of results; then the
 * request methods are called. Each request method checks its inputs, builds the same set of
 * request headers and sometimes a JSON body, then hands them to the communicator with an anonymous
 * callback. That callback turns the HTTP result into exactly one listener call: HTTP failures pass
 * the code and a message, while OK bodies are parsed with Gson and reported with the server's
 * status code, or with ERROR_RECEIVED_EMPTY_DATA when the data, body or parse result is missing.
 */
package com.linecorp.game.present.android.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linecorp.game.present.android.constant.PresentConstants;
import com.linecorp.game.present.android.domain.ReqAcceptPresent;
import com.linecorp.game.present.android.domain.ReqSendPresent;
import com.linecorp.game.present.android.domain.ResAcceptPresent;
import com.linecorp.game.present.android.domain.ResPendingCount;
import com.linecorp.game.present.android.domain.ResPendingList;
import com.linecorp.game.present.android.domain.ResPresentMetaData;
import com.linecorp.game.present.android.domain.ResSendPresent;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.present.android.http.domain.HttpResData;
import com.linecorp.game.present.android.service.ServerCommunicator;
import com.linecorp.game.present.android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Final with a private constructor, so instances come only from createInstance, which builds at
 * most one per loaded class.
 */
public final class PresentCore {
	
    //==============================================================================
    // Data Members
	//==============================================================================	
	
	private static final String TAG = PresentCore.class.getName();
	
    /**
     * Zero-length array used only as a monitor; it guards sInstance and is also held while each
     * success callback runs, so a slow listener delays getInstance and createInstance on other
     * threads.
     */
    private static final Object sInstanceLock = new Object[0];
    /**
     * Null until the first successful createInstance; nothing in this class sets it back to null.
     */
    private static PresentCore sInstance = null;
    
    /**
     * Built in the constructor and not reassigned in this class; every request method sends
     * through it.
     */
    private ServerCommunicator serverCommunicator = null;
    /**
     * Read by each callback when the response arrives, not when the request was made, so a
     * listener registered after a request was sent receives that request's result.
     */
    private PresentCoreListener presentCoreListener = null;   
    
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    
    /**
     * These three values come from createInstance and are copied into the headers of every request
     * this class builds.
     */
    private String countryCode = "";
    private String acceptLanguage = "";
    private String appId = "";

    /**
     * Makes initPresentCore effective only on its first call for this instance; there is no way
     * here to change the server URL or timeout afterwards.
     */
    private boolean initPresentCoreCalled = false;

	//==============================================================================
    // Constructor
	//==============================================================================	
    private PresentCore(Context context,String appId,String countryCode,String acceptLanguage) {
    	this.appId = appId;
    	this.countryCode = countryCode;
    	this.acceptLanguage = acceptLanguage;
        serverCommunicator = new ServerCommunicator();
    }

    //==============================================================================
    // Public Functions
    //==============================================================================	
    public static PresentCore getInstance() {
        // Returns null if createInstance has not yet succeeded; callers must check before using
        // the result.
        synchronized (sInstanceLock) {
            return sInstance;
        }
    }

    public static boolean isInitialized() {
        // Reads sInstance without taking sInstanceLock, unlike getInstance.
        return (sInstance != null);
    }
    
    /**
     * The log level is applied on every call, even when the instance already exists. Returns true
     * only for the call that builds the instance; later calls return false and keep the app id,
     * country code and language from the first call.
     */
    public static boolean createInstance(Context context,String logLevel,String appId, String countryCode, String acceptLanguage) {
        android.util.Log.i(TAG,"[createInstance] is called. version:"+PresentConstants.getVersion());
        
        setDebugLevel(logLevel);
        
        synchronized (sInstanceLock) {
            boolean ret = false;
            // Checking and assigning inside the same synchronized block means two concurrent first
            // calls cannot both build an instance; exactly one gets true.
            if ( sInstance == null ) {
                sInstance = new PresentCore(context,appId,countryCode,acceptLanguage);
                ret = true;
            }
            return ret;
        }
    }    
    
    /** The body as type, or null when it is empty or not JSON. */
    private <T> T fromJsonOrNull(String body, Class<T> type) {
        // Gson returns null for an empty string and for the literal body null, and throws
        // JsonSyntaxException for malformed JSON, which is turned into null here; other exceptions
        // from Gson are not caught and propagate to the callback's caller.
        try {
            return gson.fromJson(body, type);
        } catch (JsonSyntaxException jse) {
            return null;
        }
    }

    private static void setDebugLevel (String debugLevel){
    	android.util.Log.i(TAG,"Set Debug Level: "+debugLevel);
    	// Matching ignores case, so "high" and "HIGH" both select DEBUG. MIDDLE selects INFO and
    	// LOW selects ERROR; NONE, null and any other value leave the logging level as it was
    	// before and only NONE writes an extra info line.
    	if ( "HIGH".equalsIgnoreCase(debugLevel) ){
    		Log.setLoggingLevel(android.util.Log.DEBUG);
        }else if ( "MIDDLE".equalsIgnoreCase(debugLevel) ){
    		Log.setLoggingLevel(android.util.Log.INFO);
        }else if ( "LOW".equalsIgnoreCase(debugLevel) ){
        	Log.setLoggingLevel(android.util.Log.ERROR);        	
        }else if ( "NONE".equalsIgnoreCase(debugLevel) ){
        	android.util.Log.i(TAG,"DON'T DISPLAY DEBUG LOG. debugLevel: "+debugLevel);        	
        }
    }

    /**
     * Stores the server URL and timeout in the communicator once; the values are not validated
     * here.
     */
    public void initPresentCore(String serverUrl, int connectionTimeout) {
    	Log.d(TAG,"is called. serverUrl:"+serverUrl +", connectionTimeout:"+connectionTimeout );

    	if (serverCommunicator == null) {
            Log.e(TAG, "serverCommunicator is null.");
        } else {
        	
        	// A second call, even with a different URL, is only logged and changes nothing.
        	if (initPresentCoreCalled == false) {
                serverCommunicator.setServerInfo(serverUrl, connectionTimeout);
                initPresentCoreCalled = true;
            } else {
                Log.d(TAG, "PresentCore is already initialized.");
            }
        	Log.d(TAG," is ended.");
        }    	
    }
    
    /**
     * Replaces any previous listener; passing null makes later request methods return without
     * sending anything or calling back.
     */
    public void setPresentCoreListener(PresentCoreListener presentCoreListener) {
    	Log.d(TAG," is called. ");        
        this.presentCoreListener = presentCoreListener;
    	Log.d(TAG," is ended.");    	
    }
    
	/**
	 * Sends a present of contentId to toUser and reports the outcome through onSendPresentListener
	 * together with a transaction id; it returns before the response arrives.
	 */
	public void sendPresent(final String txid, final String gameToken,
			String contentId, String toUser) {

		Log.d(TAG,"is called.");

		// Without a listener there is nowhere to report results, so the method returns with only a
		// debug log: no request is sent and no callback happens.
		if (this.presentCoreListener == null) {
			Log.d(TAG,"You should register Listener!");
			return;
		}

		// Empty strings are rejected as well as null. The error callback runs synchronously on the
		// caller's thread, before this method returns, and nothing is sent.
		if (txid == null || txid.length() <= 0 || gameToken == null
				|| gameToken.length() <= 0 || contentId == null
				|| contentId.length() <= 0 || toUser == null
				|| toUser.length() <= 0) {
			Log.d(TAG,"You should check your input parameter! " +
					"txid:"+txid+", gameToken:"+gameToken+"contentId:"+contentId+", toUser:"+toUser);			
			presentCoreListener.onSendPresentListener(PresentConstants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null, txid);
			return;
		}

		// Every request method in this class passes true here; it is handed to the communicator
		// unchanged.
		boolean isHttps = true;

		HttpReqParams httpReqParams = new HttpReqParams();
		
		// For request header
		Map<String, String> headers = new HashMap<String, String>();
		// The caller's txid travels as the request id header; the other headers repeat the values
		// stored by createInstance, and the same six headers are built by each request method.
		headers.put("X-LGServer-RequestID", txid);
		headers.put("X-LGServer-AppId", this.appId);
		headers.put("X-LGApp-GameToken", gameToken);
		headers.put("X-LGServer-CountryCode", this.countryCode);
		headers.put("X-LGServer-AcceptLanguage", this.acceptLanguage);
		headers.put("Content-Type", "application/json");
		
		httpReqParams.setHeaders(headers);
		
		
		// For request entity
		ReqSendPresent reqSendPresent = new ReqSendPresent();
		reqSendPresent.setContentId(contentId);
		reqSendPresent.setTo(toUser);

		// The request body is the JSON form of ReqSendPresent, holding the content id and the
		// recipient.
		String entity = gson.toJson(reqSendPresent);
		httpReqParams.setEntity(entity);		
		Log.d(TAG,"Entity:"+httpReqParams.getEntity());

		// The callback's own txid parameter shadows this method's txid, so every listener call
		// inside it reports the id the communicator passes back, not necessarily the one given
		// here.
		serverCommunicator.sendPresent(isHttps, txid, httpReqParams,
				new ServerCommunicator.Listener() {
					@Override
					public void onResultServer(String txid,
							HttpResData httpResData, int Code, Exception e) {
						
						Log.d(TAG,"txid:"+txid +", code:"+Code +", e:"+e);
						
						// Only a code equal to HTTP_OK leads to parsing; any other code goes to
						// the else branch further down, even if a body was received.
						if ( PresentConstants.HTTP_OK == Code ){
							
							ResSendPresent resSendPresent ;
							
							if ( httpResData == null ){
								
								Log.d(TAG,"HTTP_OK, but received httpResData:"+httpResData );
								presentCoreListener.onSendPresentListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response data." , null, txid);																
																
							}else{
								
								Log.d(TAG,"received body:"+httpResData.getResBody() );
								
								if ( httpResData.getResBody() == null ){
									Log.e(TAG,"HTTP_OK, but received httpResData.getResBody is :"+
															httpResData.getResBody() );
									presentCoreListener.onSendPresentListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response ResBody(is null)." , null, txid);																	
								}else{
									
									// A body that is empty or not JSON is reported as 131089.
									resSendPresent = fromJsonOrNull(httpResData.getResBody(), ResSendPresent.class);
									// Reached for an empty body, a JSON null or malformed JSON;
									// the return ends the callback so no second listener call
									// follows.
									if ( resSendPresent == null ){
										presentCoreListener.onSendPresentListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received a response ResBody that is empty or not JSON." , null, txid);
										return;
									}
									
									// A response whose txid differs from the request's is only
									// logged; it is still parsed and delivered like a matching
									// one.
									if ( txid != null){
										if ( txid.equals(resSendPresent.getTxid())){
											Log.d(TAG,"txid is same. txid:"+txid);
										}else{
											Log.d(TAG,"txid is NOT same. txid:"+txid +", resTxid:"+resSendPresent.getTxid());
										}											
									}else{
										Log.d(TAG,"txid is null. txid:"+txid);											
									}
									
									// Unlike the other four request methods, a zero status is
									// forwarded even when getData() is null, so
									// onSendPresentListener can see success with null data.
									if ( resSendPresent.getStatusCode() == 0L ){
										
										Log.d(TAG,"sendPresent is successed. txid:"+txid);
										// The success callback runs while holding the class-wide
										// lock, so it must not wait on another thread that needs
										// getInstance or createInstance.
										synchronized (sInstanceLock) {
											presentCoreListener.onSendPresentListener(resSendPresent.getStatusCode(), 
																				resSendPresent.getStatusMessage() , resSendPresent.getData(), txid);											
										}
									}else{
										Log.d(TAG,"sendPresent server error. " +
												"resSendPresent.getStatusCode():"+resSendPresent.getStatusCode());
										
										// A non-zero status is passed through with the server's
										// own code and message, and with whatever data the server
										// returned rather than null.
										presentCoreListener.onSendPresentListener(resSendPresent.getStatusCode(), 
																				resSendPresent.getStatusMessage() , resSendPresent.getData(), txid);	
									}
								}
							}
						}else{

							// Builds the message from the body and the exception: for example,
							// body "busy" plus an exception gives "busy", a newline, then the
							// exception's toString(); a null body plus an exception gives just the
							// exception text.
							if ( httpResData != null ){
								Log.d(TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody() );
								String retMessage = httpResData.getResBody();
								if ( e != null ){
									Log.d(TAG,"HTTP_NOT_OK, received e:"+e.toString() );
									retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
								}

								presentCoreListener.onSendPresentListener(Code, retMessage, null, txid);
							}else{
								
								// With neither response data nor an exception, the listener still
								// gets the code with an empty message, so the caller always hears
								// back.
								if ( e!= null ){
									presentCoreListener.onSendPresentListener(Code, e.toString(), null, txid);
								}else{
									presentCoreListener.onSendPresentListener(Code, "", null, txid);
								}
							}												
						}
					}
				});
		Log.d(TAG,"is finished.");
	}

	/**
	 * Asks the server how many presents are pending; the result reaches onGetPendingCountListener,
	 * which unlike the send and accept callbacks takes no transaction id.
	 */
	public void getPendingCount(final String txid, final String gameToken) {

		Log.d(TAG,"is called.");

		if (this.presentCoreListener == null) {
			Log.d(TAG,"You should register Listener!");
			return;
		}

		// Only txid and gameToken are required; invalid input is reported synchronously with
		// ERROR_INVALID_PARAMETER.
		if (txid == null || txid.length() <= 0 || gameToken == null
				|| gameToken.length() <= 0 ) {
			Log.d(TAG,"You should check your input parameter! " +
					"txid:"+txid+", gameToken:"+gameToken);			
			presentCoreListener.onGetPendingCountListener(PresentConstants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null);
			return;
		}

		boolean isHttps = true;

		HttpReqParams httpReqParams = new HttpReqParams();
		
		// For request header
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-LGServer-RequestID", txid);
		headers.put("X-LGServer-AppId", this.appId);
		headers.put("X-LGApp-GameToken", gameToken);
		headers.put("X-LGServer-CountryCode", this.countryCode);
		headers.put("X-LGServer-AcceptLanguage", this.acceptLanguage);
		headers.put("Content-Type", "application/json");
		
		// No request body is set for this call; all its inputs travel as headers.
		httpReqParams.setHeaders(headers);

		// Same response handling as sendPresent, except that a zero status with null data is
		// reported as an error.
		serverCommunicator.getPendingCount(isHttps, txid, httpReqParams,
				new ServerCommunicator.Listener() {
					@Override
					public void onResultServer(String txid,
							HttpResData httpResData, int Code, Exception e) {
						
						Log.d(TAG,"txid:"+txid +", code:"+Code +", e:"+e);
						
						if ( PresentConstants.HTTP_OK == Code ){
							
							ResPendingCount resPendingCount ;
							
							if ( httpResData == null ){
								
								Log.d(TAG,"HTTP_OK, but received httpResData:"+httpResData );
								presentCoreListener.onGetPendingCountListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response data." , null);																
																
							}else{
								
								Log.d(TAG,"received body:"+httpResData.getResBody() );
								
								if ( httpResData.getResBody() == null ){
									Log.e(TAG,"HTTP_OK, but received httpResData.getResBody is :"+
															httpResData.getResBody() );
									presentCoreListener.onGetPendingCountListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response ResBody(is null)." , null);																	
								}else{
									
									// A body that is empty or not JSON is reported as 131089.
									resPendingCount = fromJsonOrNull(httpResData.getResBody(), ResPendingCount.class);
									if ( resPendingCount == null ){
										presentCoreListener.onGetPendingCountListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received a response ResBody that is empty or not JSON." , null);
										return;
									}
									
									if ( txid != null){
										if ( txid.equals(resPendingCount.getTxid())){
											Log.d(TAG,"txid is same. txid:"+txid);
										}else{
											Log.d(TAG,"txid is NOT same. txid:"+txid +", resTxid:"+resPendingCount.getTxid());
										}											
									}else{
										Log.d(TAG,"txid is null. txid:"+txid);											
									}
									
									// Three outcomes: zero status with data is success; zero
									// status without data becomes ERROR_RECEIVED_EMPTY_DATA; any
									// other status is passed through with the server's code and
									// message.
									if ( resPendingCount.getStatusCode() == 0L &&
											resPendingCount.getData() != null){
										
										Log.d(TAG,"sendPresent is successed. txid:"+txid);
										synchronized (sInstanceLock) {
											presentCoreListener.onGetPendingCountListener(resPendingCount.getStatusCode(), 
																				resPendingCount.getStatusMessage() , resPendingCount.getData());											
										}
									}else if ( resPendingCount.getStatusCode() == 0L &&
											resPendingCount.getData() == null ){
										Log.d(TAG,"resGetSortedScoresWithId data is null. txid:"+txid);
										presentCoreListener.onGetPendingCountListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty present data." , null);	
										
									}else{
										Log.d(TAG,"sendPresent server error. " +
												"resSendPresent.getStatusCode():"+resPendingCount.getStatusCode());
										
										presentCoreListener.onGetPendingCountListener(resPendingCount.getStatusCode(), 
																				resPendingCount.getStatusMessage() , resPendingCount.getData());	
									}
								}
							}
						}else{
							// Same message building as in sendPresent: body text, then a newline
							// and the exception text when both exist.
							if ( httpResData != null ){
								Log.d(TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody() );
								String retMessage = httpResData.getResBody();
								if ( e != null ){
									Log.d(TAG,"HTTP_NOT_OK, received e:"+e.toString() );
									retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
								}

								presentCoreListener.onGetPendingCountListener(Code, retMessage, null);
							}else{
								
								if ( e!= null ){
									presentCoreListener.onGetPendingCountListener(Code, e.toString(), null);
								}else{
									presentCoreListener.onGetPendingCountListener(Code, "", null);
								}
							}												
						}
					}
				});
		Log.d(TAG,"is finished.");
	}

	/**
	 * Fetches metadata for one present and reports it through onGetPresentMetaData. presentId is
	 * not checked here and is passed to the communicator as its own argument rather than in
	 * headers or a body.
	 */
	public void getPresentMetadata(final String txid, final String gameToken,String presentId) {

		Log.d(TAG,"is called.");

		if (this.presentCoreListener == null) {
			Log.d(TAG,"You should register Listener!");
			return;
		}

		// A null or empty presentId passes this check; only txid and gameToken are required.
		if (txid == null || txid.length() <= 0 || gameToken == null
				|| gameToken.length() <= 0 ) {
			Log.d(TAG,"You should check your input parameter! " +
					"txid:"+txid+", gameToken:"+gameToken);			
			presentCoreListener.onGetPresentMetaData(PresentConstants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null);
			return;
		}

		boolean isHttps = true;

		HttpReqParams httpReqParams = new HttpReqParams();
		
		// For request header
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-LGServer-RequestID", txid);
		headers.put("X-LGServer-AppId", this.appId);
		headers.put("X-LGApp-GameToken", gameToken);
		headers.put("X-LGServer-CountryCode", this.countryCode);
		headers.put("X-LGServer-AcceptLanguage", this.acceptLanguage);
		headers.put("Content-Type", "application/json");
		
		httpReqParams.setHeaders(headers);

		serverCommunicator.getPresentMetaData(isHttps, txid, presentId, httpReqParams,
				new ServerCommunicator.Listener() {
					// Needed because the raw ResPresentMetaData class is assigned to a variable
					// typed with Map<String, String>.
					@SuppressWarnings("unchecked")
					@Override
					public void onResultServer(String txid,
							HttpResData httpResData, int Code, Exception e) {
						
						Log.d(TAG,"txid:"+txid +", code:"+Code +", e:"+e);
						
						if ( PresentConstants.HTTP_OK == Code ){
							
							// Gson receives only the raw class, so it has no type argument for the
							// data; the Map<String, String> type is not checked at runtime and the
							// listener gets whatever structure Gson built from the JSON.
							ResPresentMetaData<Map<String, String> > resPresentMetaData  ;
							
							if ( httpResData == null ){
								
								Log.d(TAG,"HTTP_OK, but received httpResData:"+httpResData );
								presentCoreListener.onGetPresentMetaData(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response data." , null);																
																
							}else{
								
								Log.d(TAG,"received body:"+httpResData.getResBody() );
								
								if ( httpResData.getResBody() == null ){
									Log.e(TAG,"HTTP_OK, but received httpResData.getResBody is :"+
															httpResData.getResBody() );
									presentCoreListener.onGetPresentMetaData(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response ResBody(is null)." , null);																	
								}else{
									
									// A body that is empty or not JSON is reported as 131089.
									resPresentMetaData = fromJsonOrNull(httpResData.getResBody(), ResPresentMetaData.class);
									if ( resPresentMetaData == null ){
										presentCoreListener.onGetPresentMetaData(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received a response ResBody that is empty or not JSON." , null);
										return;
									}
									
									if ( txid != null){
										if ( txid.equals(resPresentMetaData.getTxid())){
											Log.d(TAG,"txid is same. txid:"+txid);
										}else{
											Log.d(TAG,"txid is NOT same. txid:"+txid +", resTxid:"+resPresentMetaData.getTxid());
										}											
									}else{
										Log.d(TAG,"txid is null. txid:"+txid);											
									}
									
									// Same three outcomes as the pending-count callback: data
									// required on success, missing data becomes
									// ERROR_RECEIVED_EMPTY_DATA, other statuses pass through.
									if ( resPresentMetaData.getStatusCode() == 0L &&
											resPresentMetaData.getData() != null){
										
										Log.d(TAG,"sendPresent is successed. txid:"+txid);
										synchronized (sInstanceLock) {
											presentCoreListener.onGetPresentMetaData(resPresentMetaData.getStatusCode(), 
																				resPresentMetaData.getStatusMessage() , resPresentMetaData.getData());											
										}
									}else if ( resPresentMetaData.getStatusCode() == 0L &&
											resPresentMetaData.getData() == null ){
										Log.d(TAG,"resGetSortedScoresWithId data is null. txid:"+txid);
										presentCoreListener.onGetPresentMetaData(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty present data." , null);	
										
									}else{
										Log.d(TAG,"sendPresent server error. " +
												"resSendPresent.getStatusCode():"+resPresentMetaData.getStatusCode());
										
										presentCoreListener.onGetPresentMetaData(resPresentMetaData.getStatusCode(), 
																				resPresentMetaData.getStatusMessage() , resPresentMetaData.getData());	
									}
								}
							}
						}else{
							// Non-OK results report the code with the body and exception text
							// joined as in the other callbacks, and null data.
							if ( httpResData != null ){
								Log.d(TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody() );
								String retMessage = httpResData.getResBody();
								if ( e != null ){
									Log.d(TAG,"HTTP_NOT_OK, received e:"+e.toString() );
									retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
								}

								presentCoreListener.onGetPresentMetaData(Code, retMessage, null);
							}else{
								
								if ( e!= null ){
									presentCoreListener.onGetPresentMetaData(Code, e.toString(), null);
								}else{
									presentCoreListener.onGetPresentMetaData(Code, "", null);
								}
							}												
						}
					}
				});
		Log.d(TAG,"is finished.");
	}

	/**
	 * Requests the pending presents, optionally one page of them, and reports through
	 * onGetPendingList; paging values are not part of the input check.
	 */
	public void getPendingList(final String txid, final String gameToken,int startIdx, int count) {

		Log.d(TAG,"is called.");

		if (this.presentCoreListener == null) {
			Log.d(TAG,"You should register Listener!");
			return;
		}

		if (txid == null || txid.length() <= 0 || gameToken == null
				|| gameToken.length() <= 0 ) {
			Log.d(TAG,"You should check your input parameter! " +
					"txid:"+txid+", gameToken:"+gameToken+"startIdx:"+startIdx+", count:"+count);			
			presentCoreListener.onGetPendingList(PresentConstants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null);
			return;
		}

		boolean isHttps = true;

		HttpReqParams httpReqParams = new HttpReqParams();
		
		// For request header
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-LGServer-RequestID", txid);
		headers.put("X-LGServer-AppId", this.appId);
		headers.put("X-LGApp-GameToken", gameToken);
		headers.put("X-LGServer-CountryCode", this.countryCode);
		headers.put("X-LGServer-AcceptLanguage", this.acceptLanguage);
		headers.put("Content-Type", "application/json");
		
		httpReqParams.setHeaders(headers);
		
		// Paging is sent only when both values are usable: startIdx 0 and count 20 send start=0
		// and count=20, while startIdx -1 or count 0 send no parameters, which this code logs as a
		// request for the whole list.
		if ( startIdx >= 0 && count > 0 ){
			Map<String, String> params= new HashMap<String, String>();
			params.put("start", Integer.toString(startIdx));
			params.put("count", Integer.toString(count));		
	
			httpReqParams.setParams(params);
		}else{
			Log.d(TAG,"get All PendingList! startIdx:"+startIdx+", count:"+count);	
		}

		// The response handling matches getPendingCount: data is required on zero status and HTTP
		// failures pass the code through.
		serverCommunicator.getPendingList(isHttps, txid, httpReqParams,
				new ServerCommunicator.Listener() {
					@Override
					public void onResultServer(String txid,
							HttpResData httpResData, int Code, Exception e) {
						
						Log.d(TAG,"txid:"+txid +", code:"+Code +", e:"+e);
						
						if ( PresentConstants.HTTP_OK == Code ){
							
							ResPendingList resPendingList ;
							
							if ( httpResData == null ){
								
								Log.d(TAG,"HTTP_OK, but received httpResData:"+httpResData );
								presentCoreListener.onGetPendingList(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response data." , null);																
																
							}else{
								
								Log.d(TAG,"received body:"+httpResData.getResBody() );
								
								if ( httpResData.getResBody() == null ){
									Log.e(TAG,"HTTP_OK, but received httpResData.getResBody is :"+
															httpResData.getResBody() );
									presentCoreListener.onGetPendingList(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response ResBody(is null)." , null);																	
								}else{
									
									// A body that is empty or not JSON is reported as 131089.
									resPendingList = fromJsonOrNull(httpResData.getResBody(), ResPendingList.class);
									if ( resPendingList == null ){
										presentCoreListener.onGetPendingList(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received a response ResBody that is empty or not JSON." , null);
										return;
									}
									
									if ( txid != null){
										if ( txid.equals(resPendingList.getTxid())){
											Log.d(TAG,"txid is same. txid:"+txid);
										}else{
											Log.d(TAG,"txid is NOT same. txid:"+txid +", resTxid:"+resPendingList.getTxid());
										}											
									}else{
										Log.d(TAG,"txid is null. txid:"+txid);											
									}
									
									// Zero status with data is the only path that reports success
									// to onGetPendingList.
									if ( resPendingList.getStatusCode() == 0L &&
											resPendingList.getData() != null){
										
										Log.d(TAG,"sendPresent is successed. txid:"+txid);
										synchronized (sInstanceLock) {
											presentCoreListener.onGetPendingList(resPendingList.getStatusCode(), 
																				resPendingList.getStatusMessage() , resPendingList.getData());											
										}
									}else if ( resPendingList.getStatusCode() == 0L &&
											resPendingList.getData() == null ){
										Log.d(TAG,"resGetSortedScoresWithId data is null. txid:"+txid);
										presentCoreListener.onGetPendingList(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty present data." , null);	
										
									}else{
										Log.d(TAG,"sendPresent server error. " +
												"resSendPresent.getStatusCode():"+resPendingList.getStatusCode());
										
										presentCoreListener.onGetPendingList(resPendingList.getStatusCode(), 
																				resPendingList.getStatusMessage() , resPendingList.getData());	
									}
								}
							}
						}else{
							// For HTTP failures the listener receives the code, the joined body
							// and exception text, and null data.
							if ( httpResData != null ){
								Log.d(TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody() );
								String retMessage = httpResData.getResBody();
								if ( e != null ){
									Log.d(TAG,"HTTP_NOT_OK, received e:"+e.toString() );
									retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
								}

								presentCoreListener.onGetPendingList(Code, retMessage, null);
							}else{
								if ( e!= null ){
									presentCoreListener.onGetPendingList(Code, e.toString(), null);
								}else{
									presentCoreListener.onGetPendingList(Code, "", null);
								}
							}												
						}
					}
				});
		Log.d(TAG,"is finished.");
	}
	
	/**
	 * Accepts a received present by its id and reports through onAcceptPresentListener with a
	 * transaction id, like sendPresent.
	 */
	public void acceptPresent(final String txid, final String gameToken,
			String receivedPresentId) {

		Log.d(TAG,"is called.");

		if (this.presentCoreListener == null) {
			Log.d(TAG,"You should register Listener!");
			return;
		}

		// All three strings must be non-null and non-empty; otherwise the error is reported
		// synchronously and nothing is sent.
		if (txid == null || txid.length() <= 0 || gameToken == null
				|| gameToken.length() <= 0 || receivedPresentId == null
				|| receivedPresentId.length() <= 0 ) {
			Log.d(TAG,"You should check your input parameter! " +
					"txid:"+txid+", gameToken:"+gameToken+"receivedPresentId:"+receivedPresentId);			
			presentCoreListener.onAcceptPresentListener(PresentConstants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null, txid);
			return;
		}

		boolean isHttps = true;

		HttpReqParams httpReqParams = new HttpReqParams();
		
		// For request header
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-LGServer-RequestID", txid);
		headers.put("X-LGServer-AppId", this.appId);
		headers.put("X-LGApp-GameToken", gameToken);
		headers.put("X-LGServer-CountryCode", this.countryCode);
		headers.put("X-LGServer-AcceptLanguage", this.acceptLanguage);
		headers.put("Content-Type", "application/json");
		
		httpReqParams.setHeaders(headers);
		
		
		// For request entity
		ReqAcceptPresent reqAcceptPresent = new ReqAcceptPresent();
		// The id becomes the only field of the JSON request body built on the next line.
		reqAcceptPresent.setId(receivedPresentId );

		String entity = gson.toJson(reqAcceptPresent);
		httpReqParams.setEntity(entity);		
		Log.d(TAG,"Entity:"+httpReqParams.getEntity());

		// As in sendPresent, the callback's txid parameter shadows this method's txid, and it is
		// that value the listener receives.
		serverCommunicator.acceptPresent(isHttps, txid, httpReqParams,
				new ServerCommunicator.Listener() {
					@Override
					public void onResultServer(String txid,
							HttpResData httpResData, int Code, Exception e) {
						
						Log.d(TAG,"txid:"+txid +", code:"+Code +", e:"+e);
						
						if ( PresentConstants.HTTP_OK == Code ){
							
							ResAcceptPresent resAcceptPresent ;
							
							if ( httpResData == null ){
								
								Log.d(TAG,"HTTP_OK, but received httpResData:"+httpResData );
								presentCoreListener.onAcceptPresentListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response data." , null, txid);																
																
							}else{
								
								Log.d(TAG,"received body:"+httpResData.getResBody() );
								
								if ( httpResData.getResBody() == null ){
									Log.e(TAG,"HTTP_OK, but received httpResData.getResBody is :"+
															httpResData.getResBody() );
									presentCoreListener.onAcceptPresentListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty response ResBody(is null)." , null, txid);																	
								}else{
									
									// A body that is empty or not JSON is reported as 131089.
									resAcceptPresent = fromJsonOrNull(httpResData.getResBody(), ResAcceptPresent.class);
									if ( resAcceptPresent == null ){
										presentCoreListener.onAcceptPresentListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received a response ResBody that is empty or not JSON." , null, txid);
										return;
									}
									
									if ( txid != null){
										if ( txid.equals(resAcceptPresent.getTxid())){
											Log.d(TAG,"txid is same. txid:"+txid);
										}else{
											Log.d(TAG,"txid is NOT same. txid:"+txid +", resTxid:"+resAcceptPresent.getTxid());
										}											
									}else{
										Log.d(TAG,"txid is null. txid:"+txid);											
									}
									
									// Unlike sendPresent, a zero status without data is not
									// treated as success here; it becomes
									// ERROR_RECEIVED_EMPTY_DATA.
									if ( resAcceptPresent.getStatusCode() == 0L &&
											resAcceptPresent.getData() != null){
										
										Log.d(TAG,"sendPresent is successed. txid:"+txid);
										synchronized (sInstanceLock) {
											presentCoreListener.onAcceptPresentListener(resAcceptPresent.getStatusCode(), 
																				resAcceptPresent.getStatusMessage() , resAcceptPresent.getData(), txid);											
										}
									}else if ( resAcceptPresent.getStatusCode() == 0L &&
											resAcceptPresent.getData() == null ){
										Log.d(TAG,"resGetSortedScoresWithId data is null. txid:"+txid);
										presentCoreListener.onAcceptPresentListener(PresentConstants.ERROR_RECEIVED_EMPTY_DATA , "Received an empty present data." , null, txid);	
										
									}else{
										Log.d(TAG,"sendPresent server error. " +
												"resSendPresent.getStatusCode():"+resAcceptPresent.getStatusCode());
										
										// Non-zero statuses keep the server's code, message and
										// any returned data.
										presentCoreListener.onAcceptPresentListener(resAcceptPresent.getStatusCode(), 
																				resAcceptPresent.getStatusMessage() , resAcceptPresent.getData(), txid);	
									}
								}
							}
						}else{
							// HTTP failures are reported with the code, the body and exception
							// text joined by a newline, null data and the callback's txid.
							if ( httpResData != null ){
								Log.d(TAG,"HTTP_NOT_OK, received httpResData.body:"+httpResData.getResBody() );
								String retMessage = httpResData.getResBody();
								if ( e != null ){
									Log.d(TAG,"HTTP_NOT_OK, received e:"+e.toString() );
									retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
								}

								presentCoreListener.onAcceptPresentListener(Code, retMessage, null, txid);
							}else{
								
								if ( e!= null ){
									presentCoreListener.onAcceptPresentListener(Code, e.toString(), null, txid);
								}else{
									presentCoreListener.onAcceptPresentListener(Code, "", null, txid);
								}
							}												
						}
					}
				});
		// This log line runs right after the request is handed over, usually before the listener
		// has been called.
		Log.d(TAG,"is finished.");
	}

}
