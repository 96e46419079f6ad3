/*
 * Forwards an Android game's application callbacks, activity lifecycle events and SDK actions
 * (privacy consent, init, login, pay, role upload, logout, exit) to one IYZYZSdkProxy object. The
 * proxy's class comes from a manifest meta-data name, or is YZYZSdkProxy when no name is set. Each
 * public action sets mActivity, makes sure the proxy exists, and looks up the proxy method with
 * the same name and parameter types by reflection. It then invokes that method, usually on the
 * main thread through runOnMain. The setSdk*Listener methods wrap the caller's callbacks in
 * wrapper listeners, and the getters return those wrappers. Results reported through a wrapper
 * first update the shared flags (init, login, privacy and init guards) and are then passed on to
 * the caller on the main thread. Login does nothing until an init success has arrived through the
 * init wrapper, so setSdkInitListener has to be called and its wrapper used before login can work.
 */
package com.altelin.jh.bridge.channel.yzyzreflection;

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
 * Used as a single shared instance through getInstance. Only initSdkProxy is synchronized. The
 * flags and the activity fields are read and written by the calling thread, and also by
 * main-thread tasks posted through runOnMain.
 */
public class YZYZSDKReflection {

    /**
     * The MultiDex class is found by name at run time, so it does not have to be on the compile
     * classpath. If it is missing, Class.forName throws and multiDexInstall only logs the error.
     */
    private static final String MULTIDEX = "android.support.multidex.MultiDex";
    private final static String TAG = "dyna_YZYZSDKReflection";
    private final static Boolean IS_UN_LINE = false;
    /**
     * Meta-data key whose string value is the fully qualified name of the proxy class that
     * initSdkProxy instantiates.
     */
    private final String CLASS_MAIN_KEY = "YZYZ_CLASS_MAIN";
    /**
     * Filled on the first successful getMetaDataByName and reused afterwards. If the lookup fails
     * it stays null, so the next lookup tries again.
     */
    private ApplicationInfo applicationInfo;
    /**
     * Null until the first lookup. An empty string means no class is configured, which selects the
     * YZYZSdkProxy fallback. A non-empty name that fails to load is kept, so later calls retry
     * Class.forName without reading the manifest again.
     */
    private String channelClassMain = null;


    /**
     * Receiver of every reflective invoke. It is null until initSdkProxy succeeds, and it is
     * reset to null when loading the configured class fails.
     */
    private IYZYZSdkProxy sdkProxy;
    /**
     * Class that transferMethod searches for public methods. It is always the runtime class of
     * sdkProxy, or null together with sdkProxy.
     */
    private Class libProviderClazz;
    /**
     * A boxed Boolean that starts as null. reflection() compares it with Boolean.TRUE, so the null
     * state counts as not loaded.
     */
    private Boolean isReflection;

    /**
     * Set before a privacyAuthorization call is forwarded. It is cleared only by the agree or
     * refuse wrapper callback, so repeat calls are dropped until the channel answers.
     */
    private boolean isExecutePrivacyAuthorization = false;
    /**
     * Guards init in the same way. Both onInitSucess and onInitFail clear it, so init can be
     * forwarded again after a failure.
     */
    private boolean isExecuteInit = false;
    /**
     * Set to true only in onInitSucess and never reset in this class. login forwards only while it
     * is true.
     */
    private boolean isInitSucess = false;
    /**
     * Checked in onInitSucess. When it is true and loginActivity is set, a login is replayed once
     * init succeeds, and then the flag is cleared.
     */
    private boolean isDelayedShowLoinPage = false;
    /**
     * Set by login success. Cleared by login fail, login cancel and logout success. While it is
     * true, login only logs a message and does not forward.
     */
    private boolean isLoginSucess = false;
    /**
     * The activity from the most recent login call. onInitSucess uses it to replay a delayed
     * login.
     */
    private Activity loginActivity;
    /**
     * The activity from the most recent public activity call. Posted tasks read this field when
     * they run, not the argument they captured, so a later call that lands first changes which
     * activity is passed to the proxy.
     */
    private Activity mActivity;

