/*
 * Routes a game's SDK calls to a channel implementation chosen at run time. The class named by the
 * DANGNIWL_CLASS_MAIN meta-data entry is loaded once into sdkProxy, or DNWLSdkProxy is used when
 * that entry is empty. Each public entry point looks up a public method with the same name on that
 * class by reflection and invokes it, skipping the call when the class or method is missing.
 * Activity calls go through runOnMain so the channel code runs on the UI thread, and mActivity
 * holds the activity from the most recent such call. The set*Listener methods build wrapper
 * callbacks that update shared flags (privacy, init, login) and forward results to the game's
 * listeners on the main thread. These flags enforce order: init runs once until it reports back,
 * login waits for init success and is replayed afterwards, and a second login is refused until a
 * logout succeeds or a login fails.
 */
package com.altelin.jh.bridge.channel.dangniwlreflection;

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
 * 接口实现反射调用
 */
public class DNWLSDKReflection {
    /**
     * Log tag shared by every BridgeLog and Log call in this class, including those made from
     * inside the wrapper listeners and posted runnables.
     */
    private static final String TAG = "dyna_DNWLSDKReflection";
    private static final Boolean IS_UN_LINE = false;
    /**
     * Looked up by name in multiDexInstall, so this class builds and runs without the MultiDex
     * library present; when the class is absent the lookup throws and the failure is only logged.
     */
    private static final String MULTIDEX = "android.support.multidex.MultiDex";
    /**渠道接入适配器入口类在meta-data中的键*/
    private final String CLASS_MAIN_KEY = "DANGNIWL_CLASS_MAIN";
    /** 接口对象 */
    private IDNWLSdkProxy sdkProxy;
    /** 渠道实现类*/
    private String channelClassMain = null;
    /**实现类加载标志*/
    private Boolean isReflection;
    /** 实现类字节码 */
    private Class libProviderClazz;
    /** 最近一次调用传入的活动 */
    private Activity mActivity;
    /**最近一次调用登录时传入的活动*/
    private Activity loginActivity;
    /** 缓存的应用信息,用于读取meta-data */
    private ApplicationInfo applicationInfo;

    /**是否已经执行过隐私授权方法 */
    private boolean isExecutePrivacyAuthorization =false;
    /**是否已经执行init方法 */
    private boolean isExecuteInit = false;
    /**init方法是否已经完成*/
    private boolean isInitSucess = false;
    /**标记调用登陆页面是否延时调用*/
    private boolean isDelayedShowLoinPage = false;
    /**登录是否完成*/
    private boolean isLoginSucess = false;

    /**
     * Private, so the only instance is the one returned by getInstance; all flags, listeners and
     * the cached proxy below are therefore shared across the whole process.
     */
    private DNWLSDKReflection() {
    }

    /**
     * Returns the activity passed to the most recent activity-taking call, or null before any such
     * call. The wrapper listeners read the same field to decide where to post their callbacks.
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first touched, which is the first
     * getInstance call, and JVM class initialisation runs that exactly once even if several
     * threads call it at the same moment.
     */
    private static class SingletonHolder {
        private static final DNWLSDKReflection INSTANCE = new DNWLSDKReflection();
    }

