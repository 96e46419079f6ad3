/*
 * Forwards the game's calls to a channel proxy object that is found and called entirely through
 * reflection. The calls cover application and activity lifecycle, privacy consent, init, login,
 * payment, role upload, real-name query, logout and exit. On first use the proxy class name is
 * read from the manifest meta-data, the class is created with its no-argument constructor, and the
 * instance is kept for the life of the process. Each call then looks up a public method with the
 * same name and parameter types and invokes it, or skips quietly when no such method exists.
 * Activity calls are moved onto the UI thread through runOnMain, while Application calls run on
 * the caller's thread. The setSdk*Listener methods build wrapper callbacks, returned by getters,
 * that update the shared init and login flags and pass each result to the game's listener on the
 * main thread.
 */
package com.altelin.jh.bridge.channel.chongqishenxinreflection;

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
 * Reached only through getInstance, so its fields act as process-wide state shared by every
 * caller, including the current activity, the proxy and the flags.
 */
public class SXYZWLSDKReflection {
    private static final String TAG = "dyna_SXYZSDKReflection";
    private static final String MULTIDEX = "android.support.multidex.MultiDex";
    private static final Boolean IS_UN_LINE = false;
    /**
     * 渠道实现类的meta-data键名
     */
    private final String CLASS_MAIN_KEY = "SXYZ_CLASS_MAIN";
    /**
     * Holds the most recent activity passed to any activity entry point, and each call overwrites
     * it. Queued runnables and listener wrappers read this field when they run, not when they were
     * posted.
     */
    private Activity mActivity;
    /**
     * Activity from the latest login call, kept apart from mActivity so the init success wrapper
     * can replay login with it even after mActivity has changed.
     */
    private Activity loginActivity;
    /**
     * Set only by the Application entry points. setChannelData depends on it, so it cannot create
     * the proxy until one of those has run.
     */
    private Application mApplication;
    private String channelData;
    /**
     * Proxy class name cached from meta-data. Once it is non-empty it is never read again, so
     * after a failed load every later initSdkProxy call retries the same name.
     */
    private String channelClassMain = null;
    /**
     * Class whose public methods transferMethod searches. It is set together with sdkProxy and
     * reset together with it on failure.
     */
    private Class libProviderClazz;
    /**
     * Cached package-manager result. It is filled only on a successful lookup, so later meta-data
     * reads skip the package manager.
     */
    private ApplicationInfo applicationInfo;

    /**
     * Null until a proxy is created, then TRUE. reflection() treats null the same as false.
     */
    private Boolean isReflection;
    private ISXYZWLSdkProxy sdkProxy;
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
    /**
     * Set when a privacy request is dispatched and cleared only by the wrapper's agree or refuse
     * callback. While a request is outstanding, further requests are dropped.
     */
    private boolean isExecutePrivacyAuthorization=false;
    /**
     * Guard for init, set on dispatch and cleared by the init wrapper's success or failure
     * callback.
     */
    private boolean isExecuteInit=false;
    /**
     * Set only by the init success wrapper and never cleared in this class. Until it is true,
     * login() forwards nothing to the proxy.
     */
    private boolean isInitSucess=false;
    /**
     * Checked together with loginActivity after init succeeds. When true, login is replayed once
     * and the flag is cleared.
     */
    private boolean isDelayedShowLoinPage=false;
    /**
     * Set by login success and cleared by login failure, login cancel and logout success. While it
     * is true, login() refuses to call the proxy.
     */
    private boolean isLoginSucess=false;
    /**
     * Returns the activity last handed to any activity entry point, or null before the first such
     * call.
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns the one shared instance. SingletonHolder creates it on the first call, so every
     * thread receives the same object.
     */
    public static final SXYZWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SXYZWLSDKReflection() {
    }