    /**
     * Wrapper listeners that the setSdk*Listener methods create once. Each stays null until its
     * setter runs, and the matching getter returns null until then.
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
     * Returns the activity from the latest forwarded activity call, or null if there has not been
     * one.
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time getInstance touches
     * SingletonHolder, and class initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final YZYZSDKReflection INSTANCE = new YZYZSDKReflection();
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private YZYZSDKReflection() {
    }

    public static final YZYZSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 通过AndroidManifest 获取配置信息
     */
    private String getMetaDataByName(Context mContext, String key) {
        // The ApplicationInfo is read once and cached. If the package manager throws, the method
        // returns "" and the cache stays null, so the next call tries the lookup again.
        if (applicationInfo == null) {
            try {
                // Without the GET_META_DATA flag the returned ApplicationInfo would have no
                // metaData bundle, and every key would read as empty.
                applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
                return "";
            }
        }
        // An application that declares no meta-data entries has a null bundle. Every key then
        // resolves to "", which selects the fallback proxy.
        if (applicationInfo.metaData == null) {
            return "";
        }
        // A missing key returns the "" default, never null, so callers can test the result with
        // TextUtils.isEmpty alone.
        String value = applicationInfo.metaData.getString(key, "");
        BridgeLog.w(TAG, key + "=" + value);
        return value;
    }

