/*
 * Forwards a game's calls to a login module and to a set of optional service modules (Nelo2, LAN,
 * Litmus, Billing, SCC, Ranking, Present, Push), then reports failures back through an
 * LGUnityListener. The login module is built directly. The optional modules are loaded by class
 * name and driven entirely through reflection, so a module whose class is absent leaves its field
 * null. initLineGameSDK must run first, after the use flags are set, because it alone fills the
 * module fields; a null field turns later calls into no-ops or error messages. Errors go to the
 * listener as service ID, code and message, using -10 for a missing module, -11 for a failed
 * reflective call, -12 for a missing login, -13 for declined terms and -1 for other failures.
 * Login can detour through a welcome or terms screen whose result must be passed to
 * onActivityResult, which then continues the login.
 */
package com.linecorp.game.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.linecorp.game.android.sdk.channelGW.LGChannelSDK;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.LGLoginSDK;
import com.linecorp.game.android.sdk.login.activities.LineGameTermsActivity;
import com.linecorp.game.android.sdk.verify.LoginVerificationConfigure;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;
import com.linecorp.game.unity.util.LGUnityUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.LineSdkContextManager;
import jp.naver.common.android.notice.util.LanguageUtil;

public class LineGameSDK {
    private static final String TAG = LineGameSDK.class.getName();
    
	/**
	 * Holds the same object as activity: the constructor stores it once as a plain Context, which
	 * is used for module constructors and resource lookups, and once cast to Activity, which is
	 * used for starting and finishing screens.
	 */
	private final Context context;
    private final Activity activity;
    /**
     * Read only by the channel methods near the end, which build a fresh LGChannelSDK from it on
     * every call. initLineGameSDK takes its context from LineSdkContextManager instead, so setting
     * this field does not affect login. It stays null until setLineSDKContext is called.
     */
    private LineSdkContext lineSdkContext = null;
    /**
     * Target of every error and status message this class sends itself. It starts null and is set
     * only by setLGUnityListener, so that call must come before any path that reports a failure.
     * setLGUnitySendMessageListener does not fill this field.
     */
    private LGUnityListener lgUnityListener = null;
    /**
     * Created in initLineGameSDK right after the Billing step and read only by loginVerify, which
     * therefore depends on init having returned.
     */
    private LoginVerificationConfigure loginVerificationConfigure = null;
    /**
     * Built directly rather than by reflection, and not gated by a use flag. It stays null if its
     * constructor throws during initLineGameSDK, and several login-dependent methods then return
     * early.
     */
    private LGLoginSDK lgLoginSDK = null;
	/**
	 * The optional module instances are typed as Object because their classes are looked up by
	 * name and their methods called reflectively. A field becomes non-null as soon as its
	 * constructor succeeds, even if the init call that follows throws, so a non-null field does
	 * not prove the module initialized.
	 */
	private Object lgSccSDK = null;
	private Object lgLitmusSDK = null;
	private Object lgBillingSDK = null;
    private Object lgNelo2SDK = null;
    private Object lgLanSDK = null;
	private Object lgRankingSDK = null;
	private Object lgPresentSDK = null;
	private Object lgPushSDK = null;

    /**
     * Each use flag gates one module inside initLineGameSDK and is read nowhere else. It therefore
     * has to be set before that call; changing it afterwards neither loads nor unloads a module.
     * Every flag defaults to true, so all optional modules are attempted unless switched off.
     */
    private boolean useLitmus = true;
    private boolean useBilling = true;
    private boolean useSCC = true;
    private boolean useNelo2 = true;
    private boolean useLan = true;
    private boolean useRanking = true;
    private boolean usePresent = true;
    private boolean usePush = true;

    /**
     * The getters and setters below only read and write the use flags; any effect appears at the
     * next initLineGameSDK call.
     */
    public boolean isUseRanking() {
        return useRanking;
    }

    public void setUseRanking(boolean useRanking) {
        this.useRanking = useRanking;
    }

    public boolean isUsePresent() {
        return usePresent;
    }

    public void setUsePresent(boolean usePresent) {
        this.usePresent = usePresent;
    }

    public boolean isUsePush() {
        return usePush;
    }

    public void setUsePush(boolean usePush) {
        this.usePush = usePush;
    }

    /**
     * The context must be an Activity. The cast throws ClassCastException otherwise, and the
     * welcome and terms screens are started from that activity with startActivityForResult.
     */
    public LineGameSDK(Context context) {
        this.context = context;
        this.activity = (Activity)context;
    }

    public void setLineSDKContext(LineSdkContext sdkContext) {
        lineSdkContext = sdkContext;
    }

    public boolean isUseLan() {
        return useLan;
    }

    public void setUseLan(boolean useLan) {
        this.useLan = useLan;
    }

    public boolean isUseNelo2() {
        return useNelo2;
    }

    public void setUseNelo2(boolean useNelo2) {
        this.useNelo2 = useNelo2;
    }

    /**
     * Sets only this class's own listener. Modules receive theirs through
     * setLGUnitySendMessageListener, so a host usually needs both calls.
     */
    public void setLGUnityListener(LGUnityListener lg){
        lgUnityListener = lg;
    }

    public boolean isUseLitmus() {
        return useLitmus;
    }

    public void setUseLitmus(boolean useLitmus) {
        this.useLitmus = useLitmus;
    }

    public boolean isUseBilling() {
        return useBilling;
    }

    public void setUseBilling(boolean useBilling) {
        this.useBilling = useBilling;
    }

    public boolean isUseSCC() {
        return useSCC;
    }

    public void setUseSCC(boolean useSCC) {
        this.useSCC = useSCC;
    }

