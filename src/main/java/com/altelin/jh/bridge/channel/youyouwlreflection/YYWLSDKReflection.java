/*
 * Routes a game's SDK calls to a channel implementation chosen at runtime. The class name comes
 * from a manifest meta-data entry and is loaded by reflection; if no name is set, a built-in
 * YYWLSdkProxy is used instead. Each public entry point stores the current Activity, creates the
 * proxy if needed, looks up a public method of the same name with matching parameter types, and
 * invokes it, usually on the UI thread through runOnMain. The setSdk*Listener methods each build
 * one wrapper callback, which the channel side reads through the getters. The wrappers update the
 * shared privacy, init and login flags and pass results to the game's listener on the main thread,
 * and a login that arrives before init succeeds is replayed from the init-success wrapper.
 */
package com.altelin.jh.bridge.channel.youyouwlreflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.altelin.jh.bridge.callback.IBridgeAllowPrivacyAgreementCallBack;
import com.altelin.jh.bridge.callback.IBridgeAuthenticationCallBack;
import com.altelin.jh.bridge.callback.IBridgeExitGameCallBack;
import com.altelin.jh.bridge.callback.IBridgeInitCallBack;
import com.altelin.jh.bridge.callback.IBridgeLoginCallBack;
import com.altelin.jh.bridge.callback.IBridgeLogoutCallBack;
import com.altelin.jh.bridge.callback.IBridgePaymentCallBack;
import com.altelin.jh.bridge.callback.IBridgeRunOnMainCallback;
import com.altelin.jh.bridge.callback.IBridgeUploadRoleCallBack;
import com.altelin.jh.bridge.entity.BridgeAccountEntity;
import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRealNameInfo;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;
import com.altelin.jh.bridge.uitl.BridgeLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One process-wide instance holds all bridge state: the loaded proxy, the cached manifest info,
 * the most recent Activity and the flow flags. Every entry point and every callback wrapper reads
 * and writes these same fields.
 */
public class YYWLSDKReflection {
    private final static Boolean IS_UN_LINE = false;
    /**
     * Returns whichever Activity was most recently passed to an entry point. It stays null until
     * one of the Activity-taking methods has been called.
     */
    public Activity getActivity() {
        return mActivity;
    }

    private static final String TAG = "dyna_YYWLSDKReflection";
    /**
     * Manifest meta-data key whose string value is the fully qualified name of the channel class.
     * initSdkProxy reads it once and caches the value in channelClassMain.
     */
    private final String CLASS_MAIN_KEY = "YOUYOUWL_CLASS_MAIN";

    /**
     * Every entry point overwrites this field, and the callback wrappers pass it to runOnMain to
     * decide which thread delivers results. While it is null, results are delivered on the thread
     * that fired the callback.
     */
    private Activity mActivity;
    /**
     * Set only by login. The init-success wrapper uses it to replay a login that was requested
     * before init had finished.
     */
    private Activity loginActivity;
    /**
     * Runtime class of sdkProxy; transferMethod looks methods up on it. It is null until the proxy
     * has loaded, and reset to null if loading fails.
     */
    private Class libProviderClazz;
    /**
     * Instance that receives every reflective invoke. It is created at most once, and once
     * non-null it is never replaced.
     */
    private IYYWLSdkProxy sdkProxy;
    private ApplicationInfo applicationInfo;
    /**
     * Boxed flag that starts as null. reflection() compares it with Boolean.TRUE, so null counts
     * the same as not loaded.
     */
    private Boolean isReflection;
    /**
     * Cached channel class name. If the manifest lookup returns an empty string it stays empty,
     * and the built-in proxy is chosen.
     */
    private String channelClassMain=null;
    /**
     * Guards privacyAuthorization against re-entry while a request is pending. The privacy wrapper
     * clears it on agree or refuse.
     */
    private boolean isExecutePrivacyAuthorization = false;
    /**
     * Guards init against re-entry while init is pending. The init wrapper clears it on success or
     * failure.
     */
    private boolean isExecuteInit = false;
    /**
     * Becomes true only in the init-success wrapper and is never reset in this class. login
     * forwards to the channel only when it is true.
     */
    private boolean isInitSucess = false;
    /**
     * Set when login arrives before init has succeeded. The init-success wrapper clears it after
     * replaying the login.
     */
    private boolean  isDelayedShowLoinPage = false;
    /**
     * Set by login success and cleared by login fail, login cancel and logout success. While it is
     * true, login refuses to call the channel again.
     */
    private boolean isLoginSucess = false;
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;//允许隐私协议
    private IBridgeInitCallBack sdkChannelInitListener;//初始化
    private IBridgeLoginCallBack sdkChannelLoginListener;//登陆
    private IBridgePaymentCallBack sdkChannelPayListener;//支付
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;//回传游戏角色信息
    private IBridgeExitGameCallBack sdkChannelExitListener;//退出
    private IBridgeLogoutCallBack sdkChannelLogoutListener;//注销
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;//实名认证