    /**
     * Synchronized so that threads calling at the same time create at most one proxy. It does
     * nothing when a proxy already exists or when the context is null. In the null-context case
     * the forwarding call that follows finds no proxy and is skipped.
     */
    synchronized private void initSdkProxy(Context mContext) {
        if (sdkProxy == null && mContext != null) {
            if (TextUtils.isEmpty(channelClassMain)) {
                // The manifest is read only while no name is cached. After a load failure the
                // cached name is reused rather than read again.
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }
            if (!TextUtils.isEmpty(channelClassMain)) {//经过渠道反射调用
                try {
                    // The configured class must have a public no-argument constructor and must
                    // implement IYZYZSdkProxy. Any failure, including a ClassCastException from
                    // the cast, falls into the catch block.
                    libProviderClazz = Class.forName(channelClassMain);
                    sdkProxy = (IYZYZSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // Both fields are cleared together so that reflection() reports failure and
                    // every forwarded call is skipped until a later initSdkProxy succeeds.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {//直接调用
                // Fallback when no class name is configured. The built-in proxy is still invoked
                // by reflection, so both paths share the same dispatch code.
                isReflection = true;
                sdkProxy = new YZYZSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    private boolean reflection() {
        // All three must hold before a lookup. A proxy that failed to load leaves sdkProxy and
        // libProviderClazz null, so every forwarded call stops here with a log line.
        boolean isSuc = Boolean.TRUE.equals(isReflection) && sdkProxy != null && libProviderClazz != null;
        if (!isSuc) {
            BridgeLog.e(TAG, "libInterface load fail");
        }
        return isSuc;
    }

    /**
     * Looks up a public method, including inherited ones, whose parameter types match exactly. For
     * example, ("pay", Activity.class, BridgePaymentEntity.class) finds pay(Activity,
     * BridgePaymentEntity) but not an overload that takes Context. It returns null when the proxy
     * is not loaded or the method is missing, and callers then skip the invoke.
     */
    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        if (!reflection()) {
            return null;
        }
        Method method = null;
        try {
            method = libProviderClazz.getMethod(methodName, parameterTypes);
            // Marking the method accessible lets invoke succeed even when the proxy class itself
            // is not public.
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            callMetoidException(e);
        }
        return method;
    }

    /**
     * Makes sure the proxy exists, then calls the static MultiDex.install with a null receiver.
     * Any failure, including a missing MultiDex class, is only logged and does not stop the
     * caller.
     */
    public void multiDexInstall(Application application) {
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            initSdkProxy(application);
            Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method installMethod = multiDexClass.getMethod("install", Application.class);
            installMethod.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * Runs on the calling thread with no main-thread switch, because application callbacks are not
     * tied to an activity.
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
     * The order is: create the proxy, install MultiDex, then forward. The initSdkProxy call
     * inside multiDexInstall has no effect once the first call has set sdkProxy.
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
     * Forwarded synchronously on the calling thread, like the other application-level callbacks.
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
        // The proxy method looked up here is named onApplcationConfigurationChanged, exactly as
        // spelled. The proxy must declare that name, which keeps it apart from the activity-level
        // onConfigurationChanged(Activity, Configuration).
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
     * Forwards the privacy prompt at most once at a time. mActivity is updated even when the call
     * is dropped as a repeat.
     */
    public void privacyAuthorization(final Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        mActivity = activity;
        // The flag is set before the task is posted, so a second call made before the channel
        // answers is logged and ignored. If the channel never calls the agree or refuse wrapper,
        // every later call is ignored.
        if (!isExecutePrivacyAuthorization) {
            isExecutePrivacyAuthorization = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // Runs on the main thread and reads mActivity at that moment, so it passes the
                    // activity of the newest call.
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
     * Same guard pattern as privacyAuthorization. onInitSucess or onInitFail clears isExecuteInit,
     * so init can be forwarded again after either result.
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
            isExecuteInit = true;
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }

    /**
     * Records the activity for both normal forwarding and the delayed replay in onInitSucess. The
     * flag checks run inside the posted task, so they see the state at run time on the main
     * thread.
     */
    public void login(final Activity activity) {
        BridgeLog.i(TAG, "call login() Method");
        mActivity = activity;
        loginActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // Blocks a second login while logged in. Login fail, login cancel or logout
                // success clears the flag.
                if (!isLoginSucess) {
                    // Forwards only after an init success. Before that the login is deferred;
                    // the replay in onInitSucess depends on isDelayedShowLoinPage and
                    // loginActivity.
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
     * bridgePaymentEntity must not be null, because toString is called on it for the log before
     * anything else. The payment result comes back through the pay wrapper.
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
     * The real-name result is reported through the authentication wrapper that
     * setSDKRealnameListener creates.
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
     * rolesInfo must not be null, because its toString is logged first. The upload result comes
     * back through the role wrapper.
     */
    public void submitRoleInfo(final Activity activity, final BridgeRoleInfoEntity rolesInfo) {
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
     * Only forwards the request. isLoginSucess stays set until the logout wrapper receives
     * onLogoutSucess.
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
     * The exit result, whether success, cancel or fail, comes back through the exit wrapper.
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
     * The lifecycle forwards from here down all follow one pattern. If the proxy lacks a public
     * method with the matching name and signature, transferMethod logs the lookup error and the
     * event is dropped.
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
     * The proxy method must be onPause(Activity). Like the other lifecycle forwards, it runs on
     * the main thread.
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

    /**
     * Forwards onStop(Activity). It is skipped when the proxy failed to load.
     */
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
     * mActivity still holds this activity after the task runs; nothing here clears it.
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

    /**
     * Forwards onStart(Activity) in the same way as the other lifecycle events.
     */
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

    /**
     * Forwards onRestart(Activity) in the same way as the other lifecycle events.
     */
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
     * The intent is captured and passed unchanged, null included, to handleIntent(Activity,
     * Intent).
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
     * The int arguments are boxed into the Object array, and Method.invoke unboxes them to match
     * int.class. For example, requestCode 100 travels as Integer 100 and arrives as the int 100.
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        BridgeLog.i(TAG, "call onActivityResult() Method");
        mActivity = activity;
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
     * Each array is one element of the Object array, so invoke passes it as a single String[] or
     * int[] argument rather than spreading it.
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
     * Forwarded like the other activity events. This class does nothing else about the back press.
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
     * The activity-level overload looks up onConfigurationChanged, while the application-level one
     * looks up a different name, so the proxy can implement both.
     */
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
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
     * 实现：activity.runOnUiThread
     * 作用：在主线程中运行；
     */
    public static void runOnMain(final Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // A null callback is ignored and nothing runs.
        if (mIBridgeRunOnMainCallback == null) {
            return;
        }
        if (activity != null) {
            // Compares the current thread's looper with the main looper. Off the main thread, the
            // task is posted with runOnUiThread and runs later, and the stack trace of the caller
            // is logged. On the main thread, it runs immediately.
            if (Looper.getMainLooper() != Looper.myLooper()) {//判断是否在子线程，在子线程的时候使用activity.runOnUiThread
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
            } else {
                mIBridgeRunOnMainCallback.run();
            }
        } else {
            // With no activity there is no way to switch threads, so the task runs on the calling
            // thread. This happens to wrapper callbacks that arrive before any activity call has
            // set mActivity.
            mIBridgeRunOnMainCallback.run();
        }
    }

    /**
     * Logs the exception's toString, then a stack trace of where this method was called, created
     * with a new Throwable. The trace stored inside e itself is not printed.
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }


    /**
     * Only the first call has any effect. Later calls keep the first wrapper and the listener it
     * captured. A null listener is allowed, because it is checked at delivery time.
     */
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        if (sdkChannelAllowPrivacyAgreementListener == null) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Clearing the guard before delivery lets the caller start
                    // privacyAuthorization again from inside its own callback.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
                            if (sdkAllowPrivacyAgreementListener != null) {
                                BridgeLog.i(TAG, "call sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement() Method");
                                sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement();
                            }
                        }
                    });
                }

                @Override
                public void onRefuseAllowPrivacyAgreement() {
                    // A refusal also clears the guard, so the prompt can be shown again.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk onRefuseAllowPrivacyAgreement");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
     * Creates the init wrapper once. A later call with a different listener does not replace the
     * one first captured.
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {
                    // Both flags are set before the caller's callback is posted. That callback can
                    // therefore call login and pass the isInitSucess check, or call init again
                    // without being treated as a repeat.
                    isInitSucess = true;
                    isExecuteInit = false;
                    BridgeLog.i(TAG, "callback channel sdk init sucess ");
                    if (sdkInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
                                BridgeLog.i(TAG, "call sdkInitListener.onInitSucess() Method");
                                sdkInitListener.onInitSucess(msg);
                            }
                        });
                    }
                    // Replays a login that was marked as delayed, using the activity from the most
                    // recent login call. The flag is then cleared so the replay happens once.
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        isDelayedShowLoinPage = false;
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // Failure clears only the init guard. isInitSucess keeps its value, so a
                    // success reported earlier still allows login.
                    isExecuteInit = false;
                    BridgeLog.i(TAG, "callback channel sdk init fail ");
                    if (sdkInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
     * Creates the login wrapper once. It keeps isLoginSucess in step with what the channel
     * reports.
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {
                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // Set before posting, so a login call made from the caller's success callback
                    // is already blocked. accountBean must not be null, because its toString is
                    // logged.
                    isLoginSucess = true;
                    BridgeLog.i(TAG, "callback channel sdk login sucess " + accountBean.toString());
                    if (sdkLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginSucess() Method");
                                sdkLoginListener.onLoginSucess(accountBean);
                            }
                        });
                    }
                }

                @Override
                public void onLoginFail(final int code, final String failMsg) {
                    // Failure and cancel both clear the flag so that login can be forwarded again.
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login fail ");
                    if (sdkLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
     * The payment wrapper changes no state. It passes each of the four outcomes to the caller on
     * the main thread, checking the listener for null inside the posted task.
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
                            //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
                            //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
                            //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
                            if (sdkPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentChecking() Method");
                                sdkPayListener.onPaymentChecking();
                            }
                        }
                    });

                }

