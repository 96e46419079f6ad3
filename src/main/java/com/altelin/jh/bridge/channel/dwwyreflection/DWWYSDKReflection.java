/*
 * Forwards a game's lifecycle, account and payment calls to one channel implementation loaded at
 * run time, and passes the channel's results back to the game's listeners on the main thread. One
 * shared instance builds an IDWWYSdkProxy lazily. The class name comes from application meta-data;
 * when that key is empty, DWWYSdkProxy is built directly. Each public entry point stores the given
 * Activity, makes sure the proxy exists, finds a public method of the same name on the proxy's
 * class by reflection and invokes it, logging failures instead of throwing them. Flags for
 * privacy, init and login progress are shared between the entry points and the wrapper callbacks
 * built by the setSdk... methods, so a successful init can replay a login that was requested too
 * early.
 */
package com.altelin.jh.bridge.channel.dwwyreflection;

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

public class DWWYSDKReflection {

    /**
     * Used by every log call in the class, including the static runOnMain, so all output can be
     * filtered under one tag.
     */
    private final static String TAG = "dyna_" + DWWYSDKReflection.class.getSimpleName();
    private final static Boolean IS_UN_LINE = false;

    /**
     * The eight wrapper listeners below start as null and are each created by their setSdk...
     * method. They are handed out through the getters, and they pass each result to the game's
     * listener after updating the shared flags.
     */
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;
    /**
     * The Activity from the most recent call to any entry point, overwritten on every call. The
     * wrapper callbacks use it to reach the main thread, and the posted runnables read it when
     * they run, not when they were queued.
     */
    private Activity mActivity;
    /**
     * Cached after the first successful lookup in getMetaDataByName, so the package manager is
     * asked only once.
     */
    private ApplicationInfo applicationInfo;
    /**
     * Always assigned together with sdkProxy and cleared together with it when a reflective load
     * fails; transferMethod searches this class for the methods it invokes.
     */
    private Class libProviderClazz;
    /**
     * Becomes true once a proxy has been built by either branch of initSdkProxy; reflection()
     * checks it before any method lookup.
     */
    private Boolean isReflection;
    /**
     * Found by name at run time, so the class compiles without a MultiDex dependency; if the class
     * is absent, multiDexInstall only logs the exception.
     */
    private final static String MULTIDEX = "android.support.multidex.MultiDex";
    /**
     * Meta-data key whose value names the channel class to load.
     */
    private final String CLASS_MAIN_KEY = "DEWANWANGYOUWL_CLASS_MAIN";
    /**
     * Caches the class name read from meta-data. It stays set even when loading that class fails,
     * so later calls retry the same name without reading meta-data again.
     */
    private String channelClassMain = null;
    // 是否正在执行隐私协议授权方法
    private boolean isExecutePrivacyAuthorization = false;
    // 是否正在执行初始化方法
    private boolean isExecuteInit = false;
    // 是否初始化成功
    private boolean isInitSucess = false;
    // 是否在初始化时调用登录界面
    private boolean isDelayedShowLoinPage = false;
    /**
     * Remembered by login() so that the init-success wrapper can replay a login that was deferred
     * because init had not finished.
     */
    private Activity loginActivity;
    // 是否登录成功
    private boolean isLoginSucess = false;

	/**
	 * Holder idiom: the JVM creates INSTANCE when getInstance() first touches this class, which
	 * gives lazy, thread-safe construction without locking.
	 */
	private static class SingletonHolder {
        private static final DWWYSDKReflection INSTANCE = new DWWYSDKReflection();
    }

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private DWWYSDKReflection() {
    }

    /**
     * May be null before any Activity entry point has run, and afterwards it is whichever Activity
     * was passed last.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public static final DWWYSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until initSdkProxy succeeds. Every entry point calls that method first, so a failed
     * load is retried on each later call.
     */
    private IDWWYSdkProxy sdkProxy;// 需要做强类型检测

