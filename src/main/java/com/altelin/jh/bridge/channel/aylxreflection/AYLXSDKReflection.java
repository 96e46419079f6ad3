/*
 * Routes the game's Application and Activity lifecycle calls and its SDK operations (privacy
 * prompt, init, login, pay, real-name query, role upload, logout, exit) to one IAYLXSdkProxy
 * object, through a single shared instance. The proxy class is resolved lazily, on the first call
 * that has a Context. Its name comes from the manifest meta-data key AYLX_CLASS_MAIN, and
 * AYLXSdkProxy is used when that key is empty. Each forwarded call looks up a public method by
 * name and exact parameter types and invokes it reflectively; failures are logged, never thrown.
 * Activity-scoped calls are moved onto the main thread by runOnMain. The listener setters wrap the
 * game's callbacks in channel-facing wrappers, exposed by the getters, which update shared flags
 * (init done, login done, once-only guards, deferred login) before forwarding results on the main
 * thread.
 */
package com.altelin.jh.bridge.channel.aylxreflection;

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

import com.mch.baselibrary.constant.LoginContants;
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
 * 通过反射调用渠道sdk实现类的桥梁层代理
 */
public class AYLXSDKReflection {
    /**
     * Log tag shared by every message this class writes, both through BridgeLog and through
     * android.util.Log.
     */
    private final static String TAG = "dyna_AYLXSDKReflection";

    /**
     * Stays null until a proxy is created, and reflection() treats null the same as false. A later
     * failed load leaves the earlier value in place, but the null proxy still makes reflection()
     * fail.
     */
    private Boolean isReflection;
    /**
     * The class on which every method lookup is done. It is the reflectively loaded class or the
     * default proxy's runtime class, and it is reset to null when loading fails.
     */
    private Class libProviderClazz;
    /**
     * Stored exactly as given, so getChannelData returns it even when forwarding it to the proxy
     * did not happen.
     */
    private String channelData;

    /**
     * Manifest meta-data key whose string value is the fully qualified name of the implementation
     * class to load.
     */
    private final String CLASS_MAIN_KEY = "AYLX_CLASS_MAIN";
    /**
     * Cached class name. Once it is non-empty the meta-data is not read again, so a failed load is
     * retried later with the same name.
     */
    private String channelClassMain = null;

    /**
     * Receiver of every Method.invoke. It is created at most once successfully, because
     * initSdkProxy only does work while it is still null.
     */
    private IAYLXSdkProxy sdkProxy;


    /**
     * Channel-facing wrapper callbacks. Each is created only by the first call of its setter and
     * then kept for the life of the process.
     */
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;

    /**
     * Cached the first time meta-data is read successfully, so later lookups skip the
     * PackageManager query.
     */
    private ApplicationInfo applicationInfo;
    /**
     * Set by every Application-level entry point. setChannelData uses it to resolve the proxy, so
     * it is null until one of those entry points has run.
     */
    private Application mApplication;
    /**
     * Overwritten by every Activity-level call. The callback wrappers read it at callback time to
     * pick the thread to forward on.
     */
    private Activity mActivity;


    /**
     * Returns the Activity passed to the most recent Activity-level call, or null before any.
     */
    public Activity getActivity() {
        return mActivity;
    }


    /**
     * Once-only guard for privacyAuthorization. It is set on the first call and cleared only when
     * the privacy wrapper reports agree or refuse.
     */
    private boolean isExecutePrivacyAuthorization = false;
    /**
     * Once-only guard for init. It is cleared only when the init wrapper reports success or
     * failure, so a second init is possible only after the channel answers.
     */
    private boolean isExecuteInit = false;
    /**
     * Gate for login. It is set by the init wrapper on success, and nothing resets it.
     */
    private boolean isInitSucess = false;

    /**
     * Records that login was asked for before init succeeded. The init success wrapper consumes it
     * and replays the login.
     */
    private boolean isDelayedShowLoinPage = false;
    /**
     * Activity from the most recent login call, kept so the deferred login can be replayed on the
     * same screen.
     */
    private Activity loginActivity;