    /**
     * Reads a string meta-data entry from the application's manifest. It returns an empty string
     * when the package lookup throws, when there is no meta-data bundle, or when the key is
     * missing. A failed lookup is not cached, so the next call asks the package manager again.
     */
    private String getMetaDataByName(Context mContext, String mKey) {
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, mKey + " 获取失败,请检查配置信息");
                return "";
            }
        }

        if (applicationInfo.metaData == null) {
            return "";
        }
        // Bundle.getString with a default returns the default both for an absent key and for a
        // value stored under another type, such as an integer.
        String value = applicationInfo.metaData.getString(mKey, "");
        BridgeLog.w(TAG, mKey + "=" + value);
        return value;
    }

    /**
     * 设置渠道数据
     *
     * @param channelData
     */
    public void setChannelData(String channelData) {
        // Stored before any proxy work, so getChannelData returns the value even when the proxy or
        // its method is missing.
        this.channelData = channelData;
        BridgeLog.i(TAG, "call setChannelData() Method");
        // Uses the Application saved earlier. If none was saved and no proxy exists yet, nothing
        // is created and the forward below is skipped.
        initSdkProxy(mApplication);
        Method mMethod = transferMethod("setChannelData", String.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, channelData);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * Passes a non-empty channel user id to the LoginContants singleton. Null or empty ids are
     * ignored and leave the stored value unchanged.
     */
    public void setChannelUserId(String channelUerId) {
        if(!TextUtils.isEmpty(channelUerId)){
            BridgeLog.i(TAG, "桥梁层设置ChannelUserId="+channelUerId);
            LoginContants.getInstance().setChannelUserId(channelUerId);
        }

    }

    public String getChannelData() {
        return channelData;
    }

    /**
     * 获取实际的渠道实现类
     *
     * @param mContext
     */
    private synchronized void initSdkProxy(Context mContext) {
        // Creates the proxy at most once: the body runs only while sdkProxy is null and a context
        // is given. The method is synchronized, so first calls racing from the UI thread and other
        // threads cannot build two instances. With a null context nothing happens, and the
        // caller's method lookup then returns null.
        if (sdkProxy == null && mContext != null) {
            if (TextUtils.isEmpty(channelClassMain)) {
                // Meta-data is read only while no class name is cached. The key constant names the
                // manifest entry that holds the proxy's fully qualified class name.
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }

            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    // Class.forName followed by newInstance needs a public no-argument
                    // constructor. If the class does not implement ISXYZWLSdkProxy, the cast
                    // throws ClassCastException, which also lands in the catch below.
                    libProviderClazz = Class.forName(channelClassMain);
                    sdkProxy = (ISXYZWLSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // Both fields are reset so reflection() reports failure. channelClassMain is
                    // kept, so the next call retries the same class.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }

            } else {
                // With no class name in the manifest, the bundled SXYZWLSdkProxy is used as the
                // channel implementation.
                isReflection = true;
                sdkProxy = new SXYZWLSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    /**
     * Returns the proxy's share URL on the caller's thread, because a result is needed right away.
     * An empty string comes back when the method is missing or the call throws. A null returned by
     * the proxy passes through as null rather than being replaced by the empty default.
     */
    public synchronized String getGameShareUrlProxy(Activity mActivity) {
        initSdkProxy(mActivity);
        String defaultUrl = "";
        Method mMethod = transferMethod("getGameShareUrl", Activity.class);
        if (mMethod == null) {
            return defaultUrl;
        } else {
            try {
                return (String) mMethod.invoke(sdkProxy, mActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
        return defaultUrl;
    }

    /**
     * Checked before every reflective call. It is true only when a proxy instance and its class
     * are both present and isReflection is TRUE. Boolean.TRUE.equals avoids unboxing a null
     * isReflection.
     */
    private boolean reflection() {
        boolean libinterface_ok = false;
        if (!Boolean.TRUE.equals(isReflection) || sdkProxy == null || libProviderClazz == null) {
            BridgeLog.e(TAG, "libInterface load fail");
        } else {
            libinterface_ok = true;
        }
        return libinterface_ok;
    }

    /**
     * Looks up a public method, declared or inherited, whose parameter types match exactly; int
     * parameters must be given as int.class, not Integer.class. It returns null when the proxy is
     * not loaded or no method matches, and callers then skip the call, so a misspelled name shows
     * only in the log. Nothing is cached: the lookup repeats on every call.
     */
    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        Method method = null;
        if (!reflection()) {
            return method;
        } else {
            try {
                method = libProviderClazz.getMethod(methodName, parameterTypes);
                // Turns off access checks, so invoke also works when the declaring class itself is
                // not public.
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                callMetoidException(e);
            }
        }
        return method;
    }

    /**
     * 这里不引入android.support.multidex.MultiDex 的包
     * 通过反射，实现其方法
     *
     * @param mApplication
     */
    public void multiDexInstall(final Application mApplication) {
        // Every failure, including a missing MultiDex class, is caught and only logged, so startup
        // continues without the install.
        try {
            this.mApplication = mApplication;
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            // The proxy is created before MultiDex.install runs. If creation fails here, later
            // initSdkProxy calls try again.
            initSdkProxy(mApplication);
            Class mClass = Class.forName(MULTIDEX);
            Method multiDexMethod = mClass.getMethod("install", Application.class);
            // install is static, so the receiver passed to invoke is null.
            multiDexMethod.invoke(null, mApplication);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * 在Application 传递方法
     *
     * @param mApplication
     */
    public void initApplication(final Application mApplication) {
        // Runs on the caller's thread. The Application is saved first so that later setChannelData
        // calls have a context for creating the proxy.
        BridgeLog.i(TAG, "call initApplication() Method");
        this.mApplication = mApplication;
        initSdkProxy(mApplication);

        Method mMethod = transferMethod("initApplication", Application.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, mApplication);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 在Application 传递方法
     *
     * @param mApplication
     */
    public void attachBaseContext(final Application mApplication, Context base) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");

        this.mApplication = mApplication;
        // multiDexInstall saves the Application again and repeats initSdkProxy, which does
        // nothing once the proxy exists. It then installs MultiDex before the proxy's
        // attachBaseContext is forwarded.
        initSdkProxy(mApplication);
        multiDexInstall(mApplication);

        // The proxy method must take exactly an Application and then a Context, in that order.
        Method mMethod = transferMethod("attachBaseContext", Application.class, Context.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, mApplication, base);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * Forwarded directly on the caller's thread, like the other Application-level entry points,
     * without runOnMain.
     */
    public void onTerminate(final Application mApplication) {
        BridgeLog.i(TAG, "call onTerminate() Method");

        this.mApplication = mApplication;
        initSdkProxy(mApplication);

        Method mMethod = transferMethod("onTerminate", Application.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, mApplication);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    public void onConfigurationChanged(final Application mApplication, Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");

        this.mApplication = mApplication;
        initSdkProxy(mApplication);

        // This lookup name differs from the name used by the Activity overload. It must match the
        // proxy's public method letter for letter, as written here.
        Method mMethod = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);

        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, mApplication, newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 用户隐私说明
     */
    public void privacyAuthorization(final Activity mActivity) {
        // The activity is saved even when the call turns out to be a dropped repeat, so later
        // callbacks use the newest activity.
        BridgeLog.i(TAG, "call privacyAuthorization() Method");

        this.mActivity = mActivity;
        // The flag is set before posting. A second request that arrives before the wrapper's agree
        // or refuse callback is logged and ignored.
        if(!isExecutePrivacyAuthorization) {
            isExecutePrivacyAuthorization=true;
            runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // Reads the field rather than the parameter. If another entry point replaced
                    // the activity before this runnable ran, the newer activity is used.
                    initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                    Method mMethod = transferMethod("privacyAuthorization", Activity.class);
                    if (mMethod != null) {
                        try {
                            mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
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
     * 渠道初始化方法
     *
     * @param mActivity
     */
    public void init(final Activity mActivity) {
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = mActivity;
        // Init is dispatched once, and calls made before the init wrapper reports success or
        // failure only log.
        if(!isExecuteInit) {
            isExecuteInit=true;
            runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                    Method mMethod = transferMethod("init", Activity.class);
                    if (mMethod != null) {
                        try {
                            mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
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
     * 渠道登录方法
     *
     * @param mActivity
     */
    public void login(final Activity mActivity) {
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = mActivity;
        // Saved separately so the init success wrapper can replay this login later.
        this.loginActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // Both flags are read when the runnable runs, not when login is called. An init or
                // login result delivered between posting and running is therefore taken into
                // account.
                if(!isLoginSucess) {
                    // Before init has succeeded nothing is forwarded and no retry is queued here.
                    // Only the init success wrapper can replay login.
                    if (isInitSucess) {
                        initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                        Method mMethod = transferMethod("login", Activity.class);
                        if (mMethod != null) {
                            try {
                                mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                callMetoidException(e);
                            }
                        }
                    } else {
                        isDelayedShowLoinPage = true;
                        BridgeLog.e(TAG, "初始化未完成,调用登录界面延时显示登录界面！");
                    }
                }else{
                    // Already logged in: the call is refused until login failure, login cancel or
                    // logout success clears isLoginSucess.
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                }
            }
        });

    }

    /**
     * 渠道支付方法
     *
     * @param mActivity
     * @param mPaymentEntity
     */
    public void pay(final Activity mActivity, final BridgePaymentEntity mPaymentEntity) {
        // mPaymentEntity.toString() runs first, so a null entity throws NullPointerException
        // before the activity is stored or anything is dispatched.
        BridgeLog.i(TAG, "call pay() Method parameter=" + mPaymentEntity.toString());
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                // The proxy must offer pay(Activity, BridgePaymentEntity) with exactly these
                // types.
                Method mMethod = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity, mPaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * Forwards the query on the UI thread with the newest activity. Nothing is returned here, and
     * no state flag changes.
     */
    public void queryRealname(final Activity mActivity){
        BridgeLog.i(TAG, "call queryRealname() Method" );
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("queryRealname", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * 提交渠道角色信息
     *
     * @param mActivity
     */
    public void submitRoleInfo(final Activity mActivity, final BridgeRoleInfoEntity rolesInfo) {
        // rolesInfo.toString() runs first, so a null role entity throws NullPointerException
        // before dispatch.
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("submitRoleInfo", Activity.class, BridgeRoleInfoEntity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity, rolesInfo);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * 聚合层注销登录方法
     *
     * @param mActivity
     */
    public void logout(final Activity mActivity) {
        // isLoginSucess is not changed here. Only the logout wrapper's success callback clears it,
        // so login stays refused until that callback fires.
        BridgeLog.i(TAG, "call logout() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("logout", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * 聚合层退出方法
     *
     * @param mActivity
     */
    public void exit(final Activity mActivity) {
        // Changes no state flag. An outcome reaches the game only if the proxy later calls the
        // exit wrapper.
        BridgeLog.i(TAG, "call exit() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("exit", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onResume()}中调用此方法 */
    public void onResume(final Activity mActivity) {
        // The lifecycle forwards all follow one sequence: store the activity, switch to the UI
        // thread, create the proxy if needed, then look up and invoke the method of the same name.
        BridgeLog.i(TAG, "call onResume() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onResume", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onPause()}中调用此方法 */
    public void onPause(final Activity mActivity) {
        // When called on the UI thread the proxy runs synchronously inside the activity's own
        // onPause. When called from another thread it runs later through the posted runnable.
        BridgeLog.i(TAG, "call onPause() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onPause", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }


    /** 在{@link Activity#onStop()}中调用此方法 */
    public void onStop(final Activity mActivity) {
        // Same sequence as onResume. A missing onStop on the proxy is logged and skipped.
        BridgeLog.i(TAG, "call onStop() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onStop", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onDestroy()}中调用此方法 */
    public void onDestroy(final Activity mActivity) {
        // Proxy creation is attempted here too, so even a destroy call can be the first to load
        // the channel class.
        BridgeLog.i(TAG, "call onDestroy() Method");
        this.mActivity = mActivity;

        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onDestroy", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onStart()}中调用此方法 */
    public void onStart(final Activity mActivity) {
        // Same sequence as onResume; the method looked up is onStart(Activity).
        BridgeLog.i(TAG, "call onStart() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onStart", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onRestart()}中调用此方法 */
    public void onRestart(final Activity mActivity) {
        // Same sequence as onResume; the method looked up is onRestart(Activity).
        BridgeLog.i(TAG, "call onRestart() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onRestart", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onNewIntent(Intent)}中调用此方法 */
    public void handleIntent(final Activity mActivity, final Intent intent) {
        // The proxy method is named handleIntent, not onNewIntent, and takes (Activity, Intent).
        // The intent is passed on exactly as given.
        BridgeLog.i(TAG, "call handleIntent() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("handleIntent", Activity.class, Intent.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity, intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onActivityResult(int, int, Intent)}中调用此方法 */
    public void onActivityResult(final Activity mActivity, final int requestCode, final int resultCode, final Intent data) {
        // Looked up with int.class for both codes. invoke receives boxed values and unboxes them
        // back to int for the proxy.
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity, requestCode, resultCode, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * The arrays are handed to the proxy by reference, with no copy made here. Their types must be
     * exactly String[] and int[].
     */
    public void onRequestPermissionsResult(final Activity mActivity, final int requestCode, final String[] permissions, final int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity, requestCode, permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onBackPressed()}中调用此方法 */
    public void onBackPressed(final Activity mActivity) {
        // Only notifies the proxy. Nothing here consumes the event, so the caller still decides
        // what the back press does.
        BridgeLog.i(TAG, "call onBackPressed() Method");
        this.mActivity = mActivity;

        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onBackPressed", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /** 在{@link Activity#onConfigurationChanged(Configuration)}中调用此方法 */
    public void onConfigurationChanged(final Activity mActivity, final Configuration newConfig) {
        // The Activity overload looks up onConfigurationChanged(Activity, Configuration), which
        // has a different name from the Application overload's method.
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(SXYZWLSDKReflection.this.mActivity);
                Method mMethod = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, SXYZWLSDKReflection.this.mActivity, newConfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * 切换主线程的执行
     *
     * @param mActivity
     * @param mIBridgeRunOnMainCallback
     */
    public static void runOnMain(Activity mActivity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // Runs the callback on the main thread where it can. A null callback is ignored, and a
        // null activity runs it at once on the current thread. A call already on the main looper
        // runs synchronously, and a call from any other thread is posted through runOnUiThread
        // after the calling stack is logged, returning at once.
        if (mIBridgeRunOnMainCallback != null) {
            if (mActivity != null) {
                // Looper.myLooper() is null on a plain worker thread, which also differs from the
                // main looper, so such threads take the posting path.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                        BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
                        BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
                        BridgeLog.i(TAG, "Start switching threads");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "switching threads sucess callback run Method");
                                mIBridgeRunOnMainCallback.run();
                            }
                        });

                } else {
                    mIBridgeRunOnMainCallback.run();
                }
            } else {
                // Without an activity there is nothing to post through, so the callback runs on
                // whatever thread made the call, which may not be the main one.
                mIBridgeRunOnMainCallback.run();
            }
        }
    }

    /**
     * Logs the exception text followed by the stack of a new Throwable. The trace therefore shows
     * where this helper was reached, not where e was thrown. A null exception logs nothing.
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * 渠道设置过用户隐私同意回调
     *
     * @param sdkAllowPrivacyAgreementListener
     */
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        // The wrapper is built only once. Later calls keep the first wrapper, and with it the
        // first listener it captured, and ignore the new argument.
        if (sdkChannelAllowPrivacyAgreementListener == null) {
            // getSdkChannelAllowPrivacyAgreementListener returns this wrapper. It clears the
            // privacy guard and passes the result to the game's listener through runOnMain.
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Cleared before the relay. When this runs on the main thread, a privacy
                    // request made from inside the game's own callback is accepted, not dropped.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    // Uses the current mActivity. If it is null, the relay runs on whichever
                    // thread delivered the channel callback.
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
     * 渠道设置过初始化回调
     *
     * @param sdkInitListener
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        // Same rule as the other setters: only the first call builds a wrapper and captures its
        // listener.
        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {
                    // isInitSucess opens login(), and clearing isExecuteInit lets init() be
                    // dispatched again.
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
                    // Replays login once with the saved loginActivity and clears the flag
                    // afterwards. The game's onInitSucess relay always runs before the replayed
                    // login, because both go through runOnMain in this order: synchronously when
                    // on the main thread, or queued in order otherwise.
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        isDelayedShowLoinPage = false;
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // Failure clears only the dispatch guard. isInitSucess keeps any value set by
                    // an earlier success.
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
     * 渠道设置过登录回调
     *
     * @param sdkLoginListener
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        // Built only once, so the first login listener passed in is the one that receives results.
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {
                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // Set before the relay, so a login() issued from the game's success handler is
                    // already refused. A null accountBean throws NullPointerException in the log
                    // line below, before the relay.
                    isLoginSucess=true;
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
                    // Failure and cancel both clear the flag, so the next login() is forwarded to
                    // the proxy.
                    isLoginSucess=false;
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
                    isLoginSucess=false;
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
     * 渠道设置过支付回调
     *
     * @param sdkPayListener
     */
    public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        // Unlike most wrappers, this one checks the game's listener for null inside the posted
        // runnable. Payment results change no state flag.
        if (sdkChannelPayListener == null) {
            sdkChannelPayListener = new IBridgePaymentCallBack() {
                @Override
                public void onPaymentSucess() {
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

                /**
                 * 支付未明状态
                 */
                @Override
                public void onPaymentChecking() {
                    // Relayed like the other payment results. This class keeps no record of
                    // pending payments, so resolving an unclear result is left to the game's
                    // listener.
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
     * 渠道设置过角色信息回调
     *
     * @param sdkRoleListener
     */
    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        // Built once. Role upload results change no state and are only relayed on the main thread.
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

    /**
     * 渠道设置过退出游戏回调
     *
     * @param sdkExitListener
     */
    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        // Built once. Exit success, cancel and failure are relayed as they come and change no
        // state.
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

    /**
     * 聚合层实现的渠道认证回调方法
     * @param mIAuthenticationCallBack
     */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIAuthenticationCallBack) {
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
        // Only the success callback is handled by this wrapper. It is built once and returned by
        // getSdkChannelAuthenticationListener.
        if (sdkChannelAuthenticationListener == null) {
            sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {
                @Override
                public void onAuthenticationSucess(final BridgeRealNameInfo mRealNameInfo) {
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
     * Null until setSDKRealnameListener has been called once. What it returns is the wrapper, not
     * the game's listener.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    /**
     * 保存注销登录回调
     * @param sdkLogoutListener
     */
    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        // Built once, so the first logout listener passed in receives all logout results.
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Logout success is the only path, besides login failure or cancel, that
                    // clears isLoginSucess and lets login() reach the proxy again.
                    isLoginSucess=false;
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
                    // Failure and cancel leave isLoginSucess as it was, so login stays refused
                    // after a failed logout.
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
     * Like the other getters below, this returns null until its matching setter has run, and
     * afterwards returns the wrapper rather than the game's listener.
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

    /**
     * Holder class: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call and runs only once.
     */
    private static class SingletonHolder {
        private static final SXYZWLSDKReflection INSTANCE = new SXYZWLSDKReflection();
    }

}
