/*
 * Forwards a game engine's Application and Activity lifecycle calls, and its account, payment,
 * role and exit requests, to one channel implementation object created by reflection. It also
 * relays the channel's results back to the engine's listeners. The implementation class name comes
 * from a manifest meta-data entry, and with no entry a default SZHTWLSdkProxy is used. Each
 * Activity-level call records the Activity in mActivity, moves to the main thread through
 * runOnMain, builds the proxy on demand, then finds and invokes the proxy's public method with the
 * same name and parameter types. The setSdk...Listener wrappers update shared flags so that login
 * waits for init success and is replayed afterwards.
 */
package com.altelin.jh.bridge.channel.shenzhonghuitongwlreflection;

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

public class SZHTWLSDKReflection {

    private static final String TAG = "SZHTWLSDKReflection";

    /**
     * Meta-data key whose string value is the fully qualified name of the class to instantiate; it
     * is read through getMetaDataByName and the result is kept in channelClassMain.
     */
    private final String CLASS_MAIN_KEY = "SZHTWL_CLASS_MAIN";

    /**
     * Named as a string so the MultiDex library is needed only at run time; if it is absent,
     * Class.forName throws and multiDexInstall only logs.
     */
    private static final String MULTIDEX = "android.support.multidex.MultiDex";

    /**
     * 反射获取到的 渠道SDK中间层实现类
     */
    private ISZHTWLSdkProxy sdkProxy;

    /**
     * 反射加载渠道 SDK 中间层实现类的类型
     */
    private Class libProviderClazz;

    /**
     * 反射状态 true ：反射实现sdk成功 false：没有进行过反射或反射失败
     */
    private Boolean isReflection;

    /**
     * 渠道SDK中间层实现类
     */
    private String channelClassMain = null;

    /**
     * 当前 Activity
     */
    private Activity mActivity;

    /**
     * Cached on the first successful package-manager lookup and reused for every later meta-data
     * read; a failed lookup leaves it null, so the next read tries again.
     */
    private ApplicationInfo applicationInfo;

    /**
     * 是否执行过隐私授权
     */
    private boolean isExecutePrivacyAuthorization = false;

    /**
     * 是否执行过init
     */
    private boolean isExecuteInit = false;

    /**
     * init是否成功
     */
    private boolean isInitSucess = false;

    /**
     * 是否延时了登录页面,等init 回调之后再调用登录
     */
    private boolean isDelayedShowLoinPage = false;

    /**
     * 已经登录的Activity ，用于引擎端登录界面和登录成功之后发现初始化未完成的情况下
     */
    private Activity loginActivity;

    /**
     * 登录是否成功
     */
    private boolean isLoginSucess = false;

    private static final Boolean IS_UN_LINE = false;

    /**
     * Wrapper listeners, each built at most once by its setSdk...Listener method and handed out by
     * the matching getter; each stays null until its setter runs, and each wrapper updates this
     * object's flags before relaying to the engine's listener.
     */
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;