    /**
     * Returns the string stored under metadatakey, or "" when the key is absent. If the package
     * lookup throws, it returns "" without caching anything, so the next call tries the lookup
     * again.
     */
    private String getMetaDataByName(Context context, String metadatakey) {
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, metadatakey + " 获取失败,请检查配置信息");
                return "";
            }
        }
        String value = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(metadatakey, "");
        BridgeLog.w(TAG, metadatakey + "=" + value);
        return value;
    }

    /**
     * Synchronized so that Application callbacks and UI-thread calls arriving together build at
     * most one proxy. It does nothing when a proxy already exists or the context is null. A
     * non-empty meta-data name goes through Class.forName and newInstance and is cast to
     * IDWWYSdkProxy; an empty name falls back to constructing DWWYSdkProxy.
     */
    private synchronized void initSdkProxy(Context mContext) {
        if (sdkProxy == null && mContext != null) {
            // Meta-data is read only while no name is cached, so after the first non-empty read
            // the cached name is reused.
            if (TextUtils.isEmpty(channelClassMain)) {
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }
            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    libProviderClazz = Class.forName(channelClassMain);
                    // newInstance needs an accessible no-argument constructor. A missing class, a
                    // failing constructor, or a class that does not implement IDWWYSdkProxy
                    // (ClassCastException) all end in the catch below.
                    sdkProxy = (IDWWYSdkProxy) libProviderClazz.newInstance();
                    isReflection = true;
                } catch (Exception e) {
                    // Resetting both fields leaves sdkProxy null, which makes reflection() fail
                    // and makes the next entry point retry the load.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // 直接写类型
                isReflection = true;
                // Taken when the meta-data value is empty or missing. The class object is taken
                // from the instance so transferMethod looks up methods on DWWYSdkProxy's runtime
                // class.
                sdkProxy = new DWWYSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    /**
     * Gate used by transferMethod: it returns false, and logs each time, until initSdkProxy
     * has set the proxy, its class and isReflection.
     */
    private boolean reflection() {
        if (!Boolean.TRUE.equals(isReflection) || sdkProxy == null || libProviderClazz == null) {
            BridgeLog.e(TAG, "libInterface load fail");
            return false;
        }
        return true;
    }

    /**
     * 方法转换，根据方法名，参数列表得到实际的渠道实现类的方法
     */
    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        // getMethod matches only public methods (inherited ones included) whose parameter types
        // match exactly, so the proxy must declare, for example, int rather than Integer for
        // onActivityResult. The result is null when the proxy is not loaded or no such method
        // exists, and every caller skips the invoke in that case.
        Method retval = null;
        if (!reflection()) {
            return retval;
        }
        try {
            retval = libProviderClazz.getMethod(methodName, parameterTypes);
            // Lets invoke succeed even when the declaring class itself is not public, which
            // getMethod alone does not ensure.
            retval.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // A missing method is only logged, so a channel class can leave out hooks it does not
            // need without breaking the call chain.
            callMetoidException(e);
        }
        return retval;
    }

    /**
     * 在初始化application 时调用
     *
     * @param application
     */
    public void multiDexInstall(Application application) {
        // Builds the proxy first, then calls the static MultiDex.install(Application) through
        // reflection. Any failure, including an absent MultiDex class, is caught and logged, so
        // startup continues.
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            initSdkProxy(application);
            Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method installMethod = multiDexClass.getMethod("install", Application.class);
            // The receiver is null because install is a static method.
            installMethod.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * 在初始化application 时调用
     *
     * @param application
     */
    public void initApplication(Application application) {
        // Runs on the caller's thread without runOnMain, because there is no Activity to switch
        // threads with. It forwards to the channel's initApplication(Application) when that method
        // exists.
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
     * 在初始化application 时调用
     *
     * @param application
     */
    public void attachBaseContext(Application application, Context base) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        // The proxy is built before MultiDex is installed; the call inside multiDexInstall then
        // finds sdkProxy set and returns at once, or retries if the first attempt failed.
        initSdkProxy(application);
        multiDexInstall(application);
        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (method != null) {
            try {
                // base is forwarded together with the application, so the channel receives the
                // same pair of arguments that Application.attachBaseContext gets.
                method.invoke(sdkProxy, application, base);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 在onTerminate application 时调用
     *
     * @param application
     */
    public void onTerminate(Application application) {
        // Forwards application teardown on the calling thread; if the channel has no
        // onTerminate(Application), only a log line results.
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
     * 在application 配置改变时调用
     *
     * @param application
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        initSdkProxy(application);
        // The channel must declare a method with exactly this spelled name. That name keeps it
        // apart from the Activity overload below, which looks up onConfigurationChanged.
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
     * 隐私协议授权
     */
    public void privacyAuthorization(Activity mActivity) {
        // mActivity is stored even when the call is refused as a repeat, so the pending request
        // and the callback wrappers use the newest Activity.
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        this.mActivity = mActivity;
        // The flag is set before dispatch and cleared by the agree or refuse wrapper from
        // setSdkAllowPrivacyAgreementListener, or when the call cannot be forwarded. If the channel
        // never reports back, every later call returns here.
        if (isExecutePrivacyAuthorization) {
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
            return;
        }
        isExecutePrivacyAuthorization = true;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // The field is read instead of the parameter, so if another entry point replaced
                // mActivity before this posted runnable runs, the newer Activity is passed to the
                // channel.
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("privacyAuthorization", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        isExecutePrivacyAuthorization = false;
                        callMetoidException(e);
                    }
                } else {
                    isExecutePrivacyAuthorization = false;
                }
            }
        });

    }

    /**
     * 初始化
     *
     * @param mActivity 封装一下确保在主线程中执行
     */
    public void init(Activity mActivity) {
        // Same guard as privacyAuthorization: isExecuteInit stays true until the init wrapper
        // reports success or failure, unless init cannot be forwarded. A second init during that
        // time only updates mActivity.
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = mActivity;
        if (isExecuteInit) {
            BridgeLog.i(TAG, "Repeat call init() Method");
            return;
        }
        isExecuteInit = true;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("init", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        isExecuteInit = false;
                        callMetoidException(e);
                    }
                } else {
                    isExecuteInit = false;
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param mActivity 封装一下确保在主线程中执行
     */
    public void login(Activity mActivity) {
        // No repeat guard here; every call is dispatched, and the decision is made inside the
        // runnable on the main thread from the current flags.
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = mActivity;
        // Kept apart from mActivity because later calls overwrite mActivity, while a deferred
        // login must be replayed with the Activity that asked for it.
        this.loginActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // A logged-in state blocks new login calls until the logout wrapper reports
                // success, or the login wrapper reports failure or cancel.
                if (!isLoginSucess) {
                    // Example: the game calls init and then login right away. isInitSucess is
                    // still false, so the deferral flag is set. When the channel reports init
                    // success, the wrapper calls login(loginActivity), this test now passes, and
                    // the channel's login runs.
                    if (isInitSucess) {
                        initSdkProxy(DWWYSDKReflection.this.mActivity);
                        Method method = transferMethod("login", Activity.class);
                        if (method != null) {
                            try {
                                method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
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
     * 充值
     *
     * @param mActivity 封装一下确保在主线程中执行
     * @param mBridgePaymentEntity   充值信息
     */
    public void pay(Activity mActivity, BridgePaymentEntity mBridgePaymentEntity) {
        // mBridgePaymentEntity must be non-null because it is printed before dispatch; the entity
        // is captured and passed unchanged to the channel's pay method.
        BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity, mBridgePaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * 实名认证 <br>
     * 需要使用{@link #setSDKRealnameListener} 接口来接受回调结果 <br>
     *
     * @param mActivity 封装一下确保在主线程中执行
     */
    public void queryRealname(Activity mActivity) {
        // The result arrives through the wrapper built by setSDKRealnameListener, and only if the
        // channel calls that wrapper.
        BridgeLog.i(TAG, "call queryRealname() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("queryRealname", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * 进入游戏后上传角色信息
     *
     * @param mActivity 封装一下确保在主线程中执行
     * @param rolesInfo 角色信息
     */
    public void submitRoleInfo(Activity mActivity, BridgeRoleInfoEntity rolesInfo) {
        // rolesInfo must be non-null because of the log line; it is captured and forwarded with
        // the Activity to submitRoleInfo on the proxy.
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("submitRoleInfo", Activity.class, BridgeRoleInfoEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity, rolesInfo);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * 注销账号
     *
     * @param mActivity 封装一下确保在主线程中执行
     */
    public void logout(Activity mActivity) {
        // Logged-in state is not cleared here. Only the logout wrapper's success callback resets
        // isLoginSucess, so login stays blocked until the channel confirms.
        BridgeLog.i(TAG, "call logout() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("logout", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * 主动退出游戏
     *
     * @param mActivity 封装一下确保在主线程中执行
     */
    public void exit(Activity mActivity) {
        // The exit outcome comes back through the wrapper from setSdkExitListener; this method
        // only dispatches the request.
        BridgeLog.i(TAG, "call exit() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("exit", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * The Activity lifecycle forwarders below all follow one pattern: store the Activity, switch
     * to the main thread if needed, build the proxy if missing, and invoke the same-named method
     * when the channel declares it.
     */
    public void onResume(Activity mActivity) {
        BridgeLog.i(TAG, "call onResume() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onResume", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards onPause; when the call comes from the main thread, it runs synchronously before
     * this method returns.
     */
    public void onPause(Activity mActivity) {
        BridgeLog.i(TAG, "call onPause() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onPause", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards onStop with the same pattern; nothing is invoked if the channel class lacks
     * onStop(Activity).
     */
    public void onStop(Activity mActivity) {
        BridgeLog.i(TAG, "call onStop() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onStop", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards onDestroy. mActivity is still set to the destroyed Activity afterwards, until
     * another entry point replaces it.
     */
    public void onDestroy(Activity mActivity) {
        BridgeLog.i(TAG, "call onDestroy() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onDestroy", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards onStart with the same lookup-and-invoke pattern.
     */
    public void onStart(Activity mActivity) {
        BridgeLog.i(TAG, "call onStart() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onStart", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Forwards onRestart with the same lookup-and-invoke pattern.
     */
    public void onRestart(Activity mActivity) {
        BridgeLog.i(TAG, "call onRestart() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onRestart", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * The intent is captured as final so the posted runnable can pass it to the channel's
     * handleIntent(Activity, Intent).
     */
    public void handleIntent(Activity mActivity, final Intent intent) {
        BridgeLog.i(TAG, "call handleIntent() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("handleIntent", Activity.class, Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity, intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * The ints are boxed for invoke and unboxed again to match the int.class parameters used in
     * the lookup.
     */
    public void onActivityResult(Activity mActivity, final int requestCode, final int resultCode, final Intent data) {
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class,
                        Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity, requestCode, resultCode, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * The permission and result arrays are passed as they are, with no copy, to a method looked up
     * with String[] and int[] parameter types.
     */
    public void onRequestPermissionsResult(Activity mActivity, final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class,
                        int[].class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity, requestCode, permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * Only forwards the event; whether the game still runs its own back handling is decided by the
     * caller.
     */
    public void onBackPressed(Activity mActivity) {
        BridgeLog.i(TAG, "call onBackPressed() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onBackPressed", Activity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    /**
     * The Activity-level overload: it looks up onConfigurationChanged(Activity, Configuration),
     * unlike the Application overload above.
     */
    public void onConfigurationChanged(Activity mActivity, final Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        this.mActivity = mActivity;
        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(DWWYSDKReflection.this.mActivity);
                Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, DWWYSDKReflection.this.mActivity, newConfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }


    /**
     * 确保回调在主线程中执行，子线程调用时通过activity切换到主线程
     *
     * @param mActivity                 用于切换线程的activity，为null时直接在当前线程执行
     * @param mIBridgeRunOnMainCallback 实现run 里面的代码再主线程执行
     */
    public static void runOnMain(Activity mActivity, IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // A null callback is ignored. With a non-null Activity off the main thread, the callback
        // is posted through runOnUiThread and runs later, after this method has returned. On the
        // main thread, or when the Activity is null, it runs at once on the current thread.
        if (mIBridgeRunOnMainCallback == null) {
            return;
        }
        if (mActivity != null) {
            // On a thread without a Looper, myLooper() returns null, which also differs from the
            // main Looper, so that case also switches threads.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
                // The Throwable is created only to capture and log the current call stack, which
                // shows who called from a background thread.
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
            mIBridgeRunOnMainCallback.run();
        }
    }

    /**
     * Logs the exception's text and then the stack of the current call site, not the exception's
     * own trace. For an InvocationTargetException, the logged text is the wrapper's; the channel's
     * own exception is held in its cause.
     */
    private void callMetoidException(Exception e) {
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * 渠道isExecutePrivacyAuthorization 状态改变
     */
    public void setSdkAllowPrivacyAgreementListener(IBridgeAllowPrivacyAgreementCallBack mISDKAllowPrivacyAgreementListener) {
        // The wrapper is created only on the first call. Later calls return without change, so the
        // listener passed first stays the one that is notified.
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        if (sdkChannelAllowPrivacyAgreementListener == null) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // The flag is cleared before the game is notified, so the game may call
                    // privacyAuthorization again from inside its own callback.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (mISDKAllowPrivacyAgreementListener != null) {
                                BridgeLog.i(TAG, "call sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement() Method");
                                mISDKAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement();
                            }
                        }
                    });
                }

                @Override
                public void onRefuseAllowPrivacyAgreement() {
                    // A refusal also clears the flag, so privacyAuthorization can be shown again
                    // after the game handles the refusal.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk onRefuseAllowPrivacyAgreement");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (mISDKAllowPrivacyAgreementListener != null) {
                                BridgeLog.i(TAG, "call sdkAllowPrivacyAgreementListener.onRefuseAllowPrivacyAgreement() Method");
                                mISDKAllowPrivacyAgreementListener.onRefuseAllowPrivacyAgreement();
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * 监听初始化
     */
    public void setSdkInitListener(IBridgeInitCallBack mISDKInitListener) {
        // Built once, like the other wrappers. It updates the init flags, forwards to the game's
        // listener on the main thread, and on success replays any login that was deferred.
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {
                @Override
                public void onInitSucess(String msg) {
                    // Setting isInitSucess before anything else lets the replayed login below pass
                    // its init check.
                    isInitSucess = true;
                    isExecuteInit = false;
                    BridgeLog.i(TAG, "callback channel sdk init sucess ");
                    if (mISDKInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitSucess() Method");
                                mISDKInitListener.onInitSucess(msg);
                            }
                        });
                    }
                    /**
                     * 如果在初始化时调用了登录，初始化成功后调用延时显示的登录方法
                     */
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        isDelayedShowLoinPage = false;
                    }
                }


                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // Only the in-progress flag is cleared, so init() can be called again;
                    // isInitSucess keeps its earlier value, and a deferred login stays pending.
                    isExecuteInit = false;
                    BridgeLog.i(TAG, "callback channel sdk init fail ");
                    if (mISDKInitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitFail() Method");
                                mISDKInitListener.onInitFail(code, failMsg);
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * 监听登录回调
     */
    public void setSdkLoginListener(IBridgeLoginCallBack mISDKLoginListener) {
        // Built once. It tracks isLoginSucess, which login() checks, and forwards each outcome to
        // the game's listener on the main thread.
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {

                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // From here on login() refuses new requests until logout succeeds or a later
                    // login fails or is cancelled. accountBean must be non-null because of the log
                    // line.
                    isLoginSucess = true;
                    BridgeLog.i(TAG, "callback channel sdk login sucess " + accountBean.toString());
                    if (mISDKLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginSucess() Method");
                                mISDKLoginListener.onLoginSucess(accountBean);
                            }
                        });
                    }
                }

                @Override
                public void onLoginFail(final int code, final String failMsg) {
                    // Failure and cancel both clear the logged-in state, so the game may call
                    // login() again right away.
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login fail ");
                    if (mISDKLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginFail() Method");
                                mISDKLoginListener.onLoginFail(code, failMsg);
                            }
                        });
                    }
                }

                @Override
                public void onLoginCancel() {
                    isLoginSucess = false;
                    BridgeLog.i(TAG, "callback channel sdk login cancel ");
                    if (mISDKLoginListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLoginListener.onLoginCancel() Method");
                                mISDKLoginListener.onLoginCancel();
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * 监听支付逻辑
     */
    public void setSdkPayListener(IBridgePaymentCallBack mISDKPayListener) {
        // Payment outcomes change no shared state. This wrapper checks for a null game listener
        // inside the runnable, while most other wrappers check before posting.
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        if (sdkChannelPayListener == null) {
            sdkChannelPayListener = new IBridgePaymentCallBack() {
                @Override
                public void onPaymentSucess() {
                    BridgeLog.i(TAG, "callback channel sdk payment sucess");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (mISDKPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentSucess() Method");
                                mISDKPayListener.onPaymentSucess();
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
                            if (mISDKPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentCancel() Method");
                                mISDKPayListener.onPaymentCancel();
                            }
                        }
                    });
                }

                // A separate pending outcome, which is neither success nor failure, passed through
                // to the game without interpretation.
                @Override
                public void onPaymentChecking() {
                    BridgeLog.i(TAG, "callback channel sdk payment checking");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (mISDKPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentChecking() Method");
                                mISDKPayListener.onPaymentChecking();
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
                            if (mISDKPayListener != null) {
                                BridgeLog.i(TAG, "call sdkPayListener.onPaymentFail() Method");
                                mISDKPayListener.onPaymentFail(code, failMsg);
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * 上报角色信息
     */
    public void setSdkRoleListener(IBridgeUploadRoleCallBack mISDKRoleListener) {
        // Role upload results are forwarded unchanged; no flag depends on them.
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        if (sdkChannelRoleListener == null) {
            sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {
                @Override
                public void onUploadRoleSucess() {
                    BridgeLog.i(TAG, "callback channel sdk upload role info sucess");
                    if (mISDKRoleListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleSucess() Method");
                                mISDKRoleListener.onUploadRoleSucess();
                            }
                        });
                    }
                }

                @Override
                public void onUploadRoleFail(final int code, final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk upload role info fail");
                    if (mISDKRoleListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleFail() Method");
                                mISDKRoleListener.onUploadRoleFail(code, failMsg);
                            }
                        });
                    }
                }
            };
        }
    }


    /**
     * 游戏主动退出逻辑
     */
    public void setSdkExitListener(IBridgeExitGameCallBack mISDKExitListener) {
        // Exit outcomes are forwarded unchanged. Any closing of the game is left to the game's
        // listener.
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        if (sdkChannelExitListener == null) {
            sdkChannelExitListener = new IBridgeExitGameCallBack() {
                @Override
                public void onExitGameSucess() {
                    BridgeLog.i(TAG, "callback channel sdk exit game sucess");
                    if (mISDKExitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameSucess() Method");
                                mISDKExitListener.onExitGameSucess();
                            }
                        });
                    }

                }

                @Override
                public void onExitGameCancel() {
                    BridgeLog.i(TAG, "callback channel sdk exit game cancel");
                    if (mISDKExitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameCancel() Method");
                                mISDKExitListener.onExitGameCancel();
                            }
                        });
                    }
                }

                @Override
                public void onExitGameFail(final int code, final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk exit game fali");
                    if (mISDKExitListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkExitListener.onExitGameFail() Method");
                                mISDKExitListener.onExitGameFail(code, failMsg);
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * 实名认证回调
     */
    public void setSDKRealnameListener(IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
        // Only the success callback is overridden here, so the game's listener hears nothing from
        // this wrapper except a successful verification.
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
     * Null until setSDKRealnameListener has been called; the value returned is the wrapper, not
     * the game's listener.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    /**
     * Built once. Only a successful logout resets isLoginSucess; failure and cancel leave the
     * logged-in state unchanged.
     */
    public void setSdkLogoutListener(IBridgeLogoutCallBack mISDKLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Cleared before the game is notified, so a login() called from the game's
                    // onLogoutSucess is not refused.
                    isLoginSucess = false;
                    if (mISDKLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutSucess() Method");
                                mISDKLogoutListener.onLogoutSucess();
                            }
                        });

                    }
                }

                @Override
                public void onLogoutFail(final int failCode, final String failMsg) {
                    BridgeLog.i(TAG, "callback channel sdk Logout fail");
                    if (mISDKLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutFail() Method");
                                mISDKLogoutListener.onLogoutFail(failCode, failMsg);
                            }
                        });

                    }
                }

                @Override
                public void onLogoutCancel() {
                    BridgeLog.i(TAG, "callback channel sdk Logout cancel");
                    if (mISDKLogoutListener != null) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkLogoutListener.onLogoutCancel() Method");
                                mISDKLogoutListener.onLogoutCancel();
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * The getters below return the wrapper objects built by the set methods, each null until its
     * setter has run. Results sent into a wrapper update the shared flags before they reach the
     * game.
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