    /**
     * Runs the setup steps in a fixed order: locale values, Nelo2, LAN, Litmus, login, Billing,
     * the verification configurator, SCC, Ranking, Present, Push. Each module step sits in its own
     * try block, so one failing module never stops the next one. Login must come before Billing
     * because Billing's constructor receives the login module's MID. logLevel goes to the login
     * module's init and to the Ranking, Present and Push constructors. A second call replaces
     * every module field with a fresh instance.
     */
    public void initLineGameSDK(final String logLevel){
        // Logs the lang and country values held before this call, because they are only assigned
        // on the next two lines; the later log lines show the new values.
        Log.i(TAG, "[initLineGameSDK] lang:" + Constants.lang + ", country:" + Constants.country + ", logLevel:" + logLevel);
        
        // Constants.lang and Constants.country are static, so the values set here are shared with
        // every reader of Constants. The country comes from getCountryCode's chain of sources.
        Constants.lang = LanguageUtil.getLanguageCode(context.getResources().getConfiguration().locale);
        Constants.country = getCountryCode(context);
        Log.i(TAG, "[initLineGameSDK] sim country:" + Constants.country);

        Log.i(TAG, "[initLineGameSDK] lang:" + Constants.lang);

        if (useNelo2) {
            Log.d(TAG,"Nelo2 initialize start!!");
            try {
                // Each optional module follows the same pattern: load the class by name, find the
                // constructor by exact parameter types, instantiate, then call a no-argument init.
                // A missing class, a constructor with other parameter types, or an exception from
                // init all land in the catch, which only logs. Method.invoke wraps an exception
                // thrown by init in InvocationTargetException, which the catch also covers.
                Class nelo2Class = Class.forName("com.linecorp.game.android.sdk.nelo2.LGNelo2SDK");

                Constructor constructor = nelo2Class.getConstructor(
                        new Class[]{ Context.class }
                );

                // The field is assigned before init is looked up, so if init fails the instance is
                // still kept, and later calls still reach it.
                lgNelo2SDK = constructor.newInstance( new Object[] {context} );
                Method initMth = lgNelo2SDK.getClass().getMethod("init");
                initMth.invoke(lgNelo2SDK);
                Log.e(TAG,"Nelo2 initialize success!");
            } catch (Exception e) {
                Log.e(TAG,"Nelo2 initialize fail!"+e.toString());
            }
            Log.d(TAG,"Nelo2 initialize end!!");
        }

        if(useLan) {
            Log.d(TAG,"LAN initialize start!!");
            try {
                Class lanClass = Class.forName("com.linecorp.game.android.sdk.lan.LGLanSDK");

                Constructor constructor = lanClass.getConstructor(new Class[]{Context.class});
                // LAN takes only the context, like Nelo2, Litmus and SCC.
                lgLanSDK = constructor.newInstance(new Object[]{context});

                Method initMth = lgLanSDK.getClass().getMethod("init");
                initMth.invoke(lgLanSDK);
                Log.e(TAG, "LAN initialize success!");
            } catch (Exception e) {
                Log.e(TAG, "LAN initialize fail!" + e.toString());
            }
            Log.d(TAG, "LAN initialize end!!");
        }

        if (useLitmus) {
            Log.d(TAG,"Litmus initialize start!!");
            try {
                Class litmusClass = Class.forName("com.linecorp.game.android.sdk.litmus.LGLitmusSDK");

                Constructor constructor = litmusClass.getConstructor( new Class[]{
                        Context.class } );

                // Litmus is instantiated before login, so its constructor cannot depend on a MID.
                lgLitmusSDK = constructor.newInstance( new Object[] {context} );
                Method initMth = lgLitmusSDK.getClass().getMethod("init");
                initMth.invoke(lgLitmusSDK);

                Log.e(TAG,"Litmus initialize success!");
            } catch (Exception e) {
                Log.e(TAG,"Litmus initialize fail!"+e.toString());
            }
            Log.e(TAG,"Litmus initialize end!!");
        }

        try {
            // The login module gets its context from LineSdkContextManager, not from the
            // lineSdkContext field. If construction throws, lgLoginSDK stays null and the
            // login-dependent methods below either return early or, where they have no null check,
            // throw.
            this.lgLoginSDK = new LGLoginSDK(this.context, LineSdkContextManager.getSdkContext());
            lgLoginSDK.init(logLevel);
        } catch (Exception e){
            Log.e(TAG, "login init", e);
        }

        if(useBilling){
            Log.d(TAG,"Billing initialize start!!");
            try {
                Class billingClass = Class.forName("com.linecorp.game.android.sdk.billing.LGBillingSDK");

                Constructor constructor = billingClass.getConstructor( new Class[]{
                        Context.class, String.class } );

                // The MID is read once here at init time, so Billing keeps the value the login
                // module holds right after its init. If lgLoginSDK is null, the
                // NullPointerException from getMid() is raised before newInstance, is caught
                // below, and lgBillingSDK stays null.
                lgBillingSDK = constructor.newInstance( new Object[] {context, lgLoginSDK.getMid()} );
                Method initMth = lgBillingSDK.getClass().getMethod("init");
                initMth.invoke(lgBillingSDK);
                Log.e(TAG, "Billing initialize success!");
            } catch (Exception e) {
                Log.e(TAG, "Billing initialize fail!" + e.toString());
            }
            Log.d(TAG, "Billing initialize end!!");
        }
        // Created unconditionally and outside any try block, so once init has returned normally,
        // loginVerify has a configurator to use.
        loginVerificationConfigure = new LoginVerificationConfigure();

        if (useSCC) {
            Log.d(TAG,"Scc initialize start!!");
            try {
                Class scc = Class.forName("com.linecorp.game.android.sdk.scc.LGSccSDK");
                Constructor constructor = scc.getConstructor( new Class[]{
                        Context.class } );

                // SCC is constructed with the context only; the login data it needs is passed
                // later, in sccCreate.
                lgSccSDK = constructor.newInstance(new Object[]{context});
                Method initMth = lgSccSDK.getClass().getMethod("init");
                initMth.invoke(lgSccSDK);
                Log.e(TAG,"Scc initialize success!");

            } catch (Exception e) {
                Log.e(TAG,"Scc initialize fail!"+e.toString());
            }
            Log.d(TAG,"Scc initialize end!!");

        }

        if(useRanking) {
            Log.d(TAG,"Ranking initialize start!!");
            try {
                Class ranking = Class.forName("com.linecorp.game.android.sdk.ranking.LGRankingSDK");
                Constructor constructor = ranking.getConstructor( new Class[]{
                        Context.class, String.class } );

                // Ranking, Present and Push take the log level string as their second constructor
                // argument, where Billing takes the MID in that position.
                lgRankingSDK = constructor.newInstance(new Object[]{context, logLevel});
                Method initMth = lgRankingSDK.getClass().getMethod("init");
                initMth.invoke(lgRankingSDK);
                Log.e(TAG,"Ranking initialize success!");

            } catch (Exception e) {
                Log.e(TAG,"Ranking initialize fail!"+e.toString());
            }
            Log.d(TAG,"Ranking initialize end!!");
        }

        if(usePresent) {
            Log.d(TAG,"Present initialize start!!");
            try {
                Class present = Class.forName("com.linecorp.game.android.sdk.present.LGPresentSDK");
                Constructor constructor = present.getConstructor( new Class[]{
                        Context.class, String.class } );

                lgPresentSDK = constructor.newInstance(new Object[]{context, logLevel});
                Method initMth = lgPresentSDK.getClass().getMethod("init");
                initMth.invoke(lgPresentSDK);
                Log.e(TAG,"Present initialize success!");

            } catch (Exception e) {
                Log.e(TAG,"Present initialize fail!"+e.toString());
            }
            Log.d(TAG,"Present initialize end!!");
        }

        if(usePush) {
            Log.d(TAG,"Push initialize start!!");
            try {
                Class push = Class.forName("com.linecorp.game.android.sdk.push.LGPushSDK");
                Constructor constructor = push.getConstructor( new Class[]{
                        Context.class, String.class } );

                // Push is the last step. A failure here leaves every earlier module as it was.
                lgPushSDK = constructor.newInstance(new Object[]{context, logLevel});
                Method initMth = lgPushSDK.getClass().getMethod("init");
                initMth.invoke(lgPushSDK);
                Log.e(TAG,"Push initialize success!");

            } catch (Exception e) {
                Log.e(TAG,"Push initialize fail!"+e.toString());
            }
            Log.d(TAG,"Push initialize end!!");
        }
    }

