/*
 * Routes a game's SDK calls to a channel implementation that is found by reflection, and routes
 * the channel's callbacks back to the game. It is a lazily built singleton. On first use,
 * initSdkProxy reads a manifest meta-data entry that names the implementation class, or falls
 * back to the built-in YWWLSdkProxy. Each public entry point then looks up a public method of the
 * same name and exact parameter types with transferMethod and invokes it on that proxy, mostly on
 * the UI thread through runOnMain. The setSdk*Listener methods build one wrapper per callback
 * type, which the getters hand out. The wrappers update the shared login, init and privacy flags
 * and post results to the game's listeners on the main thread. Application-level hooks should come
 * first so the proxy exists before any activity call arrives.
 */
package com.altelin.jh.bridge.channel.youweiwlreflection;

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
import com.altelin.jh.bridge.callback.IBridgeEntryGmFunctionCallback;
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

public class YWWLSDKReflection {
    private static final String TAG = "dyna_YWWLSDKReflection";

    private static final Boolean IS_UN_LINE = false;

    /**
     * Name of the manifest meta-data key whose string value is the fully qualified class to load
     * as the channel proxy.
     */
    private final String CLASS_MAIN_KEY = "YWKJ_CLASS_MAIN";

    /**
     * Caches the class name after the first manifest read. An empty value means no class was
     * configured, and the built-in proxy is used instead.
     */
    private String channelClassMain = null;//用于反射的渠道业务实现类
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;
    private IBridgeEntryGmFunctionCallback sdkChannelEntryGmFunctionCallback;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;


    /**
     * Set when privacyAuthorization forwards the call and cleared only by the privacy wrapper's
     * agree or refuse callback. A second request made before the channel answers is logged and
     * dropped.
     */
    private boolean isExecutePrivacyAuthorization = false;//防止重复执行隐私授权
    private boolean isExecuteInit = false;//防止重复执行初始化
    /**
     * Becomes true only in the init wrapper's success callback. login checks it to decide whether
     * to forward now or defer.
     */
    private boolean isInitSucess = false;//标记是否初始化成功
    /**
     * Set by login when init has not yet succeeded. The init success wrapper reads it, replays
     * login with loginActivity and then clears it.
     */
    private boolean isDelayedShowLoinPage = false;//标记是否延时显示登录界面
    /**
     * Set true by the login success wrapper and set false by login fail, login cancel and logout
     * success. While it is true, login refuses to forward.
     */
    private boolean isLoginSucess = false;//标记是否登录成功
    /**
     * A plain holder for a value set and read from outside; nothing in this class reads it.
     */
    private String channelData;

    /**
     * The class whose public methods transferMethod searches. It is null until a proxy is built,
     * and reset to null when loading the configured class fails.
     */
    private Class libProviderClazz;                                    //接口类
    /**
     * A boxed flag that stays null until a proxy is built. reflection() compares it with
     * Boolean.TRUE, so null counts as not ready.
     */
    private Boolean isReflection;                               //是否可以反射

    /**
     * The activity from the most recent entry-point call. The deferred runnables read this field
     * when they run, not the parameter they were given, so a later call can change which activity
     * the proxy receives. The wrappers also use it as the target for runOnMain.
     */
    private Activity mActivity;
    /**
     * Kept separately from mActivity so a deferred login is replayed on the activity that asked
     * for it, even if later calls change mActivity.
     */
    private Activity loginActivity;
    private IYWWLSdkProxy sdkProxy;
    /**
     * Cached after the first successful package lookup, so the manifest is queried at most once
     * per process.
     */
    private ApplicationInfo applicationInfo;


    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE the first time getInstance touches
     * this class, and class initialization makes that single construction thread-safe.
     */
    private static class SingletonHolder {
        private static final YWWLSDKReflection INSTANCE = new YWWLSDKReflection();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public static final YWWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private YWWLSDKReflection() {
    }

    /**
     * 读取 AndroidManifest 中指定的 meta-data 值
     *
     * @param context
     * @param metaData meta-data 名称
     * @return 读取失败时返回空串
     */
    private String getMetaDataByName(Context context, String metaData) {
        // A failed lookup leaves applicationInfo null and returns an empty string, so the next
        // call tries again.
        if (applicationInfo == null) {
            try {
                applicationInfo =
                        context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);

            } catch (Exception e) {
                BridgeLog.w(TAG, metaData + " 获取失败,请检查配置信息");
                return "";
            }
        }