    /**
     * Returns the Activity passed to the most recent Activity-level call; Application-level calls
     * never set it, so it is null until such a call arrives.
     */
    public Activity getActivity(){
        return mActivity;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this nested class, and class
     * initialization runs once, so every caller shares the same object and the same flags.
     */
    private static class SingletonHolder {
        private static final SZHTWLSDKReflection INSTANCE = new SZHTWLSDKReflection();
    }

    public static final SZHTWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so the holder's instance is the only one; every field below is therefore
     * process-wide state.
     */
    private SZHTWLSDKReflection() {
    }

    /**
     * 获取 ApplicationInfo 中 meta-data元素 通过 key值 返回的value
     *
     * @param key
     * @return
     */
    private String getMetaDataByName(Context context, String key) {
        // The package lookup is tried only while applicationInfo is null; on failure it returns an
        // empty string without caching anything, so callers treat a failed lookup the same as an
        // unset key.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
                return "";
            }
        }
        // 未配置任何 meta-data 时 metaData 为 null
        String value = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(key, "");
        // Every lookup is logged at warning level with key and value, including an empty result.
        BridgeLog.w(TAG, key + "=" + value);
        return value;
    }

    /**
     * 初始化实际的渠道实现类 反射 ISZHTWLSdkProxy的实现类，父类对象指向子类。从而避免使用不同渠道SDK 对 SDK入口代码侵入
     *
     * @param mContext 上下文
     */
    private synchronized void initSdkProxy(Context mContext) {
        // Does nothing once sdkProxy exists or when no context is given, so every forwarding
        // method can call this first; synchronized keeps concurrent first calls from building two
        // proxies. After a failed load sdkProxy stays null, so each later call tries the load
        // again using the cached class name.
        if (null == sdkProxy && mContext != null) {
            // The name is read from meta-data only while it is empty; a non-empty name is reused
            // on retries without another lookup.
            if (TextUtils.isEmpty(channelClassMain)) {
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }
            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    // newInstance needs an accessible no-argument constructor; a class that cannot
                    // be found, constructed or cast to ISZHTWLSdkProxy lands in the catch below,
                    // which clears both fields so reflection() reports failure.
                    libProviderClazz = Class.forName(channelClassMain);
                    sdkProxy = (ISZHTWLSdkProxy) libProviderClazz.newInstance();
                    // Set only after the cast succeeds; since a proxy, once built, is never
                    // rebuilt, this and the default branch are the only places it becomes true.
                    isReflection = true;
                } catch (Exception e) {
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // Without a configured name a default SZHTWLSdkProxy is used, and libProviderClazz
                // is taken from its runtime class so method lookups see that class's public
                // methods.
                isReflection = true;
                sdkProxy = new SZHTWLSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    /**
     * 判断指定的类是否有依赖库
     *
     * @return
     */
    private boolean reflection() {
        // True only when initSdkProxy has produced a proxy; all three fields are checked, and
        // a false result is logged as an error on every call, so a misconfigured channel logs once
        // per forwarded call.
        boolean ret = false;
        if (Boolean.TRUE.equals(isReflection) && null != sdkProxy && null != libProviderClazz) {
            ret = true;
        } else {
            BridgeLog.e(TAG, "libInterface load fail");
        }
        return ret;
    }

    /**
     * 将反射的依赖包，转化为方法的调用
     *
     * @param methodName 要执行的方法名
     * @param parameters 传递方法的参数类型
     * @return
     */
    private Method transferMethod(String methodName, Class<?>... parameters) {
        // Returns null when no proxy exists or the class has no public method with exactly this
        // name and parameter list, and every caller then skips the invocation; the lookup is
        // repeated on each call rather than cached.
        Method method = null;
        if (reflection()) {
            try {
                // getMethod matches public methods, inherited ones included, by exact parameter
                // types: a proxy method declared with Context instead of Activity, or Integer
                // instead of int, is not found and is logged as NoSuchMethodException.
                method = libProviderClazz.getMethod(methodName, parameters);
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                callMetoidException(e);
            }
        }
        return method;
    }


    /**
     * MultiDex 初始化函数
     * 注：此函数是由于反射 规避 第三方无相应 jar包问题
     *
     * @param application 传递Application上下问
     */
    public void multiDexInstall(Application application) {
        // The proxy is built before MultiDex is installed; any failure, including a missing
        // MultiDex class, is logged and swallowed so the host's startup continues.
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            initSdkProxy(application);
            Class<?> clazz = Class.forName(MULTIDEX);
            Method method = clazz.getMethod("install", Application.class);
            // install is static, so the receiver passed to invoke is null.
            method.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * 初始化Application 供模块SDK调用 （ Application 中的onCreate()方法 ）
     *
     * @param application
     */
    public void initApplication(Application application) {
        // Application-level forwards run directly on the calling thread without runOnMain and
        // leave mActivity untouched.
        BridgeLog.i(TAG, "call initApplication() Method");
        initSdkProxy(application);
        Method method = transferMethod("initApplication", Application.class);
        if (null != method) {
            try {
                method.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 供模块SDK调用  （ Application 中的attachBaseContext（）方法 ）
     *
     * @param application
     * @param base
     */
    public void attachBaseContext(Application application, Context base) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        initSdkProxy(application);
        // MultiDex is installed before the proxy's attachBaseContext runs; the initSdkProxy
        // call inside multiDexInstall is a no-op once the line above has built the proxy.
        multiDexInstall(application);
        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (null != method) {
            try {
                method.invoke(sdkProxy, application, base);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 供模块SDK调用
     *
     * @param application
     */
    public void onTerminate(Application application) {
        // Forwarded synchronously like the other Application-level calls; no flags are reset here.
        BridgeLog.i(TAG, "call onTerminate() Method");
        initSdkProxy(application);
        Method method = transferMethod("onTerminate", Application.class);
        if (null != method) {
            try {
                method.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 供模块SDK调用
     *
     * @param application
     * @param newConfig
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        initSdkProxy(application);
        // The proxy method looked up is onApplcationConfigurationChanged, spelled as here, which
        // keeps it apart from the Activity-level onConfigurationChanged lookup; a proxy method
        // named any other way is not found.
        Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
        if (null != method) {
            try {
                method.invoke(sdkProxy, application, newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }


    /**
     * 隐私授权
     */
    public void privacyAuthorization(Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        this.mActivity = activity;
        // The guard is set on the calling thread before posting, so repeated calls are dropped
        // until the privacy wrapper's agree or refuse callback clears it; if the channel never
        // reports back, every later call is only logged.
        if (!isExecutePrivacyAuthorization) {
            isExecutePrivacyAuthorization = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // The posted block reads the mActivity field when it runs, not the activity
                    // argument; if another call changes mActivity before a posted block executes,
                    // the newer Activity reaches the proxy. The same holds in every Activity-level
                    // method below.
                    initSdkProxy(mActivity);
                    Method method = transferMethod("privacyAuthorization", Activity.class);
                    if (method != null) {
                        try {
                            method.invoke(sdkProxy, mActivity);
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
     * @param activity
     *
     *
     * 初始化SDK 依据不同渠道SDK进行具体调用，具体参照渠道文档
     */
    public void init(final Activity activity) {
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = activity;
        // Same guard pattern as privacyAuthorization: the init wrapper's success or failure
        // callback clears it, as does an init that cannot be forwarded, so init can be forwarded
        // again after either result.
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
                    } else {
                        isExecuteInit = false;
                    }
                }
            });
        } else {
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }

    /**
     * @param activity
     *
     * 调用登录
     */
    public void login(final Activity activity) {
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = activity;
        // Keeps the latest Activity passed to login so the init wrapper can replay the call; only
        // the last one before init succeeds is kept.
        loginActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // Both flags are read when the block runs on the main thread. Example: init(A)
                // then login(A) before the channel answers finds isInitSucess false, so
                // isDelayedShowLoinPage becomes true and nothing is forwarded; onInitSucess later
                // calls login(A) again, which now reaches the proxy.
                if (!isLoginSucess) {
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
                        // Repeated early calls only set the flag again, so together they lead to a
                        // single replay.
                        isDelayedShowLoinPage = true;
                        BridgeLog.e(TAG, "初始化未完成,调用登录界面延时显示登录界面！");
                    }
                } else {
                    // isLoginSucess is cleared only by the login wrapper's fail or cancel callback
                    // or by the logout wrapper's success callback; until then login requests are
                    // dropped.
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                }
            }
        });
    }

    /**
     * @param activity
     * @param mBridgePaymentEntity
     *
     * 调用支付
     */
    public void pay(Activity activity, final BridgePaymentEntity mBridgePaymentEntity) {
        // The entity's toString runs on the calling thread before anything is posted, so a null
        // entity throws there. Payment does not depend on init or login state; it is forwarded
        // whenever a proxy with a matching pay method exists.
        BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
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
     * @param activity
     *
     *
     * 调用用户实名信息查询
     */
    public void queryRealname(final Activity activity) {
        // No result is returned here; the only relay in this class for real-name results is the
        // wrapper built by setSDKRealnameListener.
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
     * @param activity
     * @param rolesInfo
     *
     * 上传角色信息
     */
    public void submitRoleInfo(Activity activity, final BridgeRoleInfoEntity rolesInfo) {
        // As with pay, rolesInfo is logged through toString before posting, so it must be
        // non-null; role upload does not depend on login state.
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
     * @param activity
     *
     * 注销登录
     */
    public void logout(Activity activity) {
        // Does not clear isLoginSucess itself; that happens only when the logout wrapper reports
        // success.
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
     * @param activity
     *
     *
     * 调用退出游戏
     */
    public void exit(Activity activity) {
        // Forwarded without touching any flag; the outcome comes back through the exit wrapper,
        // which changes no state either.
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
     * onResume Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onResume(Activity activity) {
        // When called on the main thread, runOnMain runs the block inline, so the proxy sees the
        // event before this method returns; from another thread the block is posted and runs
        // later.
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
     * onPause Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onPause(Activity activity) {
        // Each lifecycle forward also replaces mActivity, so later listener relays post through
        // whichever Activity reported an event last.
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
     * onStop Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onStop(Activity activity) {
        // As in the other lifecycle forwards, the Method is looked up again on each call, and a
        // proxy lacking onStop(Activity) only produces a NoSuchMethodException log.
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
     * onDestroy Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onDestroy(Activity activity) {
        // mActivity is set to the Activity being destroyed and stays so until another call
        // replaces it; relays from the listener wrappers still post through that Activity's
        // runOnUiThread.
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
     * onStart Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onStart(Activity activity) {
        // initSdkProxy runs inside the posted block, so when the first forward comes from a
        // worker thread the proxy is created on the main thread.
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
     * onRestart Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onRestart(Activity activity) {
        // Forwarded as onRestart(Activity); no flag in this class depends on it.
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
     * handleIntent Activity intent传递
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     * @param intent   传递的 Intent
     */
    public void handleIntent(Activity activity, final Intent intent) {
        // The block captures the Intent reference, so the proxy receives that same object when the
        // block runs, even if it was posted.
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
     * onActivityResult Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity    当前Activity
     * @param requestCode 请求返回码
     * @param resultCode  结果返回码
     * @param data        传递 Intent
     */
    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // requestCode and resultCode are boxed when passed to invoke and unboxed to match int
        // parameters, which is why the lookup uses int.class.
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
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
     * onRequestPermissionsResult Activity 生命周期
     * <p>
     * 供模块SDK调用
     */
    public void onRequestPermissionsResult(Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // String[].class and int[].class select the array-typed signature; in the invoke
                // call the arrays are two of four arguments, so each reaches the proxy as one
                // array argument rather than being spread.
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
     * onBackPressed Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onBackPressed(Activity activity) {
        // invoke's return value is discarded, so the proxy cannot report through this path whether
        // it consumed the back press.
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
     * onConfigurationChanged Activity 生命周期
     * <p>
     * 供模块SDK调用
     *
     * @param activity 当前Activity
     */
    public void onConfigurationChanged(Activity activity, final Configuration newConfig) {
        // The overload is chosen by the static type of the first argument: an Activity forwards
        // onConfigurationChanged here, while an Application goes to the version above and forwards
        // onApplcationConfigurationChanged.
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

    /**
     * 切换到主线程中执行
     *
     * @param mIBridgeRunOnMainCallback
     */
    public static void runOnMain(Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // Static so the listener wrappers can share it. A null callback does nothing, and a null
        // activity runs the callback inline on the current thread, even a background one.
        // Otherwise the callback runs inline on the main thread or is posted with runOnUiThread,
        // and the caller returns before it runs. Example: a wrapper invoked from a worker thread
        // while mActivity is still null relays on that worker thread.
        if (mIBridgeRunOnMainCallback != null) {
            if (activity != null) {
                // myLooper() is null on a thread without a looper, which also differs from the
                // main looper, so such threads take the posting path.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
                    // Logs the off-main caller's stack to show where the cross-thread call came
                    // from.
                    BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
                    BridgeLog.i(TAG, "Start switching threads");
                    activity.runOnUiThread(new Runnable() {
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
                mIBridgeRunOnMainCallback.run();
            }
        }
    }

    /**
     * 打印反射异常
     *
     * @param e
     */
    private void callMetoidException(Exception e) {
        // Logs e.toString() followed by a stack trace captured here, that is the path into the
        // forwarding method, rather than e's own trace.
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }


    /**
     * 设置激活隐私授权监听者
     *
     * @param sdkAllowPrivacyAgreementListener 隐私授权监听函数
     */
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        // Only the first call builds the wrapper, and that wrapper keeps the first call's engine
        // listener for good; later calls with another listener are logged and otherwise ignored.
        // The same holds for every setSdk...Listener method below.
        if (null == sdkChannelAllowPrivacyAgreementListener) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {

                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Clearing the guard first lets privacyAuthorization be forwarded again, for
                    // example to ask once more after a refusal; the flag is cleared even when the
                    // engine listener is null.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            // Here and in the payment wrapper the null check sits inside the
                            // posted block, while elsewhere it comes before posting; either way a
                            // null engine listener means nothing is relayed, yet the flags still
                            // change.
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
     * 设置 SDK 初始化回调监听
     *
     * @param sdkInitListener 初始化回调监听
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        // isInitSucess is set only by this wrapper's success callback, so if this setter never
        // runs or that callback is never invoked, login is always deferred.
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        if (null == sdkChannelInitListener) {
            sdkChannelInitListener = new IBridgeInitCallBack() {

                @Override
                public void onInitSucess(final String msg) {
                    // State is updated before relaying: isInitSucess unblocks login, and clearing
                    // isExecuteInit lets init be forwarded again.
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
                    // Replays a deferred login. The engine's onInitSucess relay is queued or run
                    // before login(loginActivity), so in both cases the engine hears of init
                    // success before the proxy's login runs.
                    if (isDelayedShowLoinPage) {
                        if (loginActivity != null) {
                            BridgeLog.i(TAG, "delayed login state call login Method");
                            login(loginActivity);
                            // The flag is cleared only when a login Activity was recorded; with
                            // none it stays set and is checked again on the next init success.
                            isDelayedShowLoinPage = false;
                        }
                    }
                }


                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // Only the repeat guard is cleared: isInitSucess keeps its value, and a
                    // deferred login stays pending until a later success.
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
     * 设置SDK 登录回调监听
     *
     * @param sdkLoginListener 登录回调监听
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {

                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // Set before relaying, so a login call made from inside the engine's
                    // onLoginSucess already sees the logged-in state and is dropped; accountBean
                    // must be non-null because the next line logs it through toString.
                    isLoginSucess = true;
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
                    // Failure and cancel both clear the login flag, so the engine may call login
                    // again.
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
     * 设置支付回调
     *
     * @param sdkPayListener 支付回调监听
     */
    public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        if (null == sdkChannelPayListener) {
            sdkChannelPayListener = new IBridgePaymentCallBack() {

                // Payment relays change no state; each result only passes through to the engine's
                // listener.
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
     * 设置角色信息上传回调
     *
     * @param sdkRoleListener 角色信息上传回调监听
     */
    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        if (sdkChannelRoleListener == null) {
            sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {

                // Role upload results carry no state; success and failure are passed through as
                // received, and the failure's code and message reach the engine unchanged.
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
     * 设置SDK 退出回调监听
     *
     * @param sdkExitListener 退出回调监听
     */
    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        if (null == sdkChannelExitListener) {
            sdkChannelExitListener = new IBridgeExitGameCallBack() {

                // Exit results change no flags; isLoginSucess and isInitSucess keep their values
                // after a successful exit.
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
     * 设置SDK 用户实名认证信息查询回调监听
     *
     * @param mIBridgeAuthenticationCallBack 用户实名信息查询回调监听
     */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
        if (sdkChannelAuthenticationListener == null) {
            sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {

                // Only a success result with its BridgeRealNameInfo is relayed, and no state is
                // changed.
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
     * 获取SDK 用户实名认证信息查询回调监听
     *
     * @return 返回的渠道 用户实名信息查询回调监听
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        // Null until setSDKRealnameListener has run once.
        return sdkChannelAuthenticationListener;
    }

    /**
     * 设置SDK 注销回调监听
     *
     * @param sdkLogoutListener 注销监听
     */
    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (null == sdkChannelLogoutListener) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Only a successful logout clears the login flag; the fail and cancel
                    // callbacks below leave it set, so login stays blocked.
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
     * 获取 渠道SDK 隐私授权监听
     *
     * @return 返回的渠道 激活隐私授权监听
     */
    public IBridgeAllowPrivacyAgreementCallBack getSdkChannelAllowPrivacyAgreementListener() {
        // Like the getters below, returns the wrapper built by its setter, or null before that
        // setter has run; the returned object is the one that updates this class's flags.
        return sdkChannelAllowPrivacyAgreementListener;
    }

    /**
     * 获取 渠道SDK 的初始化监听
     *
     * @return 返回的初始化监听
     */
    public IBridgeInitCallBack getSdkChannelInitListener() {
        // The wrapper returned here is the only thing in this class that sets isInitSucess and
        // replays a deferred login.
        return sdkChannelInitListener;
    }

    /**
     * 获取 渠道SDK 的登录回调监听
     *
     * @return 返回的登录回调监听
     */
    public IBridgeLoginCallBack getSdkChannelLoginListener() {
        // Results reported to this wrapper set or clear isLoginSucess, which login checks before
        // forwarding.
        return sdkChannelLoginListener;
    }

    /**
     * 获取渠道SDK 的支付回调监听
     *
     * @return 返回的支付回调监听
     */
    public IBridgePaymentCallBack getSdkChannelPayListener() {
        return sdkChannelPayListener;
    }

    /**
     * 获取渠道SDK 的上传角色信息回调监听
     *
     * @return 返回的上传角色信息回调监听
     */
    public IBridgeUploadRoleCallBack getSdkChannelRoleListener() {
        return sdkChannelRoleListener;
    }

    /**
     * 获取 渠道SDK 的退出游戏回调监听
     *
     * @return 返回的退出游戏回调监听
     */
    public IBridgeExitGameCallBack getSdkChannelExitListener() {
        return sdkChannelExitListener;
    }

    /**
     * 获取 渠道SDK 的注销登录回调监听
     *
     * @return
     */
    public IBridgeLogoutCallBack getSdkChannelLogoutListener() {
        // This wrapper's success callback is the only path besides login fail or cancel that
        // clears isLoginSucess.
        return sdkChannelLogoutListener;
    }

}