                @Override
                public void onPaymentFail(final int code, final String failMsg) {
                    // The code and message are captured as final values and delivered unchanged to
                    // the caller's onPaymentFail.
                    BridgeLog.i(TAG, "callback channel sdk payment fail");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
     * The role wrapper changes no state. Success and failure are posted to the caller only when a
     * listener was given.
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
     * The exit wrapper changes no state. Each outcome is posted to the caller only when a listener
     * was given.
     */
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
     * Creates the authentication wrapper once. It passes the real-name info from the channel to
     * the caller on the main thread.
     */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener(){
        return sdkChannelAuthenticationListener;
    }
    /**
     * Creates the logout wrapper once. Only a successful logout changes login state.
     */
    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Cleared before posting, so the caller's logout-success callback can call
                    // login and have it forwarded.
                    isLoginSucess = false;
                    if (sdkLogoutListener != null) {

                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutSucess() Method");
                                sdkLogoutListener.onLogoutSucess();
                            }
                        });
                    }

                }

                @Override
                public void onLogoutFail(final int code, final String failMsg) {
                    // Failure and cancel leave isLoginSucess as it was, so login stays blocked.
                    BridgeLog.i(TAG, "callback channel sdk Logout fail");
                    if (sdkLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
                                //统一都在ui线程/主线程中 去回调数据到触发事件的平台.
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
     * These getters return the wrappers created by the matching setters, or null if that setter
     * has not run. Results reported through a wrapper update the flags before reaching the caller.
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