        // The two-argument getString returns the empty default when the key is absent, and callers
        // treat an empty result as "not configured".
        String value = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(metaData, "");

        BridgeLog.w(TAG, metaData + "=" + value);
        return value;
    }

    /**
     * 设置YZYZSDK全局唯一属性 yzyzData
     *
     * @param data yzyzData
     */
    public void setChannelData(String data) {
        this.channelData = data;
    }

    /**
     * 得到YZYZSDK全局唯一属性 yzyzData
     *
     * @return yzyzData
     */
    public String getChannelData() {
        return this.channelData;
    }

    /**
     * 实例化接口实际是实现类
     */
    private synchronized void initSdkProxy(Context mContext) {
        // This method is synchronized and builds the proxy once. If the context is null it does
        // nothing; sdkProxy then stays null, reflection() fails, and every forwarded call is
        // skipped silently apart from a log line.
        if (sdkProxy == null && mContext != null) {

            // The manifest is read only while the name is unknown. After a failed load the name is
            // kept, so the next call retries the same class without reading the manifest again.
            if (TextUtils.isEmpty(channelClassMain))
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);


            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    // The configured class needs a public no-argument constructor and must
                    // implement IYWWLSdkProxy. A missing class, a failed constructor or a bad cast
                    // all land in the catch, which clears both fields so a later call can retry.
                    libProviderClazz = Class.forName(channelClassMain);
                    this.sdkProxy = (IYWWLSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // With no class named in the manifest, the bundled YWWLSdkProxy is used, and its
                // runtime class becomes the lookup target for transferMethod.
                isReflection = true;
                this.sdkProxy = new YWWLSdkProxy();
                libProviderClazz = this.sdkProxy.getClass();
            }
        }
    }

    /**
     * 反射状态
     *
     * @return
     */
    private boolean reflection() {
        // All three must hold: the flag set by a successful build, a live proxy instance, and a
        // class to search. Any miss makes transferMethod return null, so the caller skips the
        // call.
        if (!Boolean.TRUE.equals(isReflection) || sdkProxy == null || libProviderClazz == null) {
            BridgeLog.e(TAG, "libInterface load fail");
            return false;
        }
        return true;
    }

    /**
     * for multidex
     *
     * @param application
     */
    public void multiDexInstall(Application application) {
        // MultiDex is loaded by name so this class has no compile-time dependency on it. If it is
        // not on the classpath, the ClassNotFoundException is only logged and startup goes on.
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            initSdkProxy(application);

            Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method method = multiDexClass.getMethod("install", Application.class);
            // install is static, so the receiver passed to invoke is null.
            method.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * Forwards Application.onCreate-style setup to the proxy, building the proxy first from the
     * Application context.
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
     * Called from the Application's attachBaseContext: it builds the proxy, installs MultiDex, and
     * only then forwards to the proxy's attachBaseContext.
     */
    public void attachBaseContext(Application application, Context con) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");

        initSdkProxy(application);

        multiDexInstall(application);//注意这里这个地方一定要先初始化sdkProxy不然下面 sdkProxy 就为空了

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
     * Reads the promotion id synchronously on the calling thread. It builds the proxy from
     * mActivity, which is still null before any activity call, so it depends on an Application
     * hook having built the proxy already. It returns an empty string when the method is missing
     * or the invocation throws.
     */
    public String getPromotionId() {
        BridgeLog.i(TAG, "call getPromotionId() Method");

        initSdkProxy(mActivity);

        String promotionId = "";
        Method method = transferMethod("getPromotionId");
        if (method == null)
            return promotionId;
        try {
            // The result is cast to String. A proxy method that returns null makes this method
            // return null, not the empty default.
            promotionId = (String) method.invoke(sdkProxy);
            BridgeLog.i(TAG, "PromotionId =" + promotionId);
            return promotionId;
        } catch (IllegalAccessException | InvocationTargetException e) {
            callMetoidException(e);
        }
        return "";
    }

    /**
     * Forwards application termination to the proxy under the same method name.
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

    /**
     * The Application overload is forwarded under the proxy method name
     * onApplcationConfigurationChanged, spelled as it stands. That keeps it separate from the
     * Activity overload, which maps to onConfigurationChanged.
     */
    public void onConfigurationChanged(Application application, Configuration newconfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");

        initSdkProxy(application);

        Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, application, newconfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * Example: two taps in a row both reach here. The first sets the flag and forwards; the second
     * only logs, until the channel answers through the privacy wrapper, which clears the flag.
     */
    public void privacyAuthorization(final Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        mActivity = activity;

        if (!isExecutePrivacyAuthorization) {
            // The flag is set before runOnMain, so a second call is rejected even when the first
            // is still queued on the UI thread.
            isExecutePrivacyAuthorization = true;

            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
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
     * Forwards the channel init on the main thread. isExecuteInit is cleared by the init wrapper's
     * success and fail callbacks.
     */
    public void init(final Activity activity) {
        BridgeLog.i(TAG, "call init() Method");

        mActivity = activity;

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
     * Reports the flag kept by the login and logout wrappers, not a live query to the channel.
     */
    public boolean isLogin() {
        return isLoginSucess;
    }

    /**
     * If init has not succeeded yet, the request is remembered and replayed by the init success
     * wrapper. Example: login is called right after init, before the channel answers, so
     * isDelayedShowLoinPage becomes true; when onInitSucess arrives, login(loginActivity) runs
     * again and this time forwards.
     */
    public void login(final Activity activity) {
        BridgeLog.i(TAG, "call login() Method");
        mActivity = activity;
        loginActivity = activity;

        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // Both checks run when the runnable executes on the UI thread, not when login was
                // called, so a result that arrives in between is taken into account.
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
                        isDelayedShowLoinPage = true;
                        BridgeLog.e(TAG, "初始化未完成,调用登录界面延时显示登录界面！");
                    }
                } else {
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                }
            }
        });
    }

    /**
     * bridgePaymentEntity must be non-null, because the log line calls toString on it before
     * anything is posted. The entity is passed to the proxy as it is.
     */
    public void pay(final Activity activity, final BridgePaymentEntity bridgePaymentEntity) {
        BridgeLog.i(TAG, "call pay() Method parameter=" + bridgePaymentEntity.toString());
        mActivity = activity;

        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);

                Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, bridgePaymentEntity);

                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards a real-name status query. The result comes back through the wrapper built by
     * setSDKRealnameListener.
     */
    public void queryRealname(final Activity activity) {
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
     * bridgeRoleInfoEntity must be non-null, for the same logging reason as pay. The outcome
     * arrives through the role wrapper.
     */
    public void submitRoleInfo(final Activity activity, final BridgeRoleInfoEntity bridgeRoleInfoEntity) {
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + bridgeRoleInfoEntity.toString());
        mActivity = activity;

        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);

                Method method = transferMethod("submitRoleInfo", Activity.class, BridgeRoleInfoEntity.class);

                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, bridgeRoleInfoEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Only forwards the request. isLoginSucess is cleared later, and only by the logout wrapper's
     * success callback.
     */
    public void logout(final Activity activity) {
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
     * Forwards the exit request. The exit wrapper relays the proxy's success, cancel or fail
     * outcome to the game.
     */
    public void exit(final Activity activity) {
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
     * The activity lifecycle hooks from here to onRestart all follow one pattern: record the
     * activity, hop to the UI thread, build the proxy if needed, and invoke the proxy method of
     * the same name that takes one Activity.
     */
    public void onResume(final Activity activity) {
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
     * A proxy without a public onPause(Activity) just gets a NoSuchMethodException logged, and
     * nothing else happens.
     */
    public void onPause(final Activity activity) {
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

    public void onStop(final Activity activity) {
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
     * Same forwarding as the other lifecycle hooks. mActivity keeps pointing at this activity
     * after the call.
     */
    public void onDestroy(final Activity activity) {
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

    public void onStart(final Activity activity) {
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

    public void onRestart(final Activity activity) {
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
     * Forwards a new intent together with its activity. The proxy method must take exactly
     * (Activity, Intent).
     */
    public void handleIntent(final Activity activity, final Intent intent) {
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

    /**
     * The lookup uses int.class, so the proxy must declare primitive int parameters; a method
     * declared with Integer would not be found. invoke autoboxes the captured ints back to
     * primitives.
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        BridgeLog.i(TAG, "call onActivityResult() Method");
        mActivity = activity;

        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);

                Method method = transferMethod("onActivityResult", Activity.class,
                        int.class, int.class,
                        Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity,
                                requestCode, resultCode,
                                data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * The proxy signature must be exactly (Activity, int, String[], int[]). The arrays are passed
     * to it as they are.
     */
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        mActivity = activity;

        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);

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
     * Only forwards the back press; nothing here consumes the event or tells the caller whether
     * the proxy handled it.
     */
    public void onBackPressed(final Activity activity) {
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
     * The Activity overload maps to the proxy's onConfigurationChanged. The Application overload
     * above uses a different proxy method name.
     */
    public void onConfigurationChanged(final Activity activity, final Configuration newconfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);

                Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);

                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, newconfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * getMethod finds only public methods, inherited ones included, whose parameter types match
     * exactly. A lookup happens on every call with no caching. A missing method is logged and null
     * is returned, and every caller treats null as "skip this call".
     */
    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        Method methodobj = null;
        if (!reflection()) {
            return null;
        }
        try {
            methodobj = libProviderClazz.getMethod(methodName, parameterTypes);
            // This makes invocation work even when the public method belongs to a class that is
            // not itself public.
            methodobj.setAccessible(true);//设置为可访问
        } catch (NoSuchMethodException e) {
            callMetoidException(e);
        }
        return methodobj;
    }

    /**
     * Picks one of three paths. With no activity, the callback runs at once on the current thread.
     * Off the main thread, it is posted with runOnUiThread and runs later, without blocking. On
     * the main thread, it runs synchronously before this method returns.
     */
    public static void runOnMain(Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        if (mIBridgeRunOnMainCallback == null)
            return;

        if (activity == null) {
            mIBridgeRunOnMainCallback.run();
            return;
        }

        // The looper comparison is how the main thread is detected. Posting from a worker thread
        // also logs the current stack to show who made the call.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
            BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
            BridgeLog.i(TAG, "Start switching threads");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BridgeLog.i(TAG, "switching threads sucess callback run Method");
                    mIBridgeRunOnMainCallback.run();
                }
            });

        } else
            mIBridgeRunOnMainCallback.run();
    }

    /**
     * Logs the exception's toString plus a stack trace built here, which shows this caller's path
     * rather than the exception's own frames. For an InvocationTargetException the proxy's real
     * exception is held in getCause().
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * The wrapper is built only on the first call and captures that call's listener. Later calls
     * with a different listener are logged but change nothing. The wrapper posts to the game on
     * mActivity's UI thread, or runs it inline when mActivity is null.
     */
    public void setSdkChannelEntryGmFunctionCallback(final IBridgeEntryGmFunctionCallback mIBridgeEntryGmFunctionCallback) {
        BridgeLog.i(TAG, "call setEntryGmFunctionCallbackListener() Method");
        if (sdkChannelEntryGmFunctionCallback == null)
            sdkChannelEntryGmFunctionCallback = new IBridgeEntryGmFunctionCallback() {
                @Override
                public void onEntryGmFunction(final Context context) {
                    BridgeLog.i(TAG, "callback channel sdk EntryGmFunctionCallback");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (mIBridgeEntryGmFunctionCallback != null) {
                                BridgeLog.i(TAG, "call mIBridgeEntryGmFunctionCallback.entryGmFunctionCallback() Method");
                                mIBridgeEntryGmFunctionCallback.onEntryGmFunction(context);
                            }
                        }
                    });
                }
            };
    }

    /**
     * Both outcomes clear isExecutePrivacyAuthorization before posting to the game, so
     * privacyAuthorization can be called again once the channel has answered either way.
     */
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        if (sdkChannelAllowPrivacyAgreementListener == null)
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    isExecutePrivacyAuthorization = false;//隐私授权执行结束
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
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
                    isExecutePrivacyAuthorization = false;//隐私授权执行结束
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

    /**
     * Like the other setters, only the first listener is captured. On success, the flags are
     * updated first, then the game is notified, and then any deferred login is replayed. Because
     * isInitSucess is already true by then, the replayed login forwards instead of deferring
     * again.
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        if (sdkChannelInitListener == null)
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {
                    isInitSucess = true;//标记初始化成功
                    isExecuteInit = false;//初始化执行结束
                    BridgeLog.i(TAG, "callback channel sdk init sucess ");
                    if (sdkInitListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitSucess() Method");
                                sdkInitListener.onInitSucess(msg);
                            }
                        });

                    // loginActivity must be non-null for the replay. isDelayedShowLoinPage is
                    // cleared after login is called; login only posts or runs its work and does
                    // not set the flag again, because init now counts as done.
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        isDelayedShowLoinPage = false;
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // A failed init leaves isInitSucess false, so a deferred login stays pending
                    // until a later init succeeds.
                    isExecuteInit = false;//初始化执行结束
                    BridgeLog.i(TAG, "callback channel sdk init fail ");
                    if (sdkInitListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitFail() Method");
                                sdkInitListener.onInitFail(code, failMsg);
                            }
                        });
                }
            };
    }

    /**
     * Tracks login state for isLogin and the login guard before notifying the game. accountBean
     * must be non-null on success, since it is logged with toString.
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {
                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    isLoginSucess = true;
                    BridgeLog.i(TAG, "callback channel sdk login sucess " + accountBean.toString());
                    if (sdkLoginListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginSucess() Method");
                                sdkLoginListener.onLoginSucess(accountBean);
                            }
                        });
                }

                @Override
                public void onLoginFail(final int code, final String failMsg) {
                    // Failure and cancel both clear the flag, so the game may call login again.
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login fail ");
                    if (sdkLoginListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginFail() Method");
                                sdkLoginListener.onLoginFail(code, failMsg);
                            }
                        });
                }

                @Override
                public void onLoginCancel() {
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login cancel ");
                    if (sdkLoginListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginCancel() Method");
                                sdkLoginListener.onLoginCancel();
                            }
                        });
                }
            };
        }
    }

    /**
     * Unlike most wrappers, this one checks the game listener inside the posted runnable, so a
     * runnable is posted even when the listener is null; nothing reaches the game either way.
     * Payment outcomes change no state in this class.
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
     * Relays role-upload results unchanged. Nothing here records whether a role was uploaded.
     */
    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        if (sdkChannelRoleListener == null) {
            sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {

                @Override
                public void onUploadRoleSucess() {
                    BridgeLog.i(TAG, "callback channel sdk upload role info sucess");
                    if (sdkRoleListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleSucess() Method");
                                sdkRoleListener.onUploadRoleSucess();
                            }
                        });

                }

                @Override
                public void onUploadRoleFail(final int code, final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk upload role info fail");
                    if (sdkRoleListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleFail() Method");
                                sdkRoleListener.onUploadRoleFail(code, failMsg);
                            }
                        });
                }
            };
        }
    }

    /**
     * Relays exit results unchanged. Whether the process actually ends is left to the game's
     * listener.
     */
    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        if (sdkChannelExitListener == null) {
            sdkChannelExitListener = new IBridgeExitGameCallBack() {
                @Override
                public void onExitGameSucess() {
                    BridgeLog.i(TAG, "callback channel sdk exit game sucess");
                    if (sdkExitListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameSucess() Method");
                                sdkExitListener.onExitGameSucess();
                            }
                        });
                }

                @Override
                public void onExitGameCancel() {
                    BridgeLog.i(TAG, "callback channel sdk exit game cancel");
                    if (sdkExitListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameCancel() Method");
                                sdkExitListener.onExitGameCancel();
                            }
                        });
                }

                @Override
                public void onExitGameFail(final int code, final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk exit game fali");
                    if (sdkExitListener != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameFail() Method");
                                sdkExitListener.onExitGameFail(code, failMsg);
                            }
                        });
                }
            };
        }
    }

    /**
     * The wrapper implements only the success callback of the authentication interface. The
     * realname info object is passed through to the game untouched.
     */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");

        if (sdkChannelAuthenticationListener == null) {
            sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {
                @Override
                public void onAuthenticationSucess(final BridgeRealNameInfo mBridgeRealNameInfo) {
                    BridgeLog.i(TAG, "callback channel sdk onAuthenticationSucess sucess");
                    if (mIBridgeAuthenticationCallBack != null)
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call mIYZYZAuthenticationCallBack.onAuthenticationSucess() Method");
                                mIBridgeAuthenticationCallBack.onAuthenticationSucess(mBridgeRealNameInfo);
                            }
                        });
                }
            };
        }
    }

    /**
     * Returns null until setSDKRealnameListener has been called once.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    /**
     * Only a successful logout clears isLoginSucess. Fail and cancel leave the user counted as
     * logged in, so login stays blocked.
     */
    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {

                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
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
     * Each of these getters returns the wrapper built by the matching setter, or null if that
     * setter has not run yet.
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

    public IBridgeEntryGmFunctionCallback getSdkChannelEntryGmFunctionCallback() {
        return sdkChannelEntryGmFunctionCallback;
    }

    /**
     * Class name of the support-library MultiDex, loaded by reflection in multiDexInstall.
     */
    private static final String MULTIDEX = "android.support.multidex.MultiDex";
}