    /**
     * Blocks new login requests while true. Logout success, login failure and login cancel clear
     * it.
     */
    private boolean isLoginSucess = false;


    /**
     * Holder idiom: the JVM creates INSTANCE during class initialization on the first getInstance
     * call, which gives lazy, thread-safe creation without locking.
     */
    private static class SingletonHolder {
        private static final AYLXSDKReflection INSTANCE = new AYLXSDKReflection();
    }

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private AYLXSDKReflection() {
    }

    /**
     * Every caller shares this one instance, so the flags and listeners above are process-wide.
     */
    public static final AYLXSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static final Boolean IS_UN_LINE = false;

    /**
     * 获取配置文件信息，
     *
     * @param context
     * @param key
     * @return
     */
    private String getMetaDataByName(Context context, String key) {
        // An empty string is the failure result, so callers that test with TextUtils.isEmpty
        // cannot tell a missing key from a failed lookup.
        String value = "";
        // A failed fetch leaves the cache null, so the next call queries PackageManager again.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e1) {
                //必须加上 此key 值
                BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
                // The key name is logged so a missing configuration shows up in logs, not as an
                // exception.
                return value;
            }
        }
        // metaData is null when the manifest application has no meta-data entries at all. That
        // case also yields "".
        if (applicationInfo.metaData == null) {
            return value;
        }
        // The "" default covers a key that is absent from an otherwise populated Bundle.
        value = applicationInfo.metaData.getString(key, "");
        BridgeLog.w(TAG, key + "=" + value);
        return value;
    }

    /**
     * -----------------------------------------------------------------------------------------------------------------
     * ***********************反射手动添加的方法**********************
     * -----------------------------------------------------------------------------------------------------------------
     **/

    /**
     * 保存渠道数据并转交给渠道sdk实现类
     *
     * @param channelData
     */
    public void setChannelData(String channelData) {
        // Assigned before proxy resolution, so the local copy survives even if the proxy cannot be
        // loaded.
        this.channelData = channelData;

        BridgeLog.i(TAG, "call setChannelData() Method");

        //如果上一次没有设置，则初始化渠道sdk反射工具类引用
        initSdkProxy(mApplication);

        // The lookup returns null when no proxy is loaded or the class has no public
        // setChannelData(String), and then the value is only kept locally. If no Application entry
        // point has run yet, mApplication is null, so resolution is skipped and the proxy may
        // still be absent here.
        Method method = transferMethod("setChannelData", String.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, channelData);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 设置渠道用户id
     *
     * @param channelUserId
     */
    public void setChannelUserId(String channelUserId) {
        // Null or empty ids are ignored, which keeps any id already stored in LoginContants
        // instead of clearing it.
        if (!TextUtils.isEmpty(channelUserId)) {
            BridgeLog.i(TAG, "桥梁层设置ChannelUserId=" + channelUserId);
            LoginContants.getInstance().setChannelUserId(channelUserId);
        }
    }

    /**
     * Returns the last value given to setChannelData, or null if it was never called.
     */
    public String getChannelData() {
        return channelData;
    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓反射渠道sdk专用方法↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     **/

    /**
     * 获取渠道代理方法
     *
     * @param mContext
     */
    private synchronized void initSdkProxy(Context mContext) {
        // Synchronized so that calls arriving at once from the main thread and a worker thread
        // cannot create two proxies. The method does nothing once a proxy exists or when no
        // Context is given; a null Context leaves the proxy absent and the following lookup fails.
        if (sdkProxy == null && mContext != null) {

            // The name is read only while still empty, so the manifest is consulted at most until
            // a non-empty name is found.
            if (TextUtils.isEmpty(channelClassMain)) {
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }

            // An empty name, whether missing from the manifest or unreadable, selects the built-in
            // AYLXSdkProxy.
            if (TextUtils.isEmpty(channelClassMain)) {
                // 未配置实现类时使用默认代理
                isReflection = true;
                sdkProxy = new AYLXSdkProxy();
                // The lookups then run against the default proxy's runtime class, so its public
                // methods decide which calls get through.
                this.libProviderClazz = sdkProxy.getClass();
            } else {
                try {
                    // Class.forName uses this class's loader. newInstance needs an accessible
                    // no-argument constructor, and the cast fails unless the class implements
                    // IAYLXSdkProxy; every such failure lands in the catch below.
                    libProviderClazz = Class.forName(channelClassMain);
                    sdkProxy = (IAYLXSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // Both references are cleared together so reflection() reports failure. The
                    // cached name is kept, so the next call with a Context tries the same class
                    // again.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 获取游戏的分享链接
     *
     * @return
     */
    public synchronized String getGameShareUrlProxy(Activity activity) {

        // Stays "" when the proxy is missing, the method is not found or the invocation throws, so
        // callers always get a non-null value in those cases.
        String gameShareUrl = "";

        initSdkProxy(activity);
        // Unlike the Activity calls, this runs synchronously on the caller's thread, since it must
        // return a value.
        Method method = transferMethod("getGameShareUrl", Activity.class);

        if (method == null) {
            return gameShareUrl;
        }

        try {
            // Whatever the channel returns is passed back, including null if the channel returns
            // null.
            gameShareUrl = (String) method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            callMetoidException(e);
        }
        return gameShareUrl;
    }


    /**
     * ****************************************************************************************************************************************************
     * ****************************************************************************************************************************************************
     * ***********************************反射操作************************************************
     * ****************************************************************************************************************************************************
     * ****************************************************************************************************************************************************
     **/

    /**
     * 判断反射sdk动态装包是否成功
     *
     * @return
     */
    private boolean reflection() {
        // All four must hold. For example, after Class.forName fails, sdkProxy is null, so this
        // logs "libInterface load fail" and every forwarded call is skipped.
        if (isReflection == null || !isReflection || sdkProxy == null || libProviderClazz == null) {
            BridgeLog.e(TAG, "libInterface load fail");
            return false;
        }
        return true;
    }


    /**
     * 参数解析，及获取反射操作
     *
     * @param name
     * @param parameterTypes
     * @return
     */
    private Method transferMethod(String name, Class<?>... parameterTypes) {
        // Null is returned in both failure cases, so every caller uses a null check as its only
        // guard before invoking.
        Method method = null;
        if (!reflection()) {
            return method;
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly. A channel method declared with Integer where int.class is asked for
            // is therefore not found.
            method = libProviderClazz.getMethod(name, parameterTypes);
            // Allows invocation even when the declaring class itself is not public.
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // A missing method is logged and yields null, so a channel that leaves out an optional
            // call just skips it.
            callMetoidException(e);
        }
        return method;
    }


    /**
     * 异常处理
     *
     * @param e
     */
    private void callMetoidException(Exception e) {
        // Logs the exception's toString plus the stack of the current call site, since new
        // Throwable() captures where this method was reached, not where e was thrown.
        if (null != e) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓〈Application〉联运调用SDK生命周期〉↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     **/

    private static final String MULTIDEX = "android.support.multidex.MultiDex";

    /**
     * 通过反射执行 MultiDex.install
     *
     * @param application
     */
    public void multiDexInstall(Application application) {
        // mApplication is recorded first, so setChannelData can later resolve the proxy even if
        // MultiDex is unavailable.
        try {
            mApplication = application;
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            //1.加载sdk 内层宿主管理工具类
            initSdkProxy(application);

            //2.加载内层MD
            Class<?> multiDexClass = Class.forName(MULTIDEX);
            // MultiDex is reached by name, so nothing here needs it at compile time. If the class
            // is absent, the ClassNotFoundException is caught below and only logged.
            final Method mMethod = multiDexClass.getMethod("install", Application.class);
            // install is static, so the receiver passed to invoke is null.
            mMethod.invoke(null, application);

        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * @param application
     */
    public void initApplication(Application application) {
        // Runs on the caller's thread without runOnMain, because no Activity is available at
        // Application level.
        BridgeLog.i(TAG, "call initApplication() Method");
        mApplication = application;

        //1.加载sdk 内层宿主管理工具类
        initSdkProxy(application);

        // The channel receives the same Application that was used to resolve the proxy.
        Method method = transferMethod("initApplication", Application.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }


    /**
     * @param application
     * @param base
     */
    public void attachBaseContext(Application application, Context base) {
        // The order is: resolve the proxy, install MultiDex, then forward. multiDexInstall
        // resolves the proxy again, which is a no-op once a proxy exists.
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        mApplication = application;

        //1.加载sdk 内层宿主管理工具类
        initSdkProxy(application);

        //2.动态加载内层MD
        multiDexInstall(application);

        // Forwards both the Application and the base Context, so the channel can attach its own
        // context handling.
        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, application, base);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }


    /**
     * @param application
     */
    public void onTerminate(Application application) {

        // Forwarded synchronously on the caller's thread, like the other Application-level calls.
        BridgeLog.i(TAG, "call onTerminate() Method");
        mApplication = application;
        initSdkProxy(application);

        Method method = transferMethod("onTerminate", Application.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * @param application
     * @param newConfig
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        // This overload shares its public name with the Activity version below but forwards to a
        // differently named channel method.
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        mApplication = application;

        initSdkProxy(application);
        // The lookup name must match the channel class's declaration character for character,
        // including its spelling, or the call is silently skipped.
        Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, application, newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓〈Activity〉渠道专属隐私权代理〉↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     **/


    /**
     * 桥梁层执行,用户隐私授权弹框
     *
     * @param mActivity
     */
    public void privacyAuthorization(Activity mActivity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        // Stored before the guard check, so even an ignored repeat call updates the Activity that
        // later callbacks use.
        this.mActivity = mActivity;

        // The guard is set on the calling thread before the work is posted. Two quick calls before
        // the channel answers therefore give one forwarded request and one "Repeat call" log.
        if (!isExecutePrivacyAuthorization) {
            //桥梁层做一次性通知控制，防止重复调用
            isExecutePrivacyAuthorization = true;
            runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // The runnable reads the field at run time, not the parameter, so when the
                    // work is posted from a background thread a newer Activity passed in between
                    // is the one used.
                    initSdkProxy(AYLXSDKReflection.this.mActivity);
                    Method method = transferMethod("privacyAuthorization", Activity.class);
                    if (method != null) {
                        try {
                            method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            isExecutePrivacyAuthorization = false;
                            callMetoidException(e);
                        }
                    } else {
                        isExecutePrivacyAuthorization = false;
                    }
                }
            });
        } else {
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓〈Activity〉联运调用SDK生命周期〉↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     **/

    public void init(Activity mActivity) {
        // Same once-only pattern as privacyAuthorization. The guard is released by the init
        // wrapper's success or failure callback, or when init cannot be forwarded.
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = mActivity;

        // If the channel never answers, the guard stays set and every later init call is only
        // logged.
        if (!isExecuteInit) {
            //桥梁层做一次性通知控制，防止重复调用
            isExecuteInit = true;
            runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    initSdkProxy(AYLXSDKReflection.this.mActivity);
                    // The channel is expected to report its result through the wrapper returned by
                    // getSdkChannelInitListener, which sets isInitSucess.
                    Method method = transferMethod("init", Activity.class);
                    if (method != null) {
                        try {
                            method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            isExecuteInit = false;
                            callMetoidException(e);
                        }
                    } else {
                        isExecuteInit = false;
                    }
                }
            });
        } else {
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }


    public void login(Activity mActivity) {
        // loginActivity is recorded on every call, so a deferred login replays on the most
        // recently requested Activity.
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = mActivity;
        this.loginActivity = mActivity;

        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {

                // Both checks run inside the runnable, on the main thread when an Activity is
                // given, so they see the flags as they are when the work actually executes.
                if (isLoginSucess) {
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                    return;
                }

                //1、初始化完成调用登录方法,登录成功之后才记录操作状态
                if (isInitSucess) {
                    // Only reached after a successful init. The channel then reports its outcome
                    // through the login wrapper, which updates isLoginSucess.
                    initSdkProxy(AYLXSDKReflection.this.mActivity);
                    Method method = transferMethod("login", Activity.class);
                    if (method != null) {
                        try {
                            method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            callMetoidException(e);
                        }
                    }
                } else {
                    //2、初始化未完成调用登录方法,更新延时状态成功等待回掉
                    isDelayedShowLoinPage = true;
                    // Only one pending login is remembered: repeat calls before init just set the
                    // flag again and replace loginActivity. The init success wrapper calls
                    // login(loginActivity) and then clears the flag.
                    BridgeLog.e(TAG, "初始化未完成,调用登录界面延时显示登录界面！");
                }
            }
        });
    }


    public void pay(Activity mActivity, final BridgePaymentEntity mPaymentEntity) {
        // mPaymentEntity must be non-null, because its toString is called for logging before
        // anything else runs.
        BridgeLog.i(TAG, "call pay() Method parameter=" + mPaymentEntity.toString());
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                // The channel method must take exactly (Activity, BridgePaymentEntity). The entity
                // is handed over as is, and the outcome comes back through the payment wrapper.
                Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity, mPaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * 查询渠道要求的实名验证信息上报
     *
     * @param mActivity
     */
    public void queryRealname(Activity mActivity) {
        // The result is expected through the wrapper returned by
        // getSdkChannelAuthenticationListener.
        BridgeLog.i(TAG, "call queryRealname() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("queryRealname", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * 角色信息上报
     *
     * @param mActivity
     */
    public void submitRoleInfo(Activity mActivity, final BridgeRoleInfoEntity rolesInfo) {
        // rolesInfo must be non-null, because it is logged through toString before the call is
        // posted.
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                // The channel method must take exactly (Activity, BridgeRoleInfoEntity), and it
                // reports through the role upload wrapper.
                Method method = transferMethod("submitRoleInfo", Activity.class, BridgeRoleInfoEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity, rolesInfo);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * 登出
     *
     * @param mActivity
     */
    public void logout(Activity mActivity) {
        // Does not clear isLoginSucess itself. Only the logout wrapper's success callback does, so
        // login stays blocked until the channel confirms logout.
        BridgeLog.i(TAG, "call logout() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("logout", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    public void exit(Activity mActivity) {
        // The exit outcome comes back through the exit wrapper. This call only forwards the
        // request.
        BridgeLog.i(TAG, "call exit() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("exit", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onResume(Activity mActivity) {
        // Lifecycle forwarding: when called from the main thread with an Activity, the channel
        // runs synchronously inside this call; from another thread it runs later on the UI thread.
        BridgeLog.i(TAG, "call onResume() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onResume", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onPause(Activity mActivity) {
        // Also resolves the proxy if needed, so the first lifecycle call with an Activity can be
        // what loads the channel class.
        BridgeLog.i(TAG, "call onPause() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onPause", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onStop(Activity mActivity) {
        // A channel without a public onStop(Activity) makes the lookup fail, which is only logged.
        BridgeLog.i(TAG, "call onStop() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onStop", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onDestroy(Activity mActivity) {
        // The Activity is still stored in mActivity after this call, so later callbacks forward
        // through runOnUiThread of an Activity that is being destroyed.
        BridgeLog.i(TAG, "call onDestroy() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onDestroy", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onStart(Activity mActivity) {
        // Same forwarding pattern. The channel gets the Activity held in mActivity when the
        // runnable executes.
        BridgeLog.i(TAG, "call onStart() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onStart", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onRestart(Activity mActivity) {
        // Forwarded like the other lifecycle calls, with no state flags involved.
        BridgeLog.i(TAG, "call onRestart() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onRestart", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    public void handleIntent(final Activity mActivity, final Intent intent) {
        // The Intent is captured as a final local, so a posted runnable forwards the exact object
        // passed here.
        BridgeLog.i(TAG, "call handleIntent() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("handleIntent", Activity.class, Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity, intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onActivityResult(final Activity mActivity, final int requestCode, final int resultCode, final Intent data) {
        // The ints are boxed by invoke and unboxed for the channel. The lookup uses int.class, so
        // the channel must declare primitive int parameters.
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity, requestCode, resultCode, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onRequestPermissionsResult(final Activity mActivity, final int requestCode, final String[] permissions, final int[] grantResults) {
        // The arrays are passed by reference, so the channel sees the same permissions and
        // grantResults arrays the caller holds.
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                // The signature must match (Activity, int, String[], int[]) exactly for the lookup
                // to succeed.
                Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity, requestCode, permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onBackPressed(Activity mActivity) {
        // Only notifies the channel. Nothing here consumes or blocks the back press for the
        // caller.
        BridgeLog.i(TAG, "call onBackPressed() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onBackPressed", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onConfigurationChanged(Activity mActivity, final Configuration newConfig) {
        // Activity overload: it looks up onConfigurationChanged, while the Application overload
        // looks up a different name, so a channel can tell the two apart.
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(AYLXSDKReflection.this.mActivity);
                Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, AYLXSDKReflection.this.mActivity, newConfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * 桥梁层回调
     *
     * @param mActivity
     * @param mIBridgeRunOnMainCallback
     */
    public static void runOnMain(Activity mActivity, IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        //1、如果调用的接口不是主线程
        //2、并且接口不为空
        //3、将当前线程变换到主线程
        if (mIBridgeRunOnMainCallback != null) {
            // With a null Activity there is no way to post to the UI thread, so the callback runs
            // at once on the current thread, whatever thread that is.
            if (mActivity != null) {
                // Looper.myLooper() is null on a plain worker thread, which also differs from the
                // main looper and so takes the posting path.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final IBridgeRunOnMainCallback finalMIBridgeRunOnMainCallback = mIBridgeRunOnMainCallback;
                    BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
                    BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
                    BridgeLog.i(TAG, "Start switching threads");

                    // runOnUiThread posts the work, so the caller returns before the callback
                    // runs, and work posted from different threads runs in queue order.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BridgeLog.i(TAG, "switching threads sucess callback run Method");
                            finalMIBridgeRunOnMainCallback.run();
                        }
                    });
                } else {
                    //桥梁层回调
                    mIBridgeRunOnMainCallback.run();
                }
            } else {
                // Null Activity path: synchronous on the caller's thread.
                mIBridgeRunOnMainCallback.run();
            }
        }
    }


    /**
     * ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑〈Activity联运调用SDK生命周期〉↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
     **/


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓桥梁层提供回调接口〉↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     **/

    /**
     * 渠道指令返回，桥梁sdk再向平台发起请求的许可权限回调
     *
     * @param sdkAllowPrivacyAgreementListener
     */
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        // The wrapper captures the listener from the first call only. Later calls with a different
        // listener are logged but ignored, because the wrapper already exists.
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");

        if (sdkChannelAllowPrivacyAgreementListener == null) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {

                    //重置操作状态，允许再次执行隐私授权
                    isExecutePrivacyAuthorization = false;

                    // The guard is cleared before forwarding, so the game can call
                    // privacyAuthorization again from inside its own callback.
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    // Forwarding goes through the current mActivity. If it is null, the game's
                    // callback runs on whatever thread the channel called from.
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

                    //重置操作状态，允许再次执行隐私授权
                    isExecutePrivacyAuthorization = false;

                    // Refusal also clears the guard, so the prompt can be requested again.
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
     * 渠道指令返回，桥梁sdk再向平台发起初始化成功回调
     *
     * @param sdkInitListener
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        // Only the first listener is kept. The wrapper created here updates init state and replays
        // a deferred login, whatever the game listener is.
        BridgeLog.i(TAG, "call setSdkInitListener() Method");

        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {

                    //1、初始化操作成功
                    isInitSucess = true;

                    //2、重置操作状态
                    isExecuteInit = false;

                    // isInitSucess and isExecuteInit are updated before anything else, so a login
                    // triggered from the game's callback sees init as done.
                    BridgeLog.i(TAG, "callback channel sdk init sucess ");
                    // A null game listener skips only the forwarding. State changes and the
                    // deferred login replay still happen.
                    if (sdkInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitSucess() Method");
                                sdkInitListener.onInitSucess(msg);
                            }
                        });
                    }


                    // Example: login(A) before init sets the flag and stores A. When the channel
                    // reports success, isInitSucess is true, so login(A) now forwards to the
                    // channel's login, and the flag is then cleared.
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        //3、补调用延时的登录
                        login(loginActivity);
                        //4、重置延时登录状态
                        isDelayedShowLoinPage = false;
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {

                    //重置操作状态
                    isExecuteInit = false;

                    // isInitSucess is left unchanged and any deferred login stays pending until a
                    // later success.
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
     * 渠道指令返回，桥梁sdk再向平台发起登录成功回调
     *
     * @param sdkLoginListener
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        // The first listener wins. Later setter calls do not replace the captured game callback.
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");

        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {

                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {

                    //1、登录操作成功
                    isLoginSucess = true;

                    // accountBean must be non-null, because it is logged through toString before
                    // it is forwarded.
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

                /**
                 *
                 * @param code    错误码CODE
                 * @param msg     错误信息
                 */
                @Override
                public void onLoginFail(final int code, final String msg) {

                    //1、登录操作失败
                    isLoginSucess = false;

                    // Failure clears the login flag, so the game may call login again right away.
                    BridgeLog.i(TAG, "callback channel sdk login fail ");
                    if (sdkLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginFail() Method");
                                sdkLoginListener.onLoginFail(code, msg);
                            }
                        });
                    }
                }

                @Override
                public void onLoginCancel() {

                    //1、登录操作取消
                    isLoginSucess = false;

                    // Cancel is treated like failure for state: login is allowed again.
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
     * 渠道指令返回，桥梁sdk再向平台发起支付成功回调
     *
     * @param sdkPayListener
     */
    public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
        // Payment results change no state here. They are only passed on, and only the first
        // listener is kept.
        BridgeLog.i(TAG, "call setSdkPayListener() Method");

        if (sdkChannelPayListener == null) {
            sdkChannelPayListener = new IBridgePaymentCallBack() {
                @Override
                public void onPaymentSucess() {
                    // The null check runs inside the runnable, so even with no game listener a hop
                    // to the main thread may still be posted.
                    BridgeLog.i(TAG, "callback channel sdk payment sucess");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentSucess() Method");
                                sdkPayListener.onPaymentSucess();
                            }
                        }
                    });
                }

                @Override
                public void onPaymentCancel() {
                    // Cancel is forwarded as is, on the main thread when mActivity is set.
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
                    // Checking is a separate, non-final outcome, forwarded with no status change
                    // here.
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
                public void onPaymentFail(final int errCode, final String errStr) {
                    // The error code and text are captured as finals and passed through unchanged.
                    BridgeLog.i(TAG, "callback channel sdk payment fail");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentFail() Method");
                                sdkPayListener.onPaymentFail(errCode, errStr);
                            }
                        }
                    });
                }
            };
        }
    }


    /**
     * 渠道指令返回，桥梁sdk再向平台发起角色信息上报成功回调
     *
     * @param sdkRoleListener
     */
    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        // Role upload results only pass through. The null check happens before any thread hop is
        // posted.
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");

        if (sdkChannelRoleListener == null) {
            sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {
                @Override
                public void onUploadRoleSucess() {
                    // Forwarded only when a game listener was given to the first setter call.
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
                public void onUploadRoleFail(final int errCode, final String errStr) {
                    // The error code and text are passed on unchanged.
                    BridgeLog.i(TAG, "callback channel sdk upload role info fail");
                    if (sdkRoleListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleFail() Method");
                                sdkRoleListener.onUploadRoleFail(errCode, errStr);
                            }
                        });
                    }
                }
            };
        }
    }


    /**
     * SDK退出游戏结果回调
     *
     * @param sdkExitListener
     */
    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        // Exit results carry no state here, and the first listener is the one kept.
        BridgeLog.i(TAG, "call setSdkExitListener() Method");

        if (sdkChannelExitListener == null) {
            sdkChannelExitListener = new IBridgeExitGameCallBack() {
                @Override
                public void onExitGameSucess() {
                    // Success is only forwarded. Nothing in this class ends the process or changes
                    // any flags here.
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
                    // Cancel means the game keeps running, so it is forwarded with no side
                    // effects.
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
                    // The failure code and message pass through unchanged.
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

    /**
     * SDK实名认证结果回调
     *
     * @param mIAuthenticationCallBack
     */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIAuthenticationCallBack) {
        // The wrapper implements only the success callback, so only success results reach the game
        // listener.
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");

        if (sdkChannelAuthenticationListener == null) {
            sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {
                @Override
                public void onAuthenticationSucess(final BridgeRealNameInfo mRealNameInfo) {
                    // mRealNameInfo is forwarded as given, without being logged or checked for
                    // null.
                    BridgeLog.i(TAG, "callback channel sdk onAuthenticationSucess sucess");
                    if (mIAuthenticationCallBack != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call mIYZYZAuthenticationCallBack.onAuthenticationSucess() Method");
                                mIAuthenticationCallBack.onAuthenticationSucess(mRealNameInfo);
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * Null until setSDKRealnameListener has been called once.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    /**
     * SDK注销游戏回调
     *
     * @param sdkLogoutListener
     */
    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        // Only the first listener is captured, as with the other setters.
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");

        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {

                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Only a successful logout clears isLoginSucess. Failure and cancel leave it
                    // set, so login stays blocked.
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
                    // Login state is untouched on failure, and the failure is only forwarded.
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
                    // Cancel leaves the session as it was.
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
     * Each getter returns null until its setter has run once, so the setters must be called before
     * the channel needs to report results.
     */
    public IBridgeAllowPrivacyAgreementCallBack getSdkChannelAllowPrivacyAgreementListener() {
        return sdkChannelAllowPrivacyAgreementListener;
    }

    /**
     * Reporting success through this wrapper is what unblocks login and replays a deferred login.
     */
    public IBridgeInitCallBack getSdkChannelInitListener() {
        return sdkChannelInitListener;
    }

    /**
     * Reporting through this wrapper is what sets or clears the login block used by login().
     */
    public IBridgeLoginCallBack getSdkChannelLoginListener() {
        return sdkChannelLoginListener;
    }

    /**
     * Returns the payment wrapper, or null before setSdkPayListener.
     */
    public IBridgePaymentCallBack getSdkChannelPayListener() {
        return sdkChannelPayListener;
    }

    /**
     * Returns the role upload wrapper, or null before setSdkRoleListener.
     */
    public IBridgeUploadRoleCallBack getSdkChannelRoleListener() {
        return sdkChannelRoleListener;
    }

    /**
     * Returns the exit wrapper, or null before setSdkExitListener.
     */
    public IBridgeExitGameCallBack getSdkChannelExitListener() {
        return sdkChannelExitListener;
    }

    /**
     * Reporting logout success through this wrapper is the only path that re-enables login after a
     * successful one.
     */
    public IBridgeLogoutCallBack getSdkChannelLogoutListener() {
        return sdkChannelLogoutListener;
    }
}