    public static final DNWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取清单文件中的meta-data内容
     * @param key
     *            关键字
     * @return 对应的值,获取失败时为空字符串
     */
    private String getMetaDataByName(Context context, String key) {
        // The result stays empty when the package lookup fails, when the manifest carries no
        // meta-data, or when the key is absent; initSdkProxy treats empty as "no channel class
        // configured".
        String value = "";
        // The ApplicationInfo is fetched once and cached for later keys. A failed fetch leaves the
        // field null, so the next call tries the package manager again.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG,key + " 获取失败,请检查配置信息");
                return value;
            }
        }
        // An application with no meta-data block at all gives a null Bundle here, so this check
        // has to come before any getString call.
        if (applicationInfo.metaData == null) {
            return value;
        }
        // The default argument makes a missing key or a null value come back as "" rather than
        // null, which keeps the TextUtils.isEmpty checks in the caller simple.
        value = applicationInfo.metaData.getString(key, "");
        BridgeLog.w(TAG, key + "=" + value);
        return value;
    }

    /**
     * 初始化适配器入口类
     */
    private synchronized void initSdkProxy(Context mContext) {
        // Guarded so the proxy is created at most once. Every public entry point calls this first,
        // so whichever call comes first does the loading and later calls return at once. A null
        // context leaves sdkProxy null and every forwarded call is then skipped. The method is
        // synchronized so two threads cannot both build a proxy.
        if (sdkProxy == null && mContext != null) {
            // The class name is read from meta-data only while it is still empty, so a configured
            // name is read once and then reused by any later retry.
            if (TextUtils.isEmpty(channelClassMain)){
                channelClassMain = getMetaDataByName(mContext,CLASS_MAIN_KEY);
            }
            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    // Class.forName with one argument uses the loader of this class, so the named
                    // class must be reachable from it. newInstance needs a no-argument constructor
                    // the code can reach, and the cast fails unless the class implements
                    // IDNWLSdkProxy.
                    libProviderClazz = Class.forName(channelClassMain);
                    sdkProxy = (IDNWLSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // On any failure the three fields go back to the not-loaded state, so
                    // reflection() reports false and forwarded calls are skipped. Because sdkProxy
                    // is still null, the next entry-point call tries the load again with the same
                    // cached class name.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // No class configured: fall back to DNWLSdkProxy, and keep its runtime class so
                // transferMethod looks methods up on that class.
                isReflection = true;
                sdkProxy = new DNWLSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    /**
     * 类的反射处理
     * @return 实现类是否已加载
     */
    private boolean reflection() {
        // All three conditions must hold. isReflection is a Boolean that starts as null, so
        // Boolean.TRUE.equals treats "never loaded" as false without unboxing a null.
        if (Boolean.TRUE.equals(isReflection) && sdkProxy != null && libProviderClazz != null) {
            return true;
        } else {
            BridgeLog.e(TAG, "libInterface load fail");
            return false;
        }
    }

    /**
     *
     * 获取实现类中的方法,不存在时返回null
     *
     * @param methodName :调用的方法名
     * @param classes    :方法需要的参数
     */
    private Method transferMethod(String methodName, Class<?>... classes) {
        // Returns null both when no implementation is loaded and when the implementation has no
        // matching method. Every caller skips the invocation on null, so a channel class may leave
        // out any hook it does not need.
        Method method = null;
        if (!reflection()) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly. A channel method declared with a subclass or supertype parameter, for
            // example Context instead of Activity, is not found.
            method = libProviderClazz.getMethod(methodName, classes);
            // Turns off the access check so invoke also works when the channel class itself is not
            // public.
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // A missing method is logged and not rethrown; method stays null and the caller
            // quietly does nothing.
            callMetoidException(e);
        }
        return method;
    }

    /**
     * 执行MultiDex安装
     */
    public void multiDexInstall(Application application) {
        // All failures land in the single catch and are only logged, including a missing MultiDex
        // class on builds that do not bundle it.
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            // Runs before the MultiDex step, so the proxy is loaded even when the MultiDex part
            // below throws.
            initSdkProxy(application);
            Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method method = multiDexClass
                    .getMethod("install", Application.class);
            // install is static, so null is passed as the receiver; the application is its only
            // argument.
            method.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * Forwarded inline on the calling thread without runOnMain, as are attachBaseContext,
     * onTerminate and the Application onConfigurationChanged; these calls do not store any
     * activity.
     */
    public void initApplication(Application application) {
        BridgeLog.i(TAG, "call initApplication() Method");
        initSdkProxy(application);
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
     * Order: load the proxy, install MultiDex, then call the channel's attachBaseContext, so the
     * channel hook runs after secondary dex files are installed. initSdkProxy runs again
     * inside multiDexInstall but returns at once because sdkProxy is already set.
     */
    public void attachBaseContext(Application application, Context con) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        initSdkProxy(application);
        multiDexInstall(application);
        Method method = transferMethod("attachBaseContext", Application.class,Context.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy,application, con);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * Same inline forwarding as initApplication; no flags are reset here, so the singleton keeps
     * its state for as long as the process does.
     */
    public void onTerminate(Application application){
        BridgeLog.i(TAG, "call onTerminate() Method");
        initSdkProxy(application);
        Method method = transferMethod("onTerminate", Application.class);
        if (method != null) {
            try {
                 method.invoke(sdkProxy,application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    public void onConfigurationChanged(Application application, Configuration newConfig){
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        initSdkProxy(application);
        // The channel method name differs from this method's name and from the Activity overload's
        // "onConfigurationChanged", so the Application and Activity versions reach two separate
        // channel methods.
        Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
        if (method != null) {
            try {
                 method.invoke(sdkProxy,application, newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 隐私政策处理
     */
    public void privacyAuthorization(Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        // Stored before the guard, so even a dropped repeat call changes the activity used by
        // later posts and by the wrapper listeners.
        this.mActivity = activity;
        // The flag is set before the work is posted, so a second call made before the channel
        // answers is logged and dropped. The agree or refuse callback of the wrapper built by
        // setSdkAllowPrivacyAgreementListener clears it again, as does a call that cannot be
        // forwarded.
        if (!isExecutePrivacyAuthorization){
            isExecutePrivacyAuthorization = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // The runnable reads the field mActivity when it runs, not the activity
                    // argument. If another call replaces mActivity before a posted runnable
                    // executes, the newer activity is the one passed to the channel.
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
     * 初始化
     */
    public void init(Activity activity) {
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = activity;
        // Same guard as privacyAuthorization: isExecuteInit is cleared by the init wrapper's
        // onInitSucess or onInitFail, so init can run again after either result, while a call made
        // in between is only logged.
        if (!isExecuteInit){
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
     * 登录
     */
    public void login(Activity activity) {
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = activity;
        // loginActivity is kept apart from mActivity because every later call overwrites
        // mActivity; the init-success wrapper uses loginActivity to replay a deferred login.
        this.loginActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // Both flags are read on the main thread when the runnable runs, not at call time.
                // Example: login is called before init reports back, so isInitSucess is false,
                // isDelayedShowLoinPage is set and nothing is shown; when onInitSucess arrives it
                // calls login(loginActivity) again, which now passes both checks.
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
                        // Only one deferred login is remembered: several early calls collapse into
                        // a single replay that uses the latest loginActivity.
                        isDelayedShowLoinPage = true;
                        BridgeLog.e(TAG,"初始化未完成,调用登录界面延时显示登录界面！");
                    }
                }else {
                    // isLoginSucess stays true until the logout wrapper's onLogoutSucess, or a
                    // login failure or cancel, clears it, so repeat login calls in between are
                    // refused here.
                    BridgeLog.e(TAG,"已经完成登录， 请注销登录后再调用登录方法！");
                }
            }
        });
    }

    /**
     * 支付
     */
    public void pay(Activity activity,final BridgePaymentEntity mBridgePaymentEntity) {
        // mBridgePaymentEntity is dereferenced for the log line before anything else, so it must
        // be non-null; it then reaches the channel unchanged.
        BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The channel's pay must take exactly (Activity, BridgePaymentEntity). Nothing
                // comes back to the caller here; within this class, the only route to the game's
                // payment listener is the wrapper built by setSdkPayListener.
                Method method = transferMethod("pay", Activity.class,BridgePaymentEntity.class);
                if (method != null) {
                    try {
                         method.invoke(sdkProxy, mActivity,mBridgePaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * 查询实名信息方法
     */
    public void queryRealname(Activity activity){
        // Results can reach the game only through the wrapper from setSDKRealnameListener, and
        // that wrapper forwards only the success case.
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
     * 角色信息上报
     */
    public void submitRoleInfo(Activity activity,final BridgeRoleInfoEntity rolesInfo) {
        // rolesInfo is dereferenced for the log line, so it must be non-null; the channel receives
        // the same object.
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("submitRoleInfo", Activity.class,BridgeRoleInfoEntity.class);
                if (method != null) {
                    try {
                         method.invoke(sdkProxy, mActivity,rolesInfo);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * logout  方法
     */
    public void logout(Activity activity) {
        // This call leaves isLoginSucess alone. The flag is cleared only when the logout wrapper
        // receives onLogoutSucess, so login stays blocked until then.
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
     * exit  方法
     */
    public void exit(Activity activity) {
        // Forwarded with no state change; the exit wrapper callbacks do not clear any flags
        // either, so a later login or init still sees the old state.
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
     * onResume  方法
     */
    public void onResume(Activity activity) {
        // The lifecycle hooks from here through onRestart share one pattern: record the activity,
        // move to the main thread, make sure the proxy exists, and call the channel method with
        // the same name with just the activity. A channel without that method receives nothing.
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
     * onPause  方法
     */
    public void onPause(Activity activity) {
        // Like every posted hook, this may run after the caller has returned when it is called off
        // the main thread, so the channel may see the pause later than the activity does.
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
     * onStop  方法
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
     * onDestroy  方法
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
     * onStart  方法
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
     * onRestart  方法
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
     * handleIntent  方法
     */
    public void handleIntent(Activity activity,final Intent intent) {
        // The intent is captured in the runnable and passed to the channel unchanged, null
        // included; the channel method must take (Activity, Intent).
        BridgeLog.i(TAG, "call handleIntent() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("handleIntent", Activity.class,Intent.class);
                if (method != null) {
                    try {
                         method.invoke(sdkProxy, mActivity,intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * onActivityResult  方法
     */
    public void onActivityResult(Activity activity,final int requestCode, final int resultCode,final Intent data) {
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The lookup uses int.class, so the channel must declare primitive int parameters;
                // a method taking Integer would not be found. invoke boxes requestCode and
                // resultCode and unboxes them for the call.
                Method method = transferMethod("onActivityResult", Activity.class,int.class, int.class, Intent.class);
                if (method != null) {
                    try {
                         method.invoke(sdkProxy, mActivity,requestCode,  resultCode, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * onRequestPermissionsResult  方法
     */
    public void onRequestPermissionsResult(Activity activity,final int requestCode, final String[] permissions,final int[] grantResults) {
        // permissions and grantResults are passed by reference, so any change the channel makes to
        // those arrays is visible to the caller afterwards.
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onRequestPermissionsResult", Activity.class,int.class, String[].class,int[].class);
                if (method != null) {
                    try {
                         method.invoke(sdkProxy, mActivity,requestCode,  permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * onBackPressed  方法
     */
    public void onBackPressed(Activity activity) {
        // Only forwards the event; whether the activity also performs its own back handling is
        // left to the caller.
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
     * onConfigurationChanged  方法
     */
    public void onConfigurationChanged(Activity activity,final Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // This Activity overload goes to the channel's "onConfigurationChanged" with
                // (Activity, Configuration), a different method from the one the Application
                // overload reaches.
                Method method = transferMethod("onConfigurationChanged", Activity.class,Configuration.class);
                if (method != null) {
                    try {
                         method.invoke(sdkProxy, mActivity,newConfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * 主线程中运行
     */
    public static void runOnMain(Activity activity,final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // A null callback is ignored, so callers need not check before passing one.
        if (mIBridgeRunOnMainCallback == null){
            return;
        }
        // With no activity there is no handle for posting to the UI thread, so the callback runs
        // on the current thread, whatever that is. The wrapper listeners take this path while
        // mActivity is still null.
        if (activity != null) {
            // Comparing the main looper with the current thread's looper tells whether the caller
            // is already on the main thread; a thread without a looper gives null and counts as
            // off the main thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
                // Logs the stack of the current thread so that callers on background threads can
                // be traced.
                BridgeLog.i(TAG,Log.getStackTraceString(new Throwable()));
                BridgeLog.i(TAG, "Start switching threads");
                // Posted, so the callback runs later and runOnMain returns first; a caller on a
                // background thread must not assume the channel call has already happened when its
                // own call returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BridgeLog.i(TAG, "switching threads sucess callback run Method");
                        mIBridgeRunOnMainCallback.run();
                    }
                });
            } else {
                // Already on the main thread: the callback runs synchronously and has finished
                // before runOnMain returns.
                mIBridgeRunOnMainCallback.run();
            }
        } else {
            mIBridgeRunOnMainCallback.run();
        }
    }

    /**
     * Null is ignored. The second log line prints the stack at this point from a fresh Throwable,
     * which shows the path into this class rather than the exception's own trace.
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG,Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * Wrapper listeners, each built once by its setter; the getters at the end return these
     * wrappers, and each stays null until its setter has run.
     */
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;

    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        // Only the first call builds the wrapper; later calls are logged and otherwise ignored, so
        // the game listener captured first stays in use for the life of the process.
        if (sdkChannelAllowPrivacyAgreementListener == null){
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Clearing the flag reopens privacyAuthorization after both agree and refuse,
                    // so the dialog can be requested again.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    // Posts through mActivity, the latest recorded activity, so the game listener
                    // runs on the main thread when an activity is known and inline on the
                    // reporting thread otherwise.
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

    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        // Same first-call-only rule as the privacy wrapper: a second setSdkInitListener call keeps
        // the first game listener.
        if (sdkChannelInitListener == null){
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {

                    // Set before the game is notified, so a login the game starts from its own
                    // onInitSucess already sees init as done and goes straight to the channel.
                    isInitSucess = true;
                    //允许再次调用init方法;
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
                    //有登录界面延时调用;
                    if (isDelayedShowLoinPage && loginActivity != null){
                            // Replay order: the game's onInitSucess is run or queued first, then
                            // login is run or queued, so the game hears of init success before the
                            // deferred login reaches the channel. If no login was deferred, or
                            // loginActivity is null, nothing more happens.
                            BridgeLog.i(TAG, "delayed login state call login Method");
                            login(loginActivity);
                            // Cleared after the replay; the replayed login cannot set it again
                            // because isInitSucess is already true.
                            isDelayedShowLoinPage = false;
                    }

                }

                @Override
                public void onInitFail(final int code,final String failMsg) {
                    // A failure leaves isInitSucess unchanged, so a deferred login stays pending
                    // until a later init succeeds and replays it.
                    isExecuteInit = false;
                    BridgeLog.i(TAG, "callback channel sdk init fail ");
                    if (sdkInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitFail() Method");
                                sdkInitListener.onInitFail(code,failMsg);
                            }
                        });
                    }
                }
            };
        }
    }

    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        // Same first-call-only rule: the wrapper and the game listener it captures are fixed by
        // the first call.
        if (sdkChannelLoginListener == null){
            sdkChannelLoginListener = new IBridgeLoginCallBack() {
                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // Set as soon as the channel reports success, before the game is told, so
                    // login() refuses further calls until a logout succeeds or a login fails or is
                    // cancelled.
                    isLoginSucess = true;
                    // accountBean must be non-null because it is dereferenced for this log line;
                    // the same object is then handed to the game listener.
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
                public void onLoginFail(final int code,final String failMsg) {
                    // Failure and cancel both clear the flag, so the game can call login() again
                    // straight away.
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login fail ");
                    if (sdkLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginFail() Method");
                                sdkLoginListener.onLoginFail(code,failMsg);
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

    public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        // Unlike the init and login wrappers, the null check on the game listener sits inside the
        // posted runnable, so a post happens even when no listener was given. No flags change for
        // any payment result.
        if (sdkChannelPayListener == null){
            sdkChannelPayListener = new IBridgePaymentCallBack() {
                @Override
                public void onPaymentSucess() {
                    BridgeLog.i(TAG, "callback channel sdk payment sucess");
                    // Each payment outcome maps one-to-one to the game listener method with the
                    // same name; the code and failMsg of a failure pass through unchanged.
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
                public void onPaymentFail(final int code,final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk payment fail");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentFail() Method");
                                sdkPayListener.onPaymentFail(code,failMsg);
                            }
                        }
                    });
                }
            };
        }
    }

    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        // Role-upload results change no state; they are only relayed to the game listener on the
        // main thread when one was given.
        if (sdkChannelRoleListener == null){
            sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {
                @Override
                public void onUploadRoleSucess() {
                    BridgeLog.i(TAG, "callback channel sdk upload role info sucess");
                    if (sdkRoleListener != null){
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
                public void onUploadRoleFail(final int code,final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk upload role info fail");
                    if (sdkRoleListener != null){
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleFail() Method");
                                sdkRoleListener.onUploadRoleFail(code,failMsg);
                            }
                        });
                    }
                }
            };
        }
    }

    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        // Exit results are relayed one-to-one and clear no flags, so after an exit callback
        // isLoginSucess and isInitSucess keep their values.
        if (sdkChannelExitListener == null){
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
                public void onExitGameFail(final int code,final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk exit game fali");
                    if (sdkExitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameFail() Method");
                                sdkExitListener.onExitGameFail(code,failMsg);
                            }
                        });
                    }
                }
            };
        }
    }
    /*
    * 实名认证回调
    * */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
        // The wrapper overrides only onAuthenticationSucess and relays the real-name info object
        // unchanged; the first call fixes the game listener as with the other setters.
        if (sdkChannelAuthenticationListener == null){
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
     * Returns the real-name wrapper, or null if setSDKRealnameListener was never called.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (sdkChannelLogoutListener == null){
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Only a successful logout clears isLoginSucess; after onLogoutFail or
                    // onLogoutCancel the session still counts as logged in and login() stays
                    // blocked.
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
                public void onLogoutFail(final int code,final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk Logout fail");
                    if (sdkLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutFail() Method");
                                sdkLogoutListener.onLogoutFail(code,failMsg);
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
     * Each getter returns the wrapper rather than the game's listener, or null if the matching
     * setter was never called; results reported through these wrappers are what update the flags
     * above before reaching the game.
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
