/*
 * Bridges the game's calls to a channel SDK implementation chosen at runtime, and relays that
 * implementation's results back to the game's listeners. A single shared instance builds the
 * implementation lazily: it uses the class named in manifest meta-data, or a default HWWLSdkProxy
 * when none is named. Each public entry point looks up a public method of the same name on that
 * class and invokes it by reflection. Activity-level calls are routed through runOnMain;
 * application-level calls run on the caller's thread. The listener setters build wrapper
 * callbacks, exposed through the getters, which update shared flags (privacy, init, login) before
 * posting the game's callback. Those flags block repeat calls and hold back a login requested
 * before init succeeds until the init-success callback replays it.
 */
package com.altelin.jh.bridge.channel.huiwanwlreflection;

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
 * yzyz SDK 反射
 */
public class HWWLSDKReflection {

    private static final Boolean IS_UN_LINE = false;
    private final static String TAG = "dyna_HWWLSDKReflection";
    /**
     * Fully qualified name of the MultiDex class. It is loaded by name in multiDexInstall, so this
     * code does not need that library at compile time, and a failed lookup is only logged.
     */
    private static final String MULTIDEX = "android.support.multidex.MultiDex";
    /**
     * Manifest meta-data key whose value names the channel implementation class; initSdkProxy
     * reads it into channelClassMain.
     */
    private final String CLASS_MAIN_KEY = "HUIWANWL_CLASS_MAIN";
    /**
     * Cached implementation class name. Once it is non-empty it is never read from meta-data
     * again, so all later load attempts in the process use the same name.
     */
    private String channelClassMain = null;
    /**
     * Implementation instance that every forwarded call is invoked on. It stays null until
     * initSdkProxy succeeds, and once set it is never replaced.
     */
    private IHWWLSdkProxy sdkProxy;
    /**
     * Runtime class of sdkProxy, used by transferMethod to resolve method names. It is set and
     * cleared together with sdkProxy.
     */
    private Class libProviderClazz;
    /**
     * Most recent activity passed to any entry point. Posted runnables and the callback wrappers
     * read this field when they run, not the argument from the original call, so a later call can
     * change which activity they use.
     */
    private Activity mActivity;
    /**
     * Cached only after a successful package lookup; a failed lookup leaves it null, so the next
     * read tries again.
     */
    private ApplicationInfo applicationInfo;
    /**
     * Boxed Boolean that starts as null; reflection() treats null the same as false.
     */
    private Boolean isReflection;

    /**
     * Wrapper callbacks handed to the channel side through the getters. Each is built at most once
     * by its setter.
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
     * In-flight guard for privacyAuthorization. It is set when the call is dispatched and cleared
     * only by the agree or refuse wrapper callback.
     */
    private boolean isExecutePrivacyAuthorization = false;
    /**
     * In-flight guard for init. It is set on dispatch and cleared by either init wrapper callback,
     * so a failed init can be retried.
     */
    private boolean isExecuteInit = false;
    /**
     * Set true only by the init-success wrapper and never cleared here; login forwards to the
     * channel only while it is true.
     */
    private boolean isInitSucess = false;
    /**
     * Records that login was requested before init succeeded. The init-success wrapper then calls
     * login(loginActivity) again and clears this flag.
     */
    private boolean isDelayedShowLoinPage = false;
    private Activity loginActivity;
    /**
     * Set by the login-success wrapper. It is cleared by login fail, login cancel and logout
     * success; while it is true, login refuses to forward.
     */
    private boolean isLoginSucess = false;