    /**
     * The private constructor forces all access through getInstance, so every caller shares the
     * same state.
     */
    private YYWLSDKReflection() {
    }


    /**
     * Returns the shared instance. The holder idiom creates it on first call, and JVM class
     * initialization keeps that creation to a single time across threads.
     */
    public static final YYWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final YYWLSDKReflection INSTANCE = new YYWLSDKReflection();
    }
    /**
     * 根据key名称获取manifest配置的信息
     *
     * @param mContext 上下文
     * @param key      配置key值
     * @return key所对应的value值
     */
    private String getMetaDataByName(Context mContext, String key) {
        // ApplicationInfo is cached only after a successful lookup. If the lookup throws, nothing
        // is cached and "" is returned, so a later call tries again.
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
                return "";
            }
        }
        // A key missing from the manifest meta-data yields "" instead of null, which callers treat
        // through TextUtils.isEmpty.
        String data = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(key, "");
        BridgeLog.w(TAG, key + "=" + data);
        return data;
    }
    /**
     * 初始化实际的渠道实现类
     *
     * @param mContext 上下文
     */
    private synchronized void initSdkProxy(Context mContext) {
        // Synchronized and guarded by the null check, so concurrent callers build the proxy at
        // most once. A null context leaves everything untouched, and the later transferMethod call
        // then returns null.
        if (sdkProxy == null && mContext != null) {
            // The manifest is read only while no name is cached. After the first non-empty read,
            // later calls reuse that name.
            if (TextUtils.isEmpty(channelClassMain)) {
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);//获取配置的渠道实现类及路径
            }
            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    // The named class must have a public no-argument constructor and must
                    // implement IYYWLSdkProxy. A ClassNotFoundException, an instantiation error or
                    // a ClassCastException all fall into the catch below.
                    libProviderClazz = Class.forName(channelClassMain);
                    sdkProxy = (IYYWLSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // On failure both fields are reset so that reflection() reports not loaded.
                    // channelClassMain keeps the bad name, so the next entry point retries the
                    // same class.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // No class is configured, so the built-in proxy is used. Its own runtime class
                // becomes the target for method lookups.
                isReflection = true;
                sdkProxy = new YYWLSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }


    /**
     * 检查渠道实现类是否加载成功
     */
    private boolean reflection() {
        // All three conditions must hold. For example, after a failed load isReflection is still
        // null and sdkProxy is null, so the check fails and the error is logged.
        if (Boolean.TRUE.equals(isReflection) && sdkProxy != null && libProviderClazz != null) {
            return true;
        }
        BridgeLog.e(TAG, "libInterface load fail");
        return false;
    }

    /**
     * 通过方法名和参数匹配对应方法
     *
     * @param methodName    方法名
     * @param parameterTypes 参数
     * @return 对应方法
     */
    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        Method libMethod;
        if (!reflection()) {
            return null;
        }
        try {
            // getMethod finds only public methods, including inherited ones, and needs the exact
            // parameter types. For example, onActivityResult must be declared with primitive int,
            // not Integer, or the lookup fails.
            libMethod = libProviderClazz.getMethod(methodName, parameterTypes);
            libMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            libMethod = null;
            // A missing method is logged and null is returned. Every caller checks for null and
            // skips the invoke, so an unimplemented channel method does nothing.
            callMetoidException(e);
        }
        return libMethod;
    }




    //-------------------------------------------------------------------------------
    // 以下为sdk实现的方法
    //-------------------------------------------------------------------------------
    /**
     * 通过反射调用MultiDex.install
     */
    private final static String MULTIDEX = "android.support.multidex.MultiDex";
    /**
     * Creates the proxy first and then calls the support library's static MultiDex.install by
     * reflection. If that class is absent, the exception is only logged and nothing else happens.
     */
    public void multiDexInstall(Application application) {
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            initSdkProxy(application);
            Class<?> clazz = Class.forName(MULTIDEX);
            Method method = clazz.getMethod("install", Application.class);
            // install is static, so the receiver argument is null.
            method.invoke(null, application);
        }catch (Exception e){
            Log.w(TAG, e.toString());
        }
    }
    /**
     * Runs on the calling thread without runOnMain, because there is no Activity at the
     * Application stage.
     */
    public void initApplication(Application app) {
        BridgeLog.i(TAG, "call initApplication() Method");
        initSdkProxy(app);
        Method method = transferMethod("initApplication", Application.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy,app);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }


    public void attachBaseContext(Application app, Context con) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        initSdkProxy(app);
        // Order matters here: the proxy is created, then MultiDex is installed, and only then is
        // the channel's attachBaseContext invoked with both arguments.
        multiDexInstall(app);
        Method method = transferMethod("attachBaseContext", Application.class,Context.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy,app,con);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * Forwards Application termination to the channel on the calling thread.
     */
    public void onTerminate(Application app) {
        BridgeLog.i(TAG, "call onTerminate() Method");
        initSdkProxy(app);
        Method method = transferMethod("onTerminate", Application.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy,app);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    public void onConfigurationChanged(Application app, Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        initSdkProxy(app);
        // The Application overload looks up the channel method named
        // onApplcationConfigurationChanged. The Activity overload further down looks up
        // onConfigurationChanged, so the two reach different channel methods.
        Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, app, newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }


    /**
     * Records the Activity and asks the channel for privacy consent. A second call made before the
     * agree or refuse callback fires is only logged.
     */
    public void privacyAuthorization(Activity activity){
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        this.mActivity = activity;
        if (!isExecutePrivacyAuthorization) {
            // The flag is set before the task is posted, so a call arriving while the task is
            // still queued is already rejected.
            isExecutePrivacyAuthorization = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // mActivity is read when the task runs, not when it was posted. If another
                    // entry point ran in between, the newer Activity is the one passed to the
                    // channel.
                    initSdkProxy(mActivity);
                    Method method = transferMethod("privacyAuthorization", Activity.class);
                    if (method != null) {
                        try {
                            method.invoke(sdkProxy, mActivity);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            isExecutePrivacyAuthorization = false;
                            callMetoidException(e);
                        }
                    }else{
                        isExecutePrivacyAuthorization = false;
                    }
                }
            });
        }else{
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }

    /**
     * Starts channel initialization once per pending attempt. The init wrapper clears
     * isExecuteInit on success or failure, which allows a retry after a failure.
     */
    public void init(Activity activity){
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = activity;
        if (!isExecuteInit) {
            isExecuteInit = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    initSdkProxy(mActivity);
                    Method method = transferMethod("init", Activity.class);
                    if (method != null) {
                        try {
                            method.invoke(sdkProxy, mActivity);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            isExecuteInit = false;
                            callMetoidException(e);
                        }
                    }else{
                        isExecuteInit = false;
                    }
                }
            });
        }else{
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");

        }
    }


    /**
     * The whole decision happens inside the main-thread task: refuse if already logged in, forward
     * if init has succeeded, otherwise mark the login as delayed.
     */
    public void login(Activity activity){
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = activity;
        this.loginActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                if (!isLoginSucess) {
                    // Before init succeeds the channel is not called. The request is remembered so
                    // that onInitSucess can call login(loginActivity) later.
                    if (isInitSucess) {
                        initSdkProxy(mActivity);
                        Method method = transferMethod("login", Activity.class);
                        if (method != null) {
                            try {
                                method.invoke(sdkProxy, mActivity);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                callMetoidException(e);
                            }
                        }
                    } else {
                        BridgeLog.e(TAG, "初始化未完成,调用登录界面延时显示登录界面！");
                        isDelayedShowLoinPage = true;
                    }
                }else {
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                }
            }
        });
    }

    /**
     * mBridgePaymentEntity.toString() is called before anything else, so a null entity throws
     * here, before the Activity is stored or anything is posted.
     */
    public void pay(Activity activity, final BridgePaymentEntity mBridgePaymentEntity){
        BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The channel method must declare exactly (Activity, BridgePaymentEntity) to be
                // found.
                Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, mBridgePaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Asks the channel for the player's real-name status. The result comes back through the
     * wrapper built by setSDKRealnameListener.
     */
    public void queryRealname(Activity activity){
        BridgeLog.i(TAG, "call queryRealname() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("queryRealname", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * As with pay, rolesInfo.toString() runs first, so a null rolesInfo throws immediately.
     */
    public void submitRoleInfo(Activity activity, final BridgeRoleInfoEntity rolesInfo) {
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("submitRoleInfo", Activity.class, BridgeRoleInfoEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, rolesInfo);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards logout to the channel. isLoginSucess changes only when the logout wrapper reports
     * success.
     */
    public void logout(Activity activity) {
        BridgeLog.i(TAG, "call logout() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("logout", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * Forwards the exit request to the channel. The outcome comes back through the exit wrapper as
     * success, cancel or fail.
     */
    public void exit(Activity activity){
        BridgeLog.i(TAG, "call exit() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("exit", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * This and the other lifecycle methods below all follow one pattern: store the Activity, go to
     * the main thread, create the proxy if needed, then call the channel method of the same name
     * with the Activity.
     */
    public void onResume(Activity activity) {
        BridgeLog.i(TAG, "call onResume() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onResume", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * Forwards onPause to the channel on the main thread.
     */
    public void onPause(Activity activity) {
        BridgeLog.i(TAG, "call onPause() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onPause", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * Forwards onStop to the channel on the main thread.
     */
    public void onStop(Activity activity) {
        BridgeLog.i(TAG, "call onStop() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onStop", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards onDestroy to the channel on the main thread. mActivity keeps pointing at this
     * Activity afterwards.
     */
    public void onDestroy(Activity activity) {
        BridgeLog.i(TAG, "call onDestroy() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onDestroy", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * Forwards onStart to the channel on the main thread.
     */
    public void onStart(Activity activity) {
        BridgeLog.i(TAG, "call onStart() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onStart", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * Forwards onRestart to the channel on the main thread.
     */
    public void onRestart(Activity activity) {
        BridgeLog.i(TAG, "call onRestart() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onRestart", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * The intent is captured as a final local variable, so the posted task passes exactly the
     * Intent given to this call, even if a later call changes mActivity.
     */
    public void handleIntent(Activity activity, final Intent intent) {
        BridgeLog.i(TAG, "call handleIntent() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("handleIntent", Activity.class, Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * The request and result codes and the data are captured at call time and handed unchanged to
     * the channel's onActivityResult.
     */
    public void  onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data){
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The lookup uses primitive int.class, while invoke receives boxed Integers.
                // Reflection unboxes them to match the primitive parameters.
                Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, requestCode, resultCode, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * The arrays are passed by reference, so the channel sees the same array objects the caller
     * gave.
     */
    public void  onRequestPermissionsResult(Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // String[].class and int[].class must match the channel method's parameter types
                // exactly for getMethod to succeed.
                Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, requestCode, permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * Forwards back-press handling to the channel on the main thread.
     */
    public void onBackPressed(Activity activity) {
        BridgeLog.i(TAG, "call onBackPressed() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onBackPressed", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * The Activity-level overload maps to the channel's onConfigurationChanged, separate from the
     * Application-level mapping above.
     */
    public void  onConfigurationChanged(Activity activity, final Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, newConfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }




    //------------------------------------------------------------------------------------------
    // 以下sdk方法的工具方法
    //------------------------------------------------------------------------------------------

    /**
     * 辅助工具方法
     * 使用场景：调用sdk方法中需要更新ui时
     */
    public static void runOnMain(Activity activity, IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // A null callback does nothing. A null activity runs the callback on the current thread.
        // Off the main thread, the call is posted with runOnUiThread and returns before the
        // callback runs. On the main thread, the callback runs before this method returns.
        if (mIBridgeRunOnMainCallback != null) {
            if (activity != null) {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
                    // Logs the current stack so the log shows which off-main-thread caller
                    // triggered the thread switch.
                    BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
                    BridgeLog.i(TAG, "Start switching threads");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BridgeLog.i(TAG, "switching threads sucess callback run Method");
                            mIBridgeRunOnMainCallback.run();
                        }
                    });
                }else {
                    mIBridgeRunOnMainCallback.run();
                }
            }else {
                mIBridgeRunOnMainCallback.run();
            }
        }
    }

    /**
     * Logs the exception's own toString, then a stack trace taken at this point through new
     * Throwable. The second trace shows where the failure was handled, not where e was thrown.
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }





    //------------------------------------------------------------------------------------------
    // 以下sdk回调的接口
    //------------------------------------------------------------------------------------------

    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        // The wrapper is built only on the first call. Later calls with a different listener are
        // ignored, because the existing wrapper keeps the listener it was created with.
        if (sdkChannelAllowPrivacyAgreementListener == null) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {

                    // Clearing the guard lets privacyAuthorization run again after the user has
                    // answered.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    // The listener null check happens inside the task, so a null game listener
                    // only skips the forward. The flag reset above still happens.
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkAllowPrivacyAgreementListener != null) {
                                BridgeLog.i(TAG, "call sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement() Method");
                                sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement();
                            }
                        }
                    });
                }
                @Override
                public void onRefuseAllowPrivacyAgreement() {

                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk onRefuseAllowPrivacyAgreement");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkAllowPrivacyAgreementListener != null) {
                                BridgeLog.i(TAG, "call sdkAllowPrivacyAgreementListener.onRefuseAllowPrivacyAgreement() Method");
                                sdkAllowPrivacyAgreementListener.onRefuseAllowPrivacyAgreement();
                            }
                        }
                    });
                }
            };
        }
    }




    /**
     * Builds the init wrapper once. Its success path also replays a login that was requested
     * before init had finished.
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {

                    // Both flags change before the game is notified. Once isInitSucess is true,
                    // login calls go straight to the channel.
                    isInitSucess = true;
                    isExecuteInit = false;
                    BridgeLog.i(TAG, "callback channel sdk init sucess ");
                    if (sdkInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitSucess() Method");
                                sdkInitListener.onInitSucess(msg);
                            }
                        });
                    }

                    //判断是否显示登陆界面
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        isDelayedShowLoinPage = false;
                    }

                }

                @Override
                public void onInitFail(final int code, final String failMsg) {

                    // On failure only the init guard is cleared, so init can be retried.
                    // isInitSucess is left unchanged.
                    isExecuteInit = false;
                    BridgeLog.i(TAG, "callback channel sdk init fail ");
                    if (sdkInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitFail() Method");
                                sdkInitListener.onInitFail(code, failMsg);
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * Builds the login wrapper once. Its three outcomes keep isLoginSucess in step with the
     * channel's login state.
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {
                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {

                    // While this is true, login logs a refusal instead of calling the channel.
                    // Only logout success, login fail or login cancel reset it.
                    isLoginSucess = true;
                    // accountBean.toString() runs unconditionally here, so the channel must pass a
                    // non-null account on success.
                    BridgeLog.i(TAG, "callback channel sdk login sucess " + accountBean.toString());
                    if (sdkLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginSucess() Method");
                                sdkLoginListener.onLoginSucess(accountBean);
                            }
                        });
                    }
                }

                @Override
                public void onLoginFail(final int code, final String failMsg) {

                    // A failed login leaves the user logged out, so a later login call is
                    // forwarded again.
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login fail ");
                    if (sdkLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginFail() Method");
                                sdkLoginListener.onLoginFail(code, failMsg);
                            }
                        });
                    }
                }

                @Override
                public void onLoginCancel() {

                    // A cancelled login also clears the flag, so the user may retry.
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login cancel ");
                    if (sdkLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginCancel() Method");
                                sdkLoginListener.onLoginCancel();
                            }
                        });
                    }

                }
            };
        }
    }

    /**
     * Builds the payment wrapper once. None of the four outcomes changes any shared flag; each one
     * is only forwarded.
     */
    public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        if (sdkChannelPayListener == null) {
            sdkChannelPayListener = new IBridgePaymentCallBack() {
                @Override
                public void onPaymentSucess() {

                    BridgeLog.i(TAG, "callback channel sdk payment sucess");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            // The null check is inside the main-thread task, unlike the init and
                            // login wrappers, where it wraps runOnMain. Either way a null listener
                            // means nothing is delivered.
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentSucess() Method");
                                sdkPayListener.onPaymentSucess();
                            }
                        }
                    });
                }

                @Override
                public void onPaymentCancel() {

                    BridgeLog.i(TAG, "callback channel sdk payment cancel");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentCancel() Method");
                                sdkPayListener.onPaymentCancel();
                            }
                        }
                    });

                }

                @Override
                public void onPaymentChecking() {

                    BridgeLog.i(TAG, "callback channel sdk payment checking");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentChecking() Method");
                                sdkPayListener.onPaymentChecking();
                            }
                        }
                    });
                }

                @Override
                public void onPaymentFail(final int code, final String failMsg) {

                    BridgeLog.i(TAG, "callback channel sdk payment fail");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentFail() Method");
                                sdkPayListener.onPaymentFail(code, failMsg);
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * Builds the role-upload wrapper once. Both success and failure are forwarded without changing
     * state.
     */
    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        if (sdkChannelRoleListener == null) {
            sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {
                @Override
                public void onUploadRoleSucess() {

                    BridgeLog.i(TAG, "callback channel sdk upload role info sucess");
                    if (sdkRoleListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleSucess() Method");
                                sdkRoleListener.onUploadRoleSucess();
                            }
                        });
                    }
                }
                @Override
                public void onUploadRoleFail(final int code, final String failMsg) {

                    BridgeLog.i(TAG, "callback channel sdk upload role info fail");
                    if (sdkRoleListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleFail() Method");
                                sdkRoleListener.onUploadRoleFail(code, failMsg);
                            }
                        });
                    }
                }
            };
        }
    }
    //游戏退出回调
    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        if (sdkChannelExitListener == null) {
            sdkChannelExitListener = new IBridgeExitGameCallBack() {
                @Override
                public void onExitGameSucess() {

                    BridgeLog.i(TAG, "callback channel sdk exit game sucess");
                    if (sdkExitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameSucess() Method");
                                sdkExitListener.onExitGameSucess();
                            }
                        });
                    }

                }

                @Override
                public void onExitGameCancel() {

                    BridgeLog.i(TAG, "callback channel sdk exit game cancel");
                    if (sdkExitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameCancel() Method");
                                sdkExitListener.onExitGameCancel();
                            }
                        });
                    }

                }

                @Override
                public void onExitGameFail(final int code, final String failMsg) {

                    BridgeLog.i(TAG, "callback channel sdk exit game fali");
                    if (sdkExitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameFail() Method");
                                sdkExitListener.onExitGameFail(code, failMsg);
                            }
                        });
                    }
                }
            };
        }
    }


    //实名认证回调
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
        // The wrapper implements only the success callback. The real-name info object is passed to
        // the game listener unchanged.
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
        if (sdkChannelAuthenticationListener == null) {
            sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {
                @Override
                public void onAuthenticationSucess(final BridgeRealNameInfo mBridgeRealNameInfo) {
                    BridgeLog.i(TAG, "callback channel sdk onAuthenticationSucess sucess");
                    if (mIBridgeAuthenticationCallBack != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call mIYZYZAuthenticationCallBack.onAuthenticationSucess() Method");
                                mIBridgeAuthenticationCallBack.onAuthenticationSucess(mBridgeRealNameInfo);
                            }
                        });

                    }
                }
            };
        }
    }

    /**
     * Returns null until setSDKRealnameListener has been called. The channel side fetches this
     * wrapper to report results.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    /**
     * Builds the logout wrapper once. Only a successful logout clears isLoginSucess, which lets
     * login run again.
     */
    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");

                    // The flag is cleared before the game is notified, so a login call made from
                    // inside the game's onLogoutSucess is already allowed through.
                    isLoginSucess = false;
                    if (sdkLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutSucess() Method");
                                sdkLogoutListener.onLogoutSucess();
                            }
                        });
                    }
                }

                @Override
                public void onLogoutFail(final int code, final String failMsg) {

                    // A failed logout leaves isLoginSucess unchanged, so the session still counts
                    // as logged in.
                    BridgeLog.i(TAG, "callback channel sdk Logout fail");
                    if (sdkLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutFail() Method");
                                sdkLogoutListener.onLogoutFail(code, failMsg);
                            }
                        });
                    }
                }

                @Override
                public void onLogoutCancel() {

                    // A cancelled logout also keeps the login state, so further login calls are
                    // still refused.
                    BridgeLog.i(TAG, "callback channel sdk Logout cancel");
                    if (sdkLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutCancel() Method");
                                sdkLogoutListener.onLogoutCancel();
                            }
                        });
                    }

                }
            };
        }
    }


    /**
     * Each getter below returns null until its matching setter has run once. After that it always
     * returns that first wrapper.
     */
    public IBridgeAllowPrivacyAgreementCallBack getSdkChannelAllowPrivacyAgreementListener() {
        return sdkChannelAllowPrivacyAgreementListener;
    }

    public IBridgeInitCallBack getSdkChannelInitListener() {
        return sdkChannelInitListener;
    }

    public IBridgeLoginCallBack getSdkChannelLoginListener() {
        return sdkChannelLoginListener;
    }

    public IBridgePaymentCallBack getSdkChannelPayListener() {
        return sdkChannelPayListener;
    }

    public IBridgeUploadRoleCallBack getSdkChannelRoleListener() {
        return sdkChannelRoleListener;
    }

    public IBridgeExitGameCallBack getSdkChannelExitListener() {
        return sdkChannelExitListener;
    }

    public IBridgeLogoutCallBack getSdkChannelLogoutListener() {
        return sdkChannelLogoutListener;
    }

}
