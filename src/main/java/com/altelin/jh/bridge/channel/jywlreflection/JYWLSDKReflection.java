/*
 * Routes game SDK calls to a channel implementation of IJYWLSdkProxy that is chosen at runtime.
 * The class named by the JYWL_CLASS_MAIN manifest meta-data is loaded and instantiated once, and
 * JYWLSdkProxy is used when that key is empty. Each public entry point first resolves that proxy
 * lazily. It then looks up a public proxy method with the same parameter list by name and invokes
 * it. Application calls run on the caller's thread; Activity calls are moved to the main thread.
 * Results come back through wrapper listeners built by the listener setters, which update shared
 * login and init flags and re-post the game's own callbacks to the main thread.
 */
package com.altelin.jh.bridge.channel.jywlreflection;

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
 * Process-wide singleton; every flag, the current activity and the loaded proxy live here and are
 * shared by all entry points and wrapper callbacks.
 */
public class JYWLSDKReflection {

    /**
     * Activity passed to the most recent login() call. The init wrapper reuses it for a delayed
     * login, so it is kept separately from mActivity, which every other entry point overwrites.
     */
    private Activity loginActivity;


    /**
     * True from a channel login success until the next login fail, login cancel or logout success.
     * While it is true, login() logs an error and dispatches nothing.
     */
    private boolean isLoginSucess;
    /**
     * When this is true at the moment init succeeds and loginActivity is set, the init wrapper
     * calls login(loginActivity) and then clears it.
     */
    private boolean isDelayedShowLoinPage;
    /**
     * Set only by the init wrapper's success callback and never cleared in this class. After one
     * successful init, login() can dispatch for the rest of the process.
     */
    private boolean isInitSucess;
    /**
     * Checked by init(). The init wrapper clears it on both success and failure.
     */
    private boolean isExecuteInit;
    /**
     * Raised by privacyAuthorization() before dispatch and lowered by either privacy wrapper
     * callback, so only one consent request is outstanding at a time.
     */
    private boolean isExecutePrivacyAuthorization;
    /**
     * Fully qualified class name read from meta-data. Once it is non-empty it is never re-read,
     * even when loading that class fails.
     */
    private String channelClassMain;
    /**
     * Manifest meta-data key whose string value names the channel implementation class.
     */
    private final String CLASS_MAIN_KEY = "JYWL_CLASS_MAIN";

    /**
     * Overwritten by every Activity entry point. Posted tasks and wrapper callbacks read this
     * field when they run, not the argument given at call time, so they use whichever activity was
     * stored last.
     */
    private Activity mActivity;
    /**
     * Target of every reflective call. It stays null until initSdkProxy succeeds and is never
     * replaced after that.
     */
    private IJYWLSdkProxy sdkProxy;
    /**
     * Boxed, so it starts as null. reflection() treats null the same as false and accepts only
     * TRUE.
     */
    private Boolean isReflection;
    /**
     * Runtime class of sdkProxy, used by transferMethod for getMethod lookups. It is either the
     * loaded channel class or JYWLSdkProxy's class.
     */
    private Class<? extends IJYWLSdkProxy> libProviderClazz;

    /**
     * Wrapper listeners, each built once by its matching setter and exposed through the getters at
     * the end. Each is null until its setter runs.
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
     * Cached package lookup. It stays null after a failed lookup, so the next getMetaDataByName
     * call tries again.
     */
    private ApplicationInfo applicationInfo;


    private final static String TAG = "dyna_JYWLSDKReflection";
    private final static Boolean IS_UN_LINE = false;
    /**
     * Looked up by name, so the bridge has no compile-time MultiDex dependency. When the class is
     * absent, multiDexInstall only logs.
     */
    private final static String MULTIDEX = "android.support.multidex.MultiDex";