    /**
     * Passes one listener to the login module and to every optional module that was instantiated,
     * calling each module's setLGUnityListener by reflection. It must run after initLineGameSDK,
     * since before that all module fields are null and nothing receives the listener. A module
     * without that exact method signature only causes a log line. This class's own lgUnityListener
     * is left untouched.
     */
    public void setLGUnitySendMessageListener(LGUnityListener listener){
    	if(lgLoginSDK != null){
    		lgLoginSDK.setLGUnityListener(listener);
    	} else {
            Log.d(TAG, "loginSDK is null");
        }

    	if(lgBillingSDK != null) {
            try {
                // getMethod matches only a public method whose single parameter type is exactly
                // LGUnityListener.
                Method method = lgBillingSDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgBillingSDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "Billing set listener fail!" + e.toString());
            }
        }

        if(lgLitmusSDK != null) {
            try {
                Method method = lgLitmusSDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgLitmusSDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "Litmus set listener fail!" + e.toString());
            }
        }

    	if(lgSccSDK != null){
            try {
                Method method = lgSccSDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgSccSDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "Scc set listener fail!" + e.toString());
            }
    	}

        if(lgNelo2SDK != null) {
            try {
                Method method = lgNelo2SDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgNelo2SDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "NELO2 set listener fail!" + e.toString());
            }
        }

        if(lgLanSDK != null) {
            try {
                Method method = lgLanSDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgLanSDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "LAN set listener fail!" + e.toString());
            }
        }

        if(lgRankingSDK != null) {
            try {
                Method method = lgRankingSDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgRankingSDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "Ranking set listener fail!" + e.toString());
            }
        }

        if(lgPresentSDK != null) {
            try {
                Method method = lgPresentSDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgPresentSDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "Present set listener fail!" + e.toString());
            }
        }

        if(lgPushSDK != null) {
            try {
                Method method = lgPushSDK.getClass().getMethod("setLGUnityListener", LGUnityListener.class);
                method.invoke(lgPushSDK, listener);
            } catch (Exception e) {
                Log.e(TAG, "Push set listener fail!" + e.toString());
            }
        }
    }

    /**
     * Reports LGBillingReserverAndPurchase with -10 when Billing was never instantiated, and with
     * -11 plus the exception text when the reflective call throws. The MID comes from the
     * AuthAdapterCore singleton at call time, not from the value handed to Billing during init. A
     * successful call sends nothing from this class.
     */
    public void inappPurchase(final String productKey){
        if(lgBillingSDK != null){
            try {
                Method method = lgBillingSDK.getClass().getMethod("inappPurchase", String.class,String.class);
                method.invoke(lgBillingSDK, productKey, AuthAdapterCore.getInstance().getMID());
            } catch (Exception e){
                Log.e(TAG, "Billing inappPurchase fail!" + e.toString());
                lgUnityListener.sendMessage(LGService.LGBillingReserverAndPurchase, -11, "Billing inappPurchase fail!"+e.toString());
            }
        }
        else{
            lgUnityListener.sendMessage(LGService.LGBillingReserverAndPurchase, -10, null);
        }
    }

    /**
     * Delegates only; without a login module the intent is ignored.
     */
    public void setOrExecuteLoginListenerIfKilledProcess(Intent intent){
    	if (lgLoginSDK != null){
    		lgLoginSDK.setOrExecuteLoginListenerIfKilledProcess(intent);
    	}
    }

    /**
     * Only the login and Billing modules receive a dispose call; the other module fields keep
     * their instances. If the Billing class has no no-argument dispose method, the lookup throws
     * and the exception is caught and logged.
     */
    public void dispose(){
    	if(lgLoginSDK != null){
            lgLoginSDK.dispose();
     	}
        
		if(lgBillingSDK != null){
			try {
				Method method = lgBillingSDK.getClass().getMethod("dispose");
				method.invoke(lgBillingSDK);
			} catch (Exception e){
				Log.e(TAG, "Litmus detectRootingAsync fail!" + e.toString());
			}
        }
    }

    /**
     * The three Litmus methods share one reporting scheme. They send -10 under their own service
     * ID when Litmus was never instantiated, and -11 with the exception text when the reflective
     * call throws. When the call succeeds, this class sends nothing.
     */
    public void checkLitmusRooting(){
        if(lgLitmusSDK != null){
            try {
                Method method = lgLitmusSDK.getClass().getMethod("checkLitmusRooting");
                method.invoke(lgLitmusSDK);
            } catch (Exception e){
                Log.e(TAG, "Litmus detectRootingAsync fail!" + e.toString());
                lgUnityListener.sendMessage(LGService.LGLitmusCheckJailBreak, -11, "Litmus detectRootingAsync fail!"+e.toString());
            }
        }
        else{
            lgUnityListener.sendMessage(LGService.LGLitmusCheckJailBreak, -10, null);
        }
    }

    /**
     * Same scheme as checkLitmusRooting, reported under LGLitmusCheckCheat.
     */
    public void checkLitmusCheating(){
		if(lgLitmusSDK != null){
            try {
                Method method = lgLitmusSDK.getClass().getMethod("checkLitmusCheating");
                method.invoke(lgLitmusSDK);
            } catch (Exception e){
                Log.e(TAG, "Litmus detectCheatingAsync fail!" + e.toString());
                lgUnityListener.sendMessage(LGService.LGLitmusCheckCheat, -11, "Litmus detectCheatingAsync fail!"+e.toString());
            }
        }
		else{
            lgUnityListener.sendMessage(LGService.LGLitmusCheckCheat, -10, null);
		}
    }

    /**
     * Same scheme, reported under LGLitmusUpdate.
     */
    public void asyncInitLitmus(){
        if(lgLitmusSDK != null){
            try {
                Method method = lgLitmusSDK.getClass().getMethod("asyncInitLitmus");
                method.invoke(lgLitmusSDK);
            } catch (Exception e){
                Log.e(TAG, "Litmus asyncInitLitmus fail!" + e.toString());
                lgUnityListener.sendMessage(LGService.LGLitmusUpdate, -11, "Litmus asyncInitLitmus fail!"+e.toString());
            }
        }
        else{
            lgUnityListener.sendMessage(LGService.LGLitmusUpdate, -10, null);
        }
    }

    /**
     * Reads the welcome screen's class name from the 'welcome.view.class' property, with a null
     * default. A missing property passes null to Class.forName, which throws NullPointerException;
     * an unknown name throws ClassNotFoundException. Either exception propagates to login(), which
     * reports LGLoginLineLogin with -1.
     */
    private void launchWelcomeActivity() throws Exception{
        Log.d(TAG, "[launchWelcomeActivity] launch start!");

        String welcomeViewClassStr = LGUnityUtil.getInstance().getProperty("welcome.view.class", null);

        Intent intent = new Intent(activity, Class.forName(welcomeViewClassStr));
        // The WELCOME_VIEW_RET request code routes this screen's result to the first case of
        // onActivityResult.
        activity.startActivityForResult(intent, Constants.WELCOME_VIEW_RET);

        Log.d(TAG,"[launchWelcomeActivity] launch end!");
    }

    /**
     * Opens the built-in terms screen. The isLine extra tells it which login follows, and isDirect
     * is always true; its result comes back under TERMS_RETURN_RET.
     */
    private void launchTermsActivity(boolean isLine) throws Exception{
        Log.d(TAG,"[launchTermsActivity] launch start!");

        Intent intent = new Intent(activity, LineGameTermsActivity.class);
        intent.putExtra("isLine",isLine);
        intent.putExtra("isDirect",true);

        activity.startActivityForResult(intent, Constants.TERMS_RETURN_RET);
        Log.d(TAG,"[launchTermsActivity] launch end!");
    }

    /**
     * Handles the results of the two screens this class launches, so the host activity must
     * forward its own onActivityResult here. For an OK result with data, Agreement true continues
     * straight to login(isLine), and Agreement false reports -13 under a service ID picked from
     * isLine and isDirect. Bundle.getBoolean returns false for a missing key, so a result without
     * Agreement counts as a refusal. isReauthorize matters only for a cancelled welcome screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isReauthorize){
        Bundle extra;
        Log.d(TAG, "[onActivityResult] start! requestCode:"+requestCode+", resultCode:"+resultCode+", intent:"+data+", isForceClose:"+isReauthorize);
        switch(requestCode){
            // welcome view result
            case Constants.WELCOME_VIEW_RET:
                if(resultCode == Activity.RESULT_OK){
                    if(data != null){
                        extra = data.getExtras();
                        boolean isLine = extra.getBoolean("isLine");
                        Log.d(TAG, "[Constants.WELCOME_VIEW_RET] isLine : " + isLine);
                        boolean isAgreed = extra.getBoolean("Agreement");
                        boolean isDirect = extra.getBoolean("isDirect");
                        // Example: isLine true with Agreement true calls login(true), which runs
                        // lgLoginSDK.login(true) if the login module exists.
                        if(isAgreed){
                            login(isLine);
                        }
                        else{
                            // The service ID for a refusal comes from two flags. isLine true with
                            // isDirect true gives LGDirectLineLogin, and isLine true with isDirect
                            // false gives LGLoginLineLogin. isLine false with isDirect true gives
                            // LGDirectGuestLogin, and isLine false with isDirect false also gives
                            // LGLoginLineLogin. The initial 0 is always overwritten.
                            int serviceID = 0;
                            if(isLine) {
                                if(isDirect) {
                                    serviceID = LGService.LGDirectLineLogin;
                                } else {
                                    serviceID = LGService.LGLoginLineLogin;
                                }
                            } else {
                                if(isDirect) {
                                    serviceID = LGService.LGDirectGuestLogin;
                                } else {
                                    serviceID = LGService.LGLoginLineLogin;
                                }
                            }
                            lgUnityListener.sendMessage(serviceID, -13 , "Terms Disagree");
                        }
                    } else {
                        Log.e(TAG, "[Constants.WELCOME_VIEW_RET] return is RESULT_OK, but there is no extra data. ");
                    }
                }
                else if(resultCode == Activity.RESULT_CANCELED){
                    Log.d(TAG, "[onActivityResult] main activity will be finished!");
                    // A cancelled welcome screen sends no message. The host activity is finished
                    // only when isReauthorize is true; otherwise the case only logs.
                    if(isReauthorize){
                        activity.finish();
                    }
                }
                break;
            // terms view result
            case Constants.TERMS_RETURN_RET:
                if(resultCode == Activity.RESULT_OK) {
                    if(data != null) {
                        extra = data.getExtras();
                        boolean isLine = extra.getBoolean("isLine");
                        Log.d(TAG, "[Constants.WELCOME_VIEW_RET] isLine : " + isLine);
                        boolean isAgreed = extra.getBoolean("Agreement");
                        boolean isDirect = extra.getBoolean("isDirect");
                        if(isAgreed){
                            login(isLine);
                        } else {
                            // Same selection as in the welcome case. For example, a guest terms
                            // screen returning isLine false, isDirect true and Agreement false
                            // yields LGDirectGuestLogin with -13.
                            int serviceID = 0;
                            if(isLine) {
                                if(isDirect) {
                                    serviceID = LGService.LGDirectLineLogin;
                                } else {
                                    serviceID = LGService.LGLoginLineLogin;
                                }
                            } else {
                                if(isDirect) {
                                    serviceID = LGService.LGDirectGuestLogin;
                                } else {
                                    serviceID = LGService.LGLoginLineLogin;
                                }
                            }
                            lgUnityListener.sendMessage(serviceID, -13 , "Terms Disagree");
                        }
                    } else {
                        Log.e(TAG, "[Constants.WELCOME_VIEW_RET] return is RESULT_OK, but there is no extra data. ");
                    }
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled terms screen always reports LGDirectLineLogin with -13, whether
                    // the line or the guest flow opened it.
                    lgUnityListener.sendMessage(LGService.LGDirectLineLogin, -13 , "Terms Disagree");
                }
                break;
            // Any other request code is only logged; nothing is sent to the listener.
            default:
                Log.e(TAG, "[Unexpected request code is coming : " + requestCode + "]");
        }
        Log.d(TAG, "[onActivityResult] end!");
    }

    /**
     * The three direct-login accessors call the login module without a null check, so they require
     * initLineGameSDK to have built it; otherwise they throw NullPointerException.
     */
    public boolean isDirectLogin(){
        return lgLoginSDK.isDirectLogin();
    }

    public int getDirectServiceID(){
        return lgLoginSDK.getDirectServiceID();
    }

    public void setDirectLogin(boolean isLine){
        lgLoginSDK.setDirectLogin(isLine);
    }

    /**
     * Returns -1 when no login module exists. showNotice relies on this, since both -1 and 0 fall
     * under its <= 0 check.
     */
    public int getLoginState(){
    	return (lgLoginSDK != null) ? lgLoginSDK.getLoginState() : -1;
    }

    /**
     * Continues the login without any screen. onActivityResult calls this once the user agrees.
     */
    public void login(final boolean isLine){
    	if(this.lgLoginSDK != null){
            lgLoginSDK.login(isLine);
    	}
    }

    /**
     * With login state 0, the welcome screen is shown first and the login resumes from
     * onActivityResult after agreement. In every other state, the login module's own login() runs
     * directly. If the screen cannot be launched, LGLoginLineLogin is reported with -1.
     */
    public void login(){
        if(this.lgLoginSDK != null){
            if(this.getLoginState() == 0){
                try {
                    launchWelcomeActivity();
                }
                catch (Exception e) {
                    Log.e(TAG, "launchWelcomeActivity", e);
                    lgUnityListener.sendMessage(LGService.LGLoginLineLogin, -1, "launchWelcomeActivity"+e.toString());
                }
            }
            else{
                lgLoginSDK.login();
            }
        }
    }

    /**
     * Marks the login as direct with LGDirectLineLogin before anything else, so the flags are
     * already set when the terms result later leads to login(true). With state 0 the terms screen
     * is shown first; in any other state login(true) runs immediately. On a launch failure the
     * flags stay set and LGDirectLineLogin is reported with -1.
     */
    public void directLineLogin(){
        if(this.lgLoginSDK != null){
            if(this.getLoginState() == 0){
                try {
                	lgLoginSDK.setDirectLogin(true);
                	lgLoginSDK.setDirectServiceID(LGService.LGDirectLineLogin);
                    launchTermsActivity(true);
                }
                catch (Exception e) {
                    Log.e(TAG, "launchTermsActivity", e);
                    lgUnityListener.sendMessage(LGService.LGDirectLineLogin, -1, "launchTermsActivity"+e.toString());
                }
            }
            else{
                lgLoginSDK.setDirectLogin(true);
                lgLoginSDK.setDirectServiceID(LGService.LGDirectLineLogin);
                lgLoginSDK.login(true);
            }
        }
    }

    /**
     * Mirrors directLineLogin with LGDirectGuestLogin and isLine false: state 0 opens the terms
     * screen for guest login, and any other state calls login(false) at once.
     */
    public void directGuestLogin(){
        if(this.lgLoginSDK != null){
            if(this.getLoginState() == 0){
                try {
                    lgLoginSDK.setDirectLogin(true);
                    lgLoginSDK.setDirectServiceID(LGService.LGDirectGuestLogin);
                    launchTermsActivity(false);
                }
                catch (Exception e) {
                    Log.e(TAG, "launchTermsActivity", e);
                    lgUnityListener.sendMessage(LGService.LGDirectGuestLogin, -1, "launchTermsActivity"+e.toString());
                }
            }
            else{
                lgLoginSDK.setDirectLogin(true);
                lgLoginSDK.setDirectServiceID(LGService.LGDirectGuestLogin);
                lgLoginSDK.login(false);
            }
        }
    }

    /**
     * logout, verify and logout(boolean) each do nothing when no login module exists.
     */
    public void logout(){
    	if(lgLoginSDK != null) lgLoginSDK.logout();
    }

    public void verify () {
        if(lgLoginSDK != null) lgLoginSDK.verify();
    }

    public void logout(boolean isLine){
    	if(lgLoginSDK != null) lgLoginSDK.logout(isLine);
    }

    /**
     * These token and identity getters return null rather than throwing when no login module
     * exists.
     */
    public String getMid(){
        return lgLoginSDK != null ? lgLoginSDK.getMid() : null;
    }

    public String getEncryptedInfo(){
        return lgLoginSDK != null ? lgLoginSDK.getEncryptedStrInfo() : null;
    }

    public String getAccessToken(){
        return lgLoginSDK != null ? lgLoginSDK.getAccessToken() : null;
    }

    @Deprecated
    public String getGameToke(){
        return lgLoginSDK != null ? lgLoginSDK.getGameToken() : null;
    }

    /**
     * Needs both the login and SCC modules. If either is missing it reports LGSCCCreate with -10,
     * so the listener cannot tell which one is absent. The create method is looked up with the
     * exact parameter types AuthAdapterCore and String, and the login module's auth core is passed
     * as the first argument.
     */
    public void sccCreate(String uData){
		if(lgLoginSDK != null && lgSccSDK != null){
	        try {
	        	Method method = lgSccSDK.getClass().getMethod("create",AuthAdapterCore.class,String.class);
				method.invoke(lgSccSDK, lgLoginSDK.getLoginAuthCore(), uData);
	        } catch (Exception e){
	            Log.e(TAG, "SCC Create fail!" + e.toString());
	            lgUnityListener.sendMessage(LGService.LGSCCCreate, -11, "SCC Create fail!"+e.toString());
	        }
	    }
	    else{
	    	lgUnityListener.sendMessage(LGService.LGSCCCreate, -10, null);
		}
	}
	
	/**
	 * sccStart and sccStop report -10 or -11 to the listener, like the Litmus methods.
	 */
	public void sccStart(){
		if(lgSccSDK != null){
			try {
				Method method = lgSccSDK.getClass().getMethod("sccStart");
				method.invoke(lgSccSDK);
			} catch (Exception e){
				Log.e(TAG, "SCC Start fail!" + e.toString());
				lgUnityListener.sendMessage(LGService.LGSCCStart, -11, "SCC Start fail!"+e.toString());
			}
		}
		else{
			lgUnityListener.sendMessage(LGService.LGSCCStart, -10, null);
		}
	}
	
	public void sccStop(){
		if(lgSccSDK != null){
			try {
				Method method = lgSccSDK.getClass().getMethod("sccStop");
				method.invoke(lgSccSDK);
			} catch (Exception e){
				Log.e(TAG, "SCC Stop fail!" + e.toString());
				lgUnityListener.sendMessage(LGService.LGSCCStop, -11, "SCC Stop fail!"+e.toString());
			}
		}
		else{
			lgUnityListener.sendMessage(LGService.LGSCCStop, -10, null);
		}
	}
	
	/**
	 * The resume and pause variants only log a failure, and send nothing when SCC is absent.
	 */
	public void sccResume(){
		if(lgSccSDK != null){
			try {
				Method method = lgSccSDK.getClass().getMethod("sccResume");
				method.invoke(lgSccSDK);
			} catch (Exception e){
				Log.e(TAG, "SCC Resume fail!" + e.toString());
			}
		}
	}
	
	public void sccResumeOnLifeCycle(){
		if(lgSccSDK != null){
			try {
				Method method = lgSccSDK.getClass().getMethod("sccResumeOnLifeCycle");
				method.invoke(lgSccSDK);
			} catch (Exception e){
				Log.e(TAG, "SCC ResumeOnLifeCycle fail!" + e.toString());
			}
		}
	}
	
	public void sccPause(){
		if(lgSccSDK != null){
			try {
				Method method = lgSccSDK.getClass().getMethod("sccPause");
				method.invoke(lgSccSDK);
			} catch (Exception e){
				Log.e(TAG, "SCC Pause fail!" + e.toString());
			}
		}
	}
	
	public void sccPauseOnLifeCycle(){
		if(lgSccSDK != null){
			try {
				Method method = lgSccSDK.getClass().getMethod("sccPauseOnLifeCycle");
				method.invoke(lgSccSDK);
			} catch (Exception e){
				Log.e(TAG, "SCC PauseOnLifeCycle fail!" + e.toString());
			}
		}
	}
	
	/**
	 * Returns false whenever SCC is absent or the call fails. The result passes through toString
	 * and Boolean.parseBoolean, so a Boolean true, or the string 'true' in any letter case, gives
	 * true. A null result throws NullPointerException inside the try, which also gives false.
	 */
	public boolean isSccStarted(){
		boolean ret = false;
		
		if(lgSccSDK != null){
			try {
				Method method = lgSccSDK.getClass().getMethod("isSCCStarted");
				Object bRet = method.invoke(lgSccSDK);
				ret = Boolean.parseBoolean(bRet.toString());
			} catch (Exception e){
				Log.e(TAG, "SCC isSCCStarted fail!" + e.toString());
			}
		}
		
		return ret;
	}

    /**
     * An empty string is ignored with only a log line. The argument must not be null, because
     * length() is called on it, and initLineGameSDK must have run, because
     * loginVerificationConfigure is created there.
     */
    public void loginVerify(String encryptedInfoForVerify){
        if(encryptedInfoForVerify.length() > 0){
            loginVerificationConfigure.getVerification(encryptedInfoForVerify);
        }
        else{
            Log.d(TAG, "[loginVerify] encryptedInfoForVerify is invalid!");
        }
    }

    /**
     * The Nelo2 methods do nothing when Nelo2 was never instantiated. When the reflective call
     * throws, they report -1 with the exception text under a NELO2 service ID.
     */
    public void setNeloLogUserID(String userID){
    	if(lgNelo2SDK != null){
    		try {
                Method method = lgNelo2SDK.getClass().getMethod("setNeloLogUserID",String.class);
                method.invoke(lgNelo2SDK,userID);
            } catch (Exception e) {
                Log.e(TAG,"setNeloLogUserID"+e.toString());
                lgUnityListener.sendMessage(LGService.LGNELO2SetNelologUserID, -1, "setNeloLogUserID fail!"+e.toString());
            }
    	}
    }

    public void setNeloLogCustomField(String fieldKey){
		if(lgNelo2SDK != null){
            try {
                Method method = lgNelo2SDK.getClass().getMethod("setNeloLogCustomField",String.class);
                method.invoke(lgNelo2SDK,fieldKey);
            } catch (Exception e) {
                Log.e(TAG,"setNeloLogCustomField"+e.toString());
                lgUnityListener.sendMessage(LGService.LGNELO2SetNelologCustomField, -1, "setNeloLogCustomField fail!"+e.toString());
            }
    	}
	}

    public void removeNeloLogCustomField(String fieldKey){
        if(lgNelo2SDK != null){
            try {
                Method method = lgNelo2SDK.getClass().getMethod("removeNeloLogCustomField",String.class);
                method.invoke(lgNelo2SDK,fieldKey);
            } catch (Exception e) {
                Log.e(TAG,"removeNeloLogCustomField"+e.toString());
                lgUnityListener.sendMessage(LGService.LGNELO2RemoveNelologCustomField, -1, "removeNeloLogCustomField fail!"+e.toString());
            }
        }
    }

    public void sendNeloLogWithLogLevel(String logString){
        if(lgNelo2SDK != null){
            try {
                Method method = lgNelo2SDK.getClass().getMethod("sendNeloLogWithLogLevel",String.class);
                method.invoke(lgNelo2SDK,logString);
            } catch (Exception e) {
                Log.e(TAG,"sendNeloLogWithLogLevel"+e.toString());
                lgUnityListener.sendMessage(LGService.LGNELO2SetNelologCustomField, -1, "sendNeloLogWithLogLevel fail!"+e.toString());
            }
        }
    }

    /**
     * Acts only when LAN exists and the login state is 1 or 2; in any other state nothing is sent.
     * The login module must exist whenever LAN does, because its state is read before the try. The
     * MID passed on comes from the AuthAdapterCore singleton.
     */
    public void setLanWhiteList(){
        if(lgLanSDK != null){
            if(lgLoginSDK.getLoginState() == 1 || lgLoginSDK.getLoginState() == 2){
                try {
                    Method method = lgLanSDK.getClass().getMethod("setLanWhiteList",String.class);
                    method.invoke(lgLanSDK, AuthAdapterCore.getInstance().getMID());
                } catch (Exception e) {
                    Log.e(TAG, "setLanWhiteList", e);
                    lgUnityListener.sendMessage(LGService.LGLANSetWhiteList, -1, "setLanWhiteList fail!" + e.toString());
                }
            }
        }
    }

    /**
     * Same gate as setLanWhiteList, but a failure is only logged, not sent to the listener.
     */
    public void setLanUserID(){
        if(lgLanSDK != null){
            if(lgLoginSDK.getLoginState() == 1 || lgLoginSDK.getLoginState() == 2){
                try {
                    Method method = lgLanSDK.getClass().getMethod("setLanUserID",String.class);
                    method.invoke(lgLanSDK, AuthAdapterCore.getInstance().getMID());
                } catch (Exception e) {
                    Log.e(TAG, "setUserID", e);
                }
            }
        }
    }

    /**
     * Checks the login before the module. A state of 0 or below, including -1 when no login module
     * exists, reports LGLANShowNotice with -12 even if LAN is absent, while a logged-in state with
     * no LAN module sends nothing. For example, state 1 with LAN present calls the module's
     * showNotice.
     */
    public void showNotice(){
        if(getLoginState() <= 0){
            lgUnityListener.sendMessage(LGService.LGLANShowNotice, -12, null);
        }
        else if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("showNotice");
                method.invoke(lgLanSDK);
            } catch (Exception e) {
                Log.e(TAG, "LGLANShowNotice", e);
                lgUnityListener.sendMessage(LGService.LGLANShowNotice, -1, "showNotice fail!" + e.toString());
            }
        }
    }

    /**
     * The LAN methods from here on pass their argument through unchanged, do nothing when LAN is
     * absent, and report -1 under their own service ID when the reflective call throws.
     */
    public void showBoard(String boardID){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("showBoard",String.class);
                method.invoke(lgLanSDK,boardID);
            } catch (Exception e) {
                Log.e(TAG, "LGLANShowBoard"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANShowBoard, -1, "showBoard fail!" + e.toString());
            }
        }
    }

    public void showBoardWithTermId(String boardID){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("showBoardWithTermId",String.class);
                method.invoke(lgLanSDK, boardID);
            } catch (Exception e) {
                Log.e(TAG, "LGLANShowBoardWithTermId"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANShowBoardWithTermId, -1, "showBoardWithTermId fail!" + e.toString());
            }
        }
    }

    public void getNotice(){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("getNotice");
                method.invoke(lgLanSDK);
            } catch (Exception e) {
                Log.e(TAG, "LGLANGetNotice"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANGetNotice, -1, "getNotice fail!" + e.toString());
            }
        }
    }

    public void getBoardList(String jsonInfo){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("getBoardList",String.class);
                method.invoke(lgLanSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG, "LGLANGetBoardList"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANGetBoardList, -1, "getBoardList fail!" + e.toString());
            }
        }
    }

    public void getBoardContent(String jsonInfo){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("getBoardContent",String.class);
                method.invoke(lgLanSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG, "LGLANGetBoardContent"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANGetBoardContent, -1, "getBoardContent fail!" + e.toString());
            }
        }
    }

    public void getBoardNewArticleCount(String jsonInfo){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("getBoardNewArticleCount",String.class);
                method.invoke(lgLanSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG, "LGLANGetBoardNewArticleCount"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANGetBoardNewArticleCount, -1, "getBoardNewArticleCount fail!" + e.toString());
            }
        }
    }

    public void getAppInfoData(){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("getAppInfoData");
                method.invoke(lgLanSDK);
            } catch (Exception e) {
                Log.e(TAG, "LGLANGetAppInfoData"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANGetAppInfoData, -1, "getAppInfoData fail!" + e.toString());
            }
        }
    }

    public void deleteLANInfo(){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("deleteLANInfo");
                method.invoke(lgLanSDK);
            } catch (Exception e) {
                Log.e(TAG, "LGLANDeleteLANInfo"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANDeleteLANInfo, -1, "deleteLANInfo fail!" + e.toString());
            }
        }
    }

    /**
     * Unlike deleteLANInfo, a failure here is only logged; no message goes to the listener.
     */
    public void deleteLANInfoForNotResponseService(){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("deleteLANInfoForNotResponseService");
                method.invoke(lgLanSDK);
            } catch (Exception e) {
                Log.e(TAG, "LGLANDeleteLANInfo Not Response"+e.toString());
            }
        }
    }

    /**
     * Only the callback name is forwarded; invoking that callback is left to the LAN module.
     */
    public void setAppInnerLinkCallbackName(String callbackName){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("setAppInnerLinkCallbackName",String.class);
                method.invoke(lgLanSDK, callbackName);
            } catch (Exception e) {
                Log.e(TAG, "setAppInnerLinkCallbackName"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANSetAppInnerLinkCallback, -1, "setAppInnerLinkCallbackName fail!" + e.toString());
            }
        }
    }

    public void setShowBannerCallbackName(String callbackName){
        if(lgLanSDK != null){
            try {
                Method method = lgLanSDK.getClass().getMethod("setShowBannerCallbackName",String.class);
                method.invoke(lgLanSDK, callbackName);
            } catch (Exception e) {
                Log.e(TAG, "setShowBannerCallbackName"+e.toString());
                lgUnityListener.sendMessage(LGService.LGLANSetShowBannerCallback, -1, "setShowBannerCallbackName fail!" + e.toString());
            }
        }
    }

    /**
     * Each channel method builds a new LGChannelSDK from the current lineSdkContext and
     * lgUnityListener, so setLineSDKContext and setLGUnityListener must be called first. No
     * instance or state is kept between calls, and none of these methods depends on
     * initLineGameSDK.
     */
    public void getMyProfile(String myProfileJsonData){
        LGChannelSDK channelSDK = new LGChannelSDK(lineSdkContext);
        channelSDK.setLGUnityListener(lgUnityListener);
        channelSDK.getMyProfile(myProfileJsonData);
    }

    public void getFriendsProfileWithMid(String MIDJsonData){
        LGChannelSDK channelSDK = new LGChannelSDK(lineSdkContext);
        channelSDK.setLGUnityListener(lgUnityListener);
        channelSDK.getFriendsProfileWithMid(MIDJsonData);
    }

    public void getMyFriendsList(String myFriendsJsonData){
        LGChannelSDK channelSDK = new LGChannelSDK(lineSdkContext);
        channelSDK.setLGUnityListener(lgUnityListener);
        channelSDK.getMyFriendsList(myFriendsJsonData);
    }

    public void getSameChannelFriendsList(String channelFriendsJsonData){
        LGChannelSDK channelSDK = new LGChannelSDK(lineSdkContext);
        channelSDK.setLGUnityListener(lgUnityListener);
        channelSDK.getSameChannelFriendsList(channelFriendsJsonData);
    }

    public void sendCPMessage(String sendCPMessageJsonData){
        LGChannelSDK channelSDK = new LGChannelSDK(lineSdkContext);
        channelSDK.setLGUnityListener(lgUnityListener);
        channelSDK.sendCPMessage(sendCPMessageJsonData);
    }

    /**
     * Ranking methods forward the JSON string unchanged and report -1 under their own service ID
     * when the call throws. With no Ranking module, only getMyScore writes a log line; the others
     * return silently.
     */
    public void setMyScore(String jsonStr){
        if(lgRankingSDK != null){
            try {
                Method method = lgRankingSDK.getClass().getMethod("setMyScore",String.class);
                method.invoke(lgRankingSDK,jsonStr);
            } catch (Exception e) {
                Log.e(TAG,"setMyScore"+e.toString());
                lgUnityListener.sendMessage(LGService.LGRankingSetMyScore, -1, "setMyScore fail!" + e.toString());
            }
        }
    }

    public void getMyScore(String jsonStr){
        if(lgRankingSDK != null){
            try {
                Method method = lgRankingSDK.getClass().getMethod("getMyScore",String.class);
                method.invoke(lgRankingSDK,jsonStr);
            } catch (Exception e) {
                Log.e(TAG,"getMyScore"+e.toString());
                lgUnityListener.sendMessage(LGService.LGRankingGetMyScore, -1, "getMyScore fail!" + e.toString());
            }
        }else{
            Log.d(TAG,"getMyScore null");
        }
    }

    public void getSortedScoresData(String jsonStr){
        if(lgRankingSDK != null){
            try {
                Method method = lgRankingSDK.getClass().getMethod("getSortedScoresData",String.class);
                method.invoke(lgRankingSDK,jsonStr);
            } catch (Exception e) {
                Log.e(TAG,"getSortedScoresData"+e.toString());
                lgUnityListener.sendMessage(LGService.LGRankingGetSortedScoreData, -1, "getSortedScoresData fail!" + e.toString());
            }
        }
    }

    public void getRankingMetaInfo(String jsonStr){
        if(lgRankingSDK != null){
            try {
                Method method = lgRankingSDK.getClass().getMethod("getRankingMetaInfo",String.class);
                method.invoke(lgRankingSDK,jsonStr);
            } catch (Exception e) {
                Log.e(TAG,"getRankingMetaInfo"+e.toString());
                lgUnityListener.sendMessage(LGService.LGRankingGetRankingMetaInfo, -1, "getRankingMetaInfo fail!" + e.toString());
            }
        }
    }

    public void convertSortedScoreToProfileWithScore(String jsonStr){
        if(lgRankingSDK != null){
            try {
                Method method = lgRankingSDK.getClass().getMethod("convertSortedScoreToProfileWithScore",String.class);
                method.invoke(lgRankingSDK,jsonStr);
            } catch (Exception e) {
                Log.e(TAG,"convertSortedScoreToProfileWithScore"+e.toString());
                lgUnityListener.sendMessage(LGService.LGRankingConvertSortedScoreToProfileWithScore, -1, "convertSortedScoreToProfileWithScore fail!" + e.toString());
            }
        }
    }

    public void clearRankingCacheWithFactor(String jsonStr){
        if(lgRankingSDK != null){
            try {
                Method method = lgRankingSDK.getClass().getMethod("clearRankingCacheWithFactor",String.class);
                method.invoke(lgRankingSDK,jsonStr);
            } catch (Exception e) {
                Log.e(TAG,"clearRankingCacheWithFactor"+e.toString());
                lgUnityListener.sendMessage(LGService.LGRankingClearWithFactor, -1, "clearRankingCacheWithFactor fail!" + e.toString());
            }
        }
    }

    public void clearRankingCacheAll(){
        if(lgRankingSDK != null){
            try {
                Method method = lgRankingSDK.getClass().getMethod("clearRankingCacheAll");
                method.invoke(lgRankingSDK);
            } catch (Exception e) {
                Log.e(TAG,"clearRankingCacheAll"+e.toString());
                lgUnityListener.sendMessage(LGService.LGRankingClearAll, -1, "clearRankingCacheAll fail!" + e.toString());
            }
        }
    }

    /**
     * Present methods follow the same scheme: they do nothing without the module, and send -1 with
     * the exception text when the reflective call fails.
     */
    public void sendPresent(String jsonInfo){
        if(lgPresentSDK != null){
            try {
                Method method = lgPresentSDK.getClass().getMethod("sendPresent",String.class);
                method.invoke(lgPresentSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG,"sendPresent"+e.toString());
                lgUnityListener.sendMessage(LGService.LGPresentSendPresent, -1, "sendPresent fail!" + e.toString());
            }
        }
    }

    public void getPendingCount(String jsonInfo){
        if(lgPresentSDK != null){
            try {
                Method method = lgPresentSDK.getClass().getMethod("getPendingCount",String.class);
                method.invoke(lgPresentSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG,"getPendingCount"+e.toString());
                lgUnityListener.sendMessage(LGService.LGPresentGetPendingCount, -1, "getPendingCount fail!" + e.toString());
            }
        }
    }

    public void getPresentMetaData(String jsonInfo){
        if(lgPresentSDK != null){
            try {
                Method method = lgPresentSDK.getClass().getMethod("getPresentMetaData",String.class);
                method.invoke(lgPresentSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG,"getPresentMetaData"+e.toString());
                lgUnityListener.sendMessage(LGService.LGPresentGetMetaData, -1, "getPresentMetaData fail!" + e.toString());
            }
        }
    }

    public void getPendingList(String jsonInfo){
        if(lgPresentSDK != null){
            try {
                Method method = lgPresentSDK.getClass().getMethod("getPendingList",String.class);
                method.invoke(lgPresentSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG,"getPendingList"+e.toString());
                lgUnityListener.sendMessage(LGService.LGPresentGetPendingList, -1, "getPendingList fail!" + e.toString());
            }
        }
    }

    public void acceptPresent(String jsonInfo){
        if(lgPresentSDK != null){
            try {
                Method method = lgPresentSDK.getClass().getMethod("acceptPresent",String.class);
                method.invoke(lgPresentSDK,jsonInfo);
            } catch (Exception e) {
                Log.e(TAG,"acceptPresent"+e.toString());
                lgUnityListener.sendMessage(LGService.LGPresentAcceptPresent, -1, "acceptPresent fail!" + e.toString());
            }
        }
    }

    /**
     * Invokes the Push module's no-argument registerNNIClient method between start and end log
     * lines. A failure reports LGPushRegist with -1.
     */
    public void registerNNIClient(String jsonInfo){
        Log.d(TAG,"[registerNNIClient] start");
        if(lgPushSDK != null){
            try {
                Method method = lgPushSDK.getClass().getMethod("registerNNIClient");
                method.invoke(lgPushSDK);
            } catch (Exception e) {
                Log.e(TAG,"registerNNIClient"+e.toString());
                lgUnityListener.sendMessage(LGService.LGPushRegist, -1, "registerNNIClient fail!" + e.toString());
            }
        }
        Log.d(TAG,"[registerNNIClient] end");
    }

    /**
     * Same scheme, reported under LGPushUnRegist. The full stack trace is logged, not only the
     * exception text.
     */
    public void unregisterNNIClient(){
        Log.d(TAG,"[unregisterNNIClient] start");
        if(lgPushSDK != null){
            try {
                Method method = lgPushSDK.getClass().getMethod("unregisterNNIClient");
                method.invoke(lgPushSDK);
            } catch (Exception e) {
                Log.e(TAG,"unregisterNNIClient",e);
                lgUnityListener.sendMessage(LGService.LGPushUnRegist, -1, "unregisterNNIClient fail!" + e.toString());
            }
        }
        Log.d(TAG,"[unregisterNNIClient] end");
    }

    public void getNNIClientDeviceToken(){
        Log.d(TAG,"[getNNIClientDeviceToken] start");
        if(lgPushSDK != null){
            try {
                Method method = lgPushSDK.getClass().getMethod("getNNIClientDeviceToken");
                method.invoke(lgPushSDK);
            } catch (Exception e) {
                Log.e(TAG,"getNNIClientDeviceToken",e);
                lgUnityListener.sendMessage(LGService.LGPushGetNNIClientDeviceToken, -1, "getNNIClientDeviceToken fail!" + e.toString());
            }
        }
        Log.d(TAG,"[getNNIClientDeviceToken] end.");
    }

    /**
     * Unlike the NNI methods, this one looks up a method taking a String and passes the JSON
     * string through.
     */
    public void registerPushAdapter(String jsonInfo){
        Log.d(TAG,"[registerPushAdapter] start");
        if(lgPushSDK != null){
            try {
                Method method = lgPushSDK.getClass().getMethod("registerPushAdapter", String.class);
                method.invoke(lgPushSDK, jsonInfo);
            } catch (Exception e) {
                Log.e(TAG,"registerPushAdapter",e);
                lgUnityListener.sendMessage(LGService.LGPushRegisterPushAdapter, -1, "registerPushAdapter fail!" + e.toString());
            }
        }
        Log.d(TAG,"[getNNIClientDeviceToken] end.");
    }

    /**
     * Upper-cases the SIM's ISO country code. getCountryCode treats an empty result as invalid and
     * moves on to the configuration.
     */
    public static String getCountryCodeBySim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         return tm.getSimCountryIso().toUpperCase();
    }

    /**
     * Reads the JVM default locale's country and upper-cases it. This is the last source
     * getCountryCode consults before its literal fallback.
     */
    public static String getCountryCodeByLocale()
    {
        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     * Unlike the SIM and default-locale variants, this one returns the configuration's country
     * without upper-casing it.
     */
    public static String getCountryCodeByConfig(Context context) {
        Resources rs = context.getResources();
        Configuration cf = rs.getConfiguration();

        return cf.locale.getCountry();
    }

    // falls back from SIM to configuration to default locale, then "ZZ"
    public static String getCountryCode(Context context) {
        // Example: with an empty SIM country and a configuration country of 'US', the first check
        // fails, the second passes, and 'US' is returned without consulting the default locale. A
        // three-letter value such as 'USA' at any step also counts as invalid and moves the chain
        // on.
        String result = getCountryCodeBySim(context);

        if (!isValidCountryCode(result)) {
            result = getCountryCodeByConfig(context);
            if (!isValidCountryCode(result)) {
                result = getCountryCodeByLocale();
                result = isValidCountryCode(result)? result : "ZZ";
            }
        }
        return result;
    }

    /**
     * Accepts any non-null string of one or two characters and checks neither letters nor case, so
     * '1' passes while null, the empty string and three-character codes fail.
     */
    private static boolean isValidCountryCode(String countryCode)
    {
        return !TextUtils.isEmpty(countryCode) && countryCode.length() <= 2;
    }
}