    /**
     * Private constructor, so the only instance is the one held by SingletonHolder.
     */
    private HWWLSDKReflection() {

    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this nested class, and JVM
     * class initialization makes that creation happen exactly once across threads.
     */
    private static class SingletonHolder {
        private static final HWWLSDKReflection INSTANCE = new HWWLSDKReflection();
    }

    /**
     * Returns the process-wide instance; all state in this class is shared by every caller.
     */
    public static final HWWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 读取 meta-data 中 key 对应的值
     */
    private String getMetaDataByName(Context context, String key) {
        // The package lookup runs once and the result is reused for every later key.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                // A failed lookup returns an empty string, which initSdkProxy treats as no
                // configured class and so falls back to the default proxy.
                BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
                return "";
            }
        }
        // The application may declare no meta-data at all; an empty string is returned in that
        // case as well.
        if (applicationInfo.metaData == null) {
            return "";
        }
        // An absent key also yields the empty default.
        String value = applicationInfo.metaData.getString(key, "");
        BridgeLog.w(TAG, key + "=" + value);
        return value;
    }

    //初始化
    private synchronized void initSdkProxy(Context mContext) {
        // The method is synchronized and checks sdkProxy first, so loading happens at most once
        // even when entry points race. A null context does nothing, and the transferMethod call
        // that follows then returns null.
        if (sdkProxy == null && mContext != null) {
            if (TextUtils.isEmpty(channelClassMain)) {
                // The configured name is read only while nothing is cached, so an empty result is
                // looked up again on a later call.
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }

            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    //使用反射加载配置的渠道实现类
                    libProviderClazz = Class.forName(channelClassMain);
                    // The cast throws if the loaded class does not implement IHWWLSdkProxy. That
                    // exception is caught below along with lookup and constructor failures.
                    sdkProxy = (IHWWLSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // Both fields are cleared so reflection() reports not loaded. Because sdkProxy
                    // stays null, the next entry point retries loading the same cached class name.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // With no class configured, the default implementation is used, and the configured
                // name is never consulted again because sdkProxy is now non-null.
                isReflection = true;
                sdkProxy = new HWWLSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    // 渠道实现类是否已加载成功
    private boolean reflection() {
        // All three must hold; Boolean.TRUE.equals handles the initial null of isReflection
        // without unboxing.
        return Boolean.TRUE.equals(isReflection) && sdkProxy != null && libProviderClazz != null;
    }

    /**
     * 反射方法
     */
    private Method transferMethod(String methodName, Class<?>... args) {
        Method method = null;
        // Returns null when the implementation is not loaded. Every caller checks for null and
        // skips the call, so the only trace is this log line.
        if (!reflection()) {
            BridgeLog.e(TAG, "libInterface load fail");
            return method;
        }

        try {
            // getMethod matches only public methods, including inherited ones, with exactly these
            // parameter types. For example, ("pay", Activity.class, BridgePaymentEntity.class)
            // finds pay(Activity, BridgePaymentEntity) and nothing else, and a missing method is
            // logged and yields null.
            method = libProviderClazz.getMethod(methodName, args);
            // Lets invoke succeed even when the class that declares the public method is not
            // itself public.
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            callMetoidException(e);
        }
        return method;
    }

    /**
     * MultiDex.install(this);
     */
    public void multiDexInstall(Application application) {
        // Any failure, including a missing MultiDex class, is logged and swallowed, so application
        // startup continues.
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            // Builds the proxy first; when called from attachBaseContext this repeat call is a
            // no-op.
            initSdkProxy(application);
            Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method method = multiDexClass.getMethod("install", Application.class);
            // install is static, so invoke gets a null receiver.
            method.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * Application-level entry point. Like the other Application overloads, it runs on the caller's
     * thread without runOnMain.
     */
    public void initApplication(Application application) {
        BridgeLog.i(TAG, "call initApplication() Method");
        initSdkProxy(application);
        // The proxy method is resolved on every call; a null result means the call is skipped.
        Method method = transferMethod("initApplication", Application.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Exceptions thrown inside the proxy arrive wrapped in InvocationTargetException
                // and are logged here rather than propagated.
                callMetoidException(e);
            }
        }
    }

    /**
     * Runs three steps in order: build the proxy, install MultiDex, then forward attachBaseContext
     * to the proxy with both arguments.
     */
    public void attachBaseContext(Application application, Context con) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        initSdkProxy(application);
        multiDexInstall(application);
        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, application, con);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * Forwards termination to the proxy on the caller's thread.
     */
    public void onTerminate(Application application) {
        BridgeLog.i(TAG, "call onTerminate() Method");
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

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        initSdkProxy(application);
        // This overload looks up the proxy method under this exact spelling, which differs from
        // the name the Activity overload looks up.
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
     * Dispatches the channel's privacy authorization at most once until the channel reports agree
     * or refuse.
     */
    public void privacyAuthorization(Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        mActivity = activity;
        // A second call while a request is in flight is logged and dropped, but mActivity has
        // already been updated above.
        if (!isExecutePrivacyAuthorization) {
            isExecutePrivacyAuthorization = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // The runnable reads mActivity at run time. If runOnMain posted it, a call
                    // made in between can change which activity is passed.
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
     * Same guard pattern as privacyAuthorization, using isExecuteInit. Either init wrapper
     * callback re-opens it.
     */
    public void init(Activity activity) {
        BridgeLog.i(TAG, "call init() Method");
        mActivity = activity;
        // The flag is set before dispatch, so a second init made before the callback arrives does
        // not reach the channel.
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
     * Login is forwarded only after init has succeeded and while no login is active; otherwise it
     * is held back or refused.
     */
    public void login(Activity activity) {
        BridgeLog.i(TAG, "call login() Method");
        mActivity = activity;
        // Kept separately from mActivity so a held-back login is replayed on the activity that
        // asked for it.
        loginActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // Both flags are checked inside the runnable, so they reflect their state on the
                // main thread when it runs, not at call time.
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
                        // Example: login() arrives before the init callback, so this flag is set.
                        // Later onInitSucess sees the flag and a non-null loginActivity, calls
                        // login(loginActivity), and this time isInitSucess is true, so the call is
                        // forwarded.
                        isDelayedShowLoinPage = true;
                        BridgeLog.e(TAG, "初始化未完成,调用登录界面延时显示登录界面！");
                    }
                } else {
                    // A second login while logged in is refused until a login fail, cancel or
                    // logout success clears isLoginSucess.
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                }

            }
        });
    }

    /**
     * Precondition: the payment entity must not be null, because its toString() is logged before
     * anything else. The result arrives through the pay wrapper callbacks.
     */
    public void pay(Activity activity, BridgePaymentEntity mBridgePaymentEntity) {
        BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (method != null) {
                    try {
                        // The entity is passed to the proxy as given; the activity comes from the
                        // mActivity field.
                        method.invoke(sdkProxy, mActivity, mBridgePaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * Forwards the real-name query; any result reaches the game through the authentication wrapper
     * if the proxy reports it there.
     */
    public void queryRealname(Activity activity) {
        BridgeLog.i(TAG, "call queryRealname() Method");
        mActivity = activity;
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
     * Precondition: rolesInfo must not be null, because its toString() is logged immediately.
     */
    public void submitRoleInfo(Activity activity, BridgeRoleInfoEntity rolesInfo) {
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        mActivity = activity;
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
     * Does not change isLoginSucess itself; only the logout-success wrapper clears it.
     */
    public void logout(Activity activity) {
        BridgeLog.i(TAG, "call logout() Method");
        mActivity = activity;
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
     * Forwards exit; the outcome reaches the game through the exit wrapper callbacks.
     */
    public void exit(Activity activity) {
        BridgeLog.i(TAG, "call exit() Method");
        mActivity = activity;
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
     * Activity lifecycle forwarders like this one have no guard flag. Each call stores the
     * activity and invokes the same-named proxy method with the activity read from mActivity.
     */
    public void onResume(Activity activity) {
        BridgeLog.i(TAG, "call onResume() Method");
        mActivity = activity;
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
     * Forwards onPause to the proxy through the same main-thread path.
     */
    public void onPause(Activity activity) {
        BridgeLog.i(TAG, "call onPause() Method");
        mActivity = activity;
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
     * Forwards onStop; a null activity makes runOnMain run the call immediately on the current
     * thread.
     */
    public void onStop(Activity activity) {
        BridgeLog.i(TAG, "call onStop() Method");
        mActivity = activity;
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
     * Forwards onDestroy. It clears none of this class's state, so mActivity keeps pointing at
     * this activity afterwards.
     */
    public void onDestroy(Activity activity) {
        BridgeLog.i(TAG, "call onDestroy() Method");
        mActivity = activity;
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
     * Forwards onStart to the proxy.
     */
    public void onStart(Activity activity) {
        BridgeLog.i(TAG, "call onStart() Method");
        mActivity = activity;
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
     * Forwards onRestart to the proxy.
     */
    public void onRestart(Activity activity) {
        BridgeLog.i(TAG, "call onRestart() Method");
        mActivity = activity;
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
     * The intent is captured from the argument, while the activity is read from mActivity when the
     * runnable runs.
     */
    public void handleIntent(Activity activity, Intent intent) {
        BridgeLog.i(TAG, "call handleIntent() Method");
        mActivity = activity;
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

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BridgeLog.i(TAG, "call onActivityResult() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // Primitive parameters are matched with int.class; invoke boxes requestCode and
                // resultCode and reflection unboxes them for the proxy.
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

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The arrays are passed to the proxy as given.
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
     * Forwards the back press to the proxy; nothing here uses the proxy's handling to decide
     * anything.
     */
    public void onBackPressed(Activity activity) {
        BridgeLog.i(TAG, "call onBackPressed() Method");
        mActivity = activity;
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
     * Activity overload, which looks up "onConfigurationChanged"; the Application overload uses a
     * different proxy method name.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        mActivity = activity;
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
     * Runs the callback on the main thread. It runs synchronously when already on the main thread
     * or when no activity is given, and otherwise posts the callback and returns before it runs.
     */
    public static void runOnMain(final Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // A null callback is ignored.
        if (mIBridgeRunOnMainCallback == null) {
            return;
        }

        if (activity != null) {
            // Compares loopers by identity. On a thread without a looper, myLooper() is null,
            // which also differs from the main looper and so takes the posting path.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
                // Logs the current call stack so the caller running off the main thread can be
                // found.
                BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
                BridgeLog.i(TAG, "Start switching threads");
                // runOnUiThread queues the callback, so any state it reads, such as mActivity, is
                // read later on the main thread.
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
            // With no activity there is nothing to post through, so the callback runs on whatever
            // thread called.
            mIBridgeRunOnMainCallback.run();
        }
    }

    /**
     * Logs e.toString() and a stack trace from a new Throwable, which shows the path into this
     * helper rather than e's own trace; a null exception is ignored.
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * Builds the channel-facing wrapper only on the first call. A later call with a different
     * listener leaves the first wrapper, and the listener it captured, in place.
     */
    public void setSdkAllowPrivacyAgreementListener(IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        if (sdkChannelAllowPrivacyAgreementListener == null) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Clearing the guard lets privacyAuthorization be dispatched again after the
                    // channel reports a result.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    // The game's callback is posted through mActivity; the listener null check
                    // happens inside the runnable.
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
                    // A refusal re-opens privacyAuthorization the same way an agreement does.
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
     * Wraps the game's init listener. The wrapper updates the init flags before notifying the game
     * and replays a held-back login.
     */
    public void setSdkInitListener(IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {
                    // State is updated before the game is notified, so a login issued from the
                    // game's onInitSucess is forwarded instead of held back.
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

                    // Replays a login requested before init finished, using the activity stored by
                    // that call.
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        // The flag is cleared after login() returns. On the main thread, login
                        // runs synchronously and forwards because isInitSucess is already true.
                        isDelayedShowLoinPage = false;
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // Only the in-flight guard is cleared; isInitSucess keeps its value, so a
                    // held-back login is not replayed and init may be called again.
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
     * Wraps the game's login listener and tracks whether a login is active, which login() uses to
     * refuse repeats.
     */
    public void setSdkLoginListener(IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {
                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // Marks the login active before the game hears of it. accountBean must not be
                    // null, because its toString() is logged next.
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
                    // A failed login clears the active flag so login() can be called again.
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
                    // Cancelling likewise clears the flag so the game can retry.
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
     * Wraps the game's payment listener. The wrapper keeps no state and only relays the four
     * outcomes on the main thread.
     */
    public void setSdkPayListener(IBridgePaymentCallBack sdkPayListener) {
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        if (sdkChannelPayListener == null) {
            sdkChannelPayListener = new IBridgePaymentCallBack() {
                @Override
                public void onPaymentSucess() {
                    BridgeLog.i(TAG, "callback channel sdk payment sucess");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            // Here the listener null check runs inside the posted runnable, so a
                            // runnable is posted even when no listener was given.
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

                // The failure code and message are passed through unchanged.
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
     * Wraps the game's role-upload listener; both outcomes are relayed on the main thread without
     * changing any state.
     */
    public void setSdkRoleListener(IBridgeUploadRoleCallBack sdkRoleListener) {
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

    /**
     * Wraps the game's exit listener; success, cancel and failure are relayed without changing any
     * state.
     */
    public void setSdkExitListener(IBridgeExitGameCallBack sdkExitListener) {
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

    /**
     * Wraps the game's real-name listener. Only the success callback is relayed.
     */
    public void setSDKRealnameListener(IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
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
     * Returns null until setSDKRealnameListener has been called.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    /**
     * Wraps the game's logout listener. Only a successful logout ends the active login.
     */
    public void setSdkLogoutListener(IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Clearing the flag is what allows the next login() to be forwarded.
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
                    // A failed or cancelled logout leaves isLoginSucess set, so login() keeps
                    // refusing.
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
     * Getters return null until the matching setter has run, so they need to be called after the
     * setters.
     */
    public IBridgeAllowPrivacyAgreementCallBack getSdkChannelAllowPrivacyAgreementListener() {
        return sdkChannelAllowPrivacyAgreementListener;
    }

    public IBridgeInitCallBack getSdkChannelInitListener() {
        return sdkChannelInitListener;
    }

    /**
     * The returned wrapper is the only path that sets isLoginSucess.
     */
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