    /**
     * Returns the activity last stored by any Activity entry point, or null if none has been
     * called yet.
     */
    public Activity getActivity() {
        return mActivity;
    }


    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this nested class, and JVM
     * class initialization guarantees exactly one instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final JYWLSDKReflection INSTANCE = new JYWLSDKReflection();
    }

    /**
     * Private, so getInstance is the only way to reach the object. The assignments repeat Java
     * defaults; isReflection is left null until a proxy loads.
     */
    private JYWLSDKReflection() {
        isLoginSucess = false;
        isDelayedShowLoinPage = false;
        isInitSucess = false;
        isExecuteInit = false;
        isExecutePrivacyAuthorization = false;
        channelClassMain = null;
    }

    public static final JYWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the string meta-data value for metaName. It returns an empty string when the package
     * lookup throws, when the manifest has no meta-data bundle, or when the key is absent.
     * Non-empty and empty results are both logged.
     */
    private String getMetaDataByName(final Context context,
                                     final String metaName) {
        // The package manager is asked only once; later keys reuse the cached ApplicationInfo.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, metaName + " 获取失败,请检查配置信息");
                return "";
            }
        }
        // metaData is null when the manifest declares no meta-data
        String data = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(metaName, "");
        BridgeLog.w(TAG, metaName + "=" + data);
        return data;
    }


    /**
     * 反射获取
     */
    @SuppressWarnings("unchecked")
    private synchronized void initSdkProxy(final Context mContext) {
        // Synchronized and guarded by sdkProxy == null, so the proxy is created at most once even
        // when Application and Activity entry points overlap. Once the proxy is set, every call
        // returns immediately. A null context leaves everything unresolved for a later call to
        // finish.
        if (sdkProxy == null) {
            if (mContext == null) {
                return;
            }
            // Meta-data is read only while no class name is known. A failed load therefore retries
            // the same name on the next call without reading the manifest again.
            if (TextUtils.isEmpty(channelClassMain)) {
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }
            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    // The cast is unchecked. If the named class does not implement IJYWLSdkProxy,
                    // assigning the newInstance() result throws ClassCastException, which the
                    // catch below handles. newInstance also needs an accessible no-argument
                    // constructor.
                    libProviderClazz = (Class<? extends IJYWLSdkProxy>) Class
                            .forName(channelClassMain);
                    sdkProxy = libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // Any failure here (class not found, no usable constructor, wrong type) resets
                    // both fields and leaves isReflection as it was. reflection() then rejects
                    // every call until a later retry succeeds.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // Empty or missing meta-data selects the built-in JYWLSdkProxy, so this branch
                // always ends with a usable proxy.
                isReflection = true;
                sdkProxy = new JYWLSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    /**
     * Gate used by transferMethod. It returns true only when a proxy instance, its class and a
     * TRUE isReflection are all present; otherwise it logs and returns false.
     */
    private boolean reflection() {
        if (!Boolean.TRUE.equals(isReflection) || this.sdkProxy == null || this.libProviderClazz == null) {
            BridgeLog.e(TAG, "libInterface load fail");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Finds the public method named methodName whose parameter types match exactly, inherited
     * public methods included. Returns null when no proxy is loaded or no such method exists, and
     * every caller treats null as "do nothing". Primitive parameters must be given as int.class,
     * not Integer.class, to match.
     */
    private Method transferMethod(final String methodName,
                                  Class<?>... parameterTypes) {
        if (!reflection()) {
            return null;
        }
        Method mMethod = null;
        try {
            // specifield Method call
            mMethod = libProviderClazz.getMethod(methodName, parameterTypes);
            // Lets a public method be invoked even when the class that declares it is not public.
            mMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            callMetoidException(e);
        }
        return mMethod;
    }


    /**
     * Application=================================================================
     */


    public void multiDexInstall(Application application) {
        // Resolves the proxy first, then calls the static MultiDex.install(Application) through
        // reflection with a null receiver. Any failure, including MultiDex missing from the class
        // path, is logged and swallowed so startup continues.
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            initSdkProxy(application);
            // MultiDex.install(application) via reflection
            final Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method mMethod = multiDexClass.getMethod("install", Application.class);
            mMethod.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }


    /**
     * application Method
     *
     * @param application
     */
    public void initApplication(Application application) {
        // Application entry points run on the caller's thread, unlike the Activity ones. If the
        // proxy declares initApplication(Application), it is called directly.
        BridgeLog.i(TAG, "call initApplication() Method");
        initSdkProxy(application);
        Method mMethod = transferMethod("initApplication", Application.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * attachBaseContext
     */
    public void attachBaseContext(Application application, Context con) {
        // Order matters here. The proxy is resolved first, then MultiDex is installed (the proxy
        // resolution inside multiDexInstall is then only a null check), and only after that is
        // attachBaseContext(Application, Context) forwarded.
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        initSdkProxy(application);
        multiDexInstall(application);
        Method mMethod = transferMethod("attachBaseContext", Application.class, Context.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, application, con);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * onTerminate
     */
    public void onTerminate(Application application) {
        // If the proxy has no onTerminate(Application), the lookup logs NoSuchMethodException and
        // nothing is invoked.
        BridgeLog.i(TAG, "call onTerminate() Method");
        initSdkProxy(application);
        Method mMethod = transferMethod("onTerminate", Application.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * onConfigurationChanged
     */
    public void onConfigurationChanged(Application application,
                                       Configuration newConfig) {
        // The proxy method is looked up as onApplcationConfigurationChanged, spelled exactly that
        // way. This keeps it separate from the onConfigurationChanged(Activity, Configuration)
        // lookup made by the Activity overload.
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        initSdkProxy(application);
        Method mMethod = transferMethod("onApplcationConfigurationChanged",
                Application.class, Configuration.class);
        if (mMethod != null) {
            try {
                mMethod.invoke(sdkProxy, application, newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**Activity=================================================================*/


    /**
     * 数据隐私政策安全接口
     *
     * @param activity
     */
    public void privacyAuthorization(Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        mActivity = activity;
        // The flag is raised before dispatch and lowered again when the proxy or its method is
        // missing or the call throws. If the channel never answers through the privacy wrapper,
        // the flag stays raised and later calls are only logged.
        if (!isExecutePrivacyAuthorization) {
            isExecutePrivacyAuthorization = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    initSdkProxy(mActivity);
                    Method mMethod = transferMethod("privacyAuthorization", Activity.class);
                    if (mMethod != null) {
                        try {
                            mMethod.invoke(sdkProxy, mActivity);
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
     * 初始化 接口
     *
     * @param activity
     */
    public void init(Activity activity) {
        // Dispatches the channel's init(Activity) on the main thread while isExecuteInit is false.
        // The channel reports back through the init wrapper, which clears isExecuteInit and, on
        // success, sets isInitSucess, the flag login() waits for.
        BridgeLog.i(TAG, "call init() Method");
        mActivity = activity;
        if (!isExecuteInit) {
            isExecuteInit = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    initSdkProxy(mActivity);
                    Method mMethod = transferMethod("init", Activity.class);
                    if (mMethod != null) {
                        try {
                            mMethod.invoke(sdkProxy, mActivity);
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
            // A call made while isExecuteInit is true dispatches nothing; it only logs.
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }

    /**
     * 登录接口
     */
    public void login(Activity activity) {
        // Both activity fields are stored before the move to the main thread. loginActivity is the
        // activity a delayed login after init success will reuse.
        BridgeLog.i(TAG, "call login() Method");
        mActivity = activity;
        loginActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // The checks run inside the task, so they see the flags as they are when it
                // executes. If already logged in, the call is refused with an error log. If init
                // has not succeeded yet, the login is deferred until init succeeds.
                if (!isLoginSucess) {
                    if (isInitSucess) {
                        initSdkProxy(mActivity);
                        Method mMethod = transferMethod("login", Activity.class);
                        if (mMethod != null) {
                            try {
                                mMethod.invoke(sdkProxy, mActivity);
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
     * 支付接口
     *
     * @param activity
     * @param mBridgePaymentEntity
     */
    public void pay(Activity activity, BridgePaymentEntity mBridgePaymentEntity) {
        // The entity is logged with toString() before anything else, so it must be non-null. It is
        // captured unchanged and passed as the second argument of the proxy's pay(Activity,
        // BridgePaymentEntity). Outcomes return through the pay wrapper.
        BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {

            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("pay", Activity.class,
                        BridgePaymentEntity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity, mBridgePaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });


    }

    /**
     * 实名认证 接口
     *
     * @param activity
     */
    public void queryRealname(Activity activity) {
        // The result comes back through the real-name wrapper's success callback. No state in this
        // class changes.
        BridgeLog.i(TAG, "call queryRealname() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("queryRealname", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * 角色信息上报 接口
     *
     * @param activity
     * @param rolesInfo
     */
    public void submitRoleInfo(Activity activity, BridgeRoleInfoEntity rolesInfo) {
        // rolesInfo must be non-null because it is logged with toString() before dispatch. The
        // upload outcome comes back through the role wrapper.
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("submitRoleInfo", Activity.class,
                        BridgeRoleInfoEntity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity, rolesInfo);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * 登出接口
     *
     * @param activity
     */
    public void logout(Activity activity) {
        // Does not touch isLoginSucess itself. Only the logout wrapper's success callback clears
        // it, which lets login() run again.
        BridgeLog.i(TAG, "call logout() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("logout", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * 退出接口
     *
     * @param activity
     */
    public void exit(Activity activity) {
        // Forwards to exit(Activity). The outcome is reported through the exit wrapper's success,
        // cancel or fail callbacks.
        BridgeLog.i(TAG, "call exit() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("exit", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * onResume 接口
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // Lifecycle forwarders like this one are normally called on the main thread, so runOnMain
        // invokes the proxy synchronously before returning.
        BridgeLog.i(TAG, "call onResume() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onResume", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * onPause 接口
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        // Each lifecycle call runs initSdkProxy again, which costs only a null check once the
        // proxy exists, or retries loading if it does not.
        BridgeLog.i(TAG, "call onPause() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onPause", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * onStop 接口
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        // Also replaces mActivity, so wrapper callbacks that fire afterwards post to this
        // activity.
        BridgeLog.i(TAG, "call onStop() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onStop", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * onDestroy 接口
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        // After this call mActivity still refers to the destroyed activity until another entry
        // point replaces it.
        BridgeLog.i(TAG, "call onDestroy() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onDestroy", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * onStart 接口
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        // Forwards to onStart(Activity) when the proxy declares it.
        BridgeLog.i(TAG, "call onStart() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onStart", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * onRestart 接口
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        // Forwards to onRestart(Activity) when the proxy declares it.
        BridgeLog.i(TAG, "call onRestart() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onRestart", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * handleIntent 接口
     *
     * @param activity
     */
    public void handleIntent(Activity activity, Intent intent) {
        // The intent is captured as given and reaches the proxy's handleIntent(Activity, Intent)
        // unchanged.
        BridgeLog.i(TAG, "call handleIntent() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("handleIntent", Activity.class,
                        Intent.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity, intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * onActivityResult 接口
     *
     * @param activity
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The lookup uses int.class, so the proxy must declare primitive int parameters. invoke
        // boxes requestCode and resultCode and unboxes them on the proxy side; for example, 100
        // and -1 arrive as 100 and -1.
        BridgeLog.i(TAG, "call onActivityResult() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onActivityResult",
                        Activity.class, int.class, int.class, Intent.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity,
                                requestCode,
                                resultCode,
                                data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }

                }
            }
        });

    }

    /**
     * onRequestPermissionsResult 接口
     *
     * @param activity
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Both arrays are passed as separate arguments among four, so varargs does not spread
        // them. The proxy receives the same permissions and grantResults array objects.
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod(
                        "onRequestPermissionsResult", Activity.class, int.class,
                        String[].class, int[].class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity, requestCode,
                                permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * onBackPressed 接口
     *
     * @param activity
     */
    public void onBackPressed(Activity activity) {
        BridgeLog.i(TAG, "call onBackPressed() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onBackPressed", Activity.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    /**
     * onConfigurationChanged 接口
     *
     * @param activity
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Activity-level overload. It differs from the Application one in both its first parameter
        // type and the method name it looks up.
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method mMethod = transferMethod("onConfigurationChanged",
                        Activity.class, Configuration.class);
                if (mMethod != null) {
                    try {
                        mMethod.invoke(sdkProxy, mActivity, newConfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }

            }
        });

    }

    /**
     * Runs the callback on the main thread. If already there, it runs synchronously; otherwise it
     * is posted with runOnUiThread, this method returns before it runs, and the caller's stack is
     * logged. With a null activity nothing can be posted, so the callback runs on the current
     * thread. A null callback is ignored.
     */
    public static void runOnMain(Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        if (mIBridgeRunOnMainCallback == null) return;
        if (activity != null) {
            // Looper.myLooper() returns null on a thread without a looper, and that case also
            // counts as off the main thread.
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
            } else {
                mIBridgeRunOnMainCallback.run();
            }
        } else {
            mIBridgeRunOnMainCallback.run();
        }
    }

    /**
     * Logs the exception's string form and the stack of this logging call, not the exception's own
     * trace. For InvocationTargetException, the channel's actual exception is its cause.
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }


    /**
     * 外部侦听器
     **/
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        // Only the first registration builds a wrapper. Later calls, even with a different
        // listener, change nothing, because the wrapper keeps the listener it captured first.
        // Every setter below follows the same rule.
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        if (sdkChannelAllowPrivacyAgreementListener == null) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Both outcomes lower the flag before forwarding, so privacyAuthorization()
                    // can dispatch again even before the game's callback has run. The null check
                    // on the game listener happens inside the posted task.
                    isExecutePrivacyAuthorization = false;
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
        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(final String msg) {
                    // State is updated before the game is notified, so a login() called from
                    // inside the game's onInitSucess already sees init as done.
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

                    // Runs after the game's success callback has been run or queued. The flag is
                    // cleared only after login() returns, and login() itself moves to the main
                    // thread.
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        isDelayedShowLoinPage = false;
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // Failure clears only isExecuteInit. isInitSucess keeps its value, so a
                    // failure after an earlier success does not block login().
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

    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {
                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // isLoginSucess is set before accountBean.toString() is logged, so accountBean
                    // must be non-null for the game's callback to be reached.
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
                    // Failure clears the flag so the game may call login() again.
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
                    // Cancel also clears the flag and leaves login() open for another attempt.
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
        if (sdkChannelPayListener == null) {
            // Payment outcomes change no state here. Each is re-posted to the game, and the null
            // check on the game listener is done inside the posted task.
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

    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        if (sdkChannelRoleListener == null) {
            // Role upload results are only forwarded. The null check comes before posting, so
            // nothing is queued when no game listener was given.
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

    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        if (sdkChannelExitListener == null) {
            // Exit outcomes change no state here. Each is forwarded on the main thread when a game
            // listener exists.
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

    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
        if (sdkChannelAuthenticationListener == null) {
            // The wrapper overrides only onAuthenticationSucess and forwards the real-name info
            // object unchanged on the main thread.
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

    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {

                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Only a successful logout clears isLoginSucess; fail and cancel leave the
                    // user counted as logged in.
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
     * The getters return the wrappers, not the game's listeners. Results reported through them
     * therefore update the flags above before reaching the game. Each returns null before its
     * setter runs.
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
