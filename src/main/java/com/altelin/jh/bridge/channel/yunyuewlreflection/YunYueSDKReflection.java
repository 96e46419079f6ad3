/*
 * Passes game calls to a channel SDK implementation chosen at runtime and passes the channel's
 * results back to the game. One shared instance creates the implementation lazily, either from a
 * class named in the manifest meta-data under YUNYUE_CLASS_MAIN or, when that entry is empty or
 * cannot be read, from YunYueSdkProxy. The forwarding methods look up a public method on it,
 * usually of the same name, and invoke it reflectively; when anything is missing they log and skip
 * the call. Activity-level calls go through runOnMain and store the activity in a field that the
 * callback wrappers also use. The setSdk...Listener methods wrap the game's listeners, and the
 * getters expose those wrappers; the wrappers update the privacy, init and login flags that guard
 * privacyAuthorization, init and login before they pass each result on.
 */
package com.altelin.jh.bridge.channel.yunyuewlreflection;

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

import com.yunyuewl.baselibrary.constant.LoginContants;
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
 * All bridge state lives in instance fields of the one object returned by getInstance. The
 * constructor is private, so the holder's instance is the only one that exists.
 */
public class YunYueSDKReflection  {
    private static final String TAG = "YunYueSDKReflection";
    /**
     * Fully qualified name of the class that multiDexInstall loads by reflection. When it is not
     * on the classpath, the install step is only logged and skipped.
     */
    private static final String MULTIDEX = "android.support.multidex.MultiDex";
    private static final Boolean IS_UN_LINE = false;
    /**
     * Manifest meta-data key read by initSdkProxy. Its string value must name a class that
     * implements IYunYueSdkProxy and has a no-argument constructor that newInstance can reach.
     */
    private final String CLASS_MAIN_KEY = "YUNYUE_CLASS_MAIN";
    /**
     * Cached implementation class name. It is filled only from meta-data and, once it is
     * non-empty, the meta-data is not read again.
     */
    private String channelClassMain = null;
    /**
     * Boolean object that stays null until a proxy is created. reflection() compares it with
     * Boolean.TRUE.equals, so null counts as not loaded rather than throwing.
     */
    private Boolean isReflection;
    private String channelData;
    //渠道接入代理类对象
    private IYunYueSdkProxy sdkProxy;
    //渠道接入代理类
    private Class libProviderClazz;
    /**
     * Activity from the latest login call. It is kept so that onInitSucess can replay a login that
     * arrived before init finished.
     */
    private Activity loginActivity;
    /**
     * Activity from the latest activity-level call. Posted runnables and the callback wrappers
     * read this field when they run, not when they were created, so they use whichever activity
     * was stored last.
     */
    private Activity mActivity;
    /**
     * Set by the application-level methods. setChannelData creates the proxy from it, so before
     * any of those calls it is null and proxy creation is skipped there.
     */
    private Application mApplication;
    /**
     * Wrappers handed to the channel side through the getters. Each is built once by its
     * setSdk...Listener method and stays null until that setter runs.
     */
    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;
    private boolean isExecutePrivacyAuthorization = false; //防止重复调用
    private boolean isExecuteInit = false; //防止重复调用
    /**
     * Set to true only by the init wrapper's onInitSucess and never set back in this class. login
     * forwards to the channel only while it is true.
     */
    private boolean isInitSucess = false; //初始化成功标志
    /**
     * Set by login when init has not yet succeeded. onInitSucess replays login(loginActivity) and
     * then clears it.
     */
    private boolean isDelayedShowLoinPage = false; //初始化成功后登录
    /**
     * Set by onLoginSucess and cleared by onLoginFail, onLoginCancel and onLogoutSucess. While it
     * is true, login returns without forwarding.
     */
    private boolean isLoginSucess = false; //登录成功
    /**
     * ApplicationInfo cache filled by getMetaDataByName on the first successful package lookup and
     * reused for every later key.
     */
    private ApplicationInfo applicationInfo;

    /**
     * Private, so only SingletonHolder creates the instance.
     */
    private YunYueSDKReflection() {
    }

    public Activity getActivity() {
        // Returns null until the first activity-level call stores an activity.
        return mActivity;
    }

    public static final YunYueSDKReflection getInstance() {
        // The holder class is initialized on the first call. The JVM runs class initialization
        // once, so concurrent first calls still receive the same instance.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 根据key读取meta信息
     *
     * @param context
     * @param keyName
     * @return
     */
    private String getMetaDataByName(Context context, String keyName) {
        // ApplicationInfo is cached after the first successful read. A failed lookup is not
        // cached, so the next call tries again. Failure returns "", which initSdkProxy treats
        // as no class configured.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, keyName + " 获取失败,请检查配置信息");
                return "";
            }
        }
        // A missing meta-data bundle and a missing key both give an empty string rather than null,
        // so callers only need a TextUtils.isEmpty check.
        String value = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(keyName, "");
        BridgeLog.w(TAG, keyName + "=" + value);
        return value;
    }

    public void setChannelData(String channelData) {
        // Stored before anything else, so getChannelData returns it even when forwarding fails.
        this.channelData = channelData;
        BridgeLog.i(TAG, "call setChannelData() Method");
        // Proxy creation here uses mApplication. If no application-level method has run and no
        // earlier call created the proxy, nothing is forwarded and only the local copy is kept.
        // The invoke runs on the calling thread, not through runOnMain.
        initSdkProxy(mApplication);
        Method method = transferMethod("setChannelData", String.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, channelData);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }


    public void setChannelUserId(String channelUserId) {
        // Null or empty ids are ignored. Otherwise the id goes straight to LoginContants and the
        // proxy is not involved.
        if (!TextUtils.isEmpty(channelUserId)) {
            BridgeLog.i(TAG, "桥梁层设置ChannelUserId=" + channelUserId);
            LoginContants.getInstance().setChannelUserId(channelUserId);
        }
    }

    public String getChannelData() {
        return channelData;
    }


    private synchronized void initSdkProxy(Context mContext) {
        // Creates the proxy at most once; synchronized so that two threads cannot both create it.
        // Nothing happens when a proxy already exists or the context is null. A failed load leaves
        // sdkProxy null, so the next call with a context tries again.
        if (sdkProxy == null && mContext != null) {
            // The name is read only while it is still empty, so an empty result from meta-data is
            // read again on later attempts.
            if (TextUtils.isEmpty(channelClassMain)) {
                channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
            }
            if (!TextUtils.isEmpty(channelClassMain)) {
                try {
                    // A failure in Class.forName, in newInstance or in the cast to IYunYueSdkProxy
                    // lands in the catch below. Class.forName resolves through the class loader of
                    // this class.
                    libProviderClazz = Class
                            .forName(channelClassMain); //获取渠道实现类的字节码文件对象
                    sdkProxy = (IYunYueSdkProxy) libProviderClazz
                            .newInstance();//以newInstance的形式创建渠道实现类
                    isReflection = true;
                } catch (Exception e) {
                    // Both fields are reset and isReflection keeps its old value. This branch has
                    // no fallback to YunYueSdkProxy, so forwarding stays off until a later retry
                    // loads the configured class.
                    libProviderClazz = null;
                    sdkProxy = null;
                    Log.e(TAG, "初始化实际的渠道实现类 失败!");
                    Log.w(TAG, e.toString());
                }
            } else {
                // With no class name configured, the built-in YunYueSdkProxy is used, and its
                // runtime class is what transferMethod searches.
                isReflection = true;
                sdkProxy = new YunYueSdkProxy();
                libProviderClazz = sdkProxy.getClass();
            }
        }
    }

    public synchronized String getGameShareUrlProxy(Activity mActivity) {
        // Synchronized on the instance, as initSdkProxy is. The parameter shadows the mActivity
        // field, which is neither read nor updated here, and the call runs on the calling thread.
        initSdkProxy(mActivity);
        Method method = transferMethod("getGameShareUrl", Activity.class);
        if (method == null) {
            return "";
        }
        try {
            // A null returned by the proxy passes through the cast, so callers can get null as
            // well as an empty string.
            return (String) method.invoke(sdkProxy, mActivity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            callMetoidException(e);
        }
        return "";
    }

    private boolean reflection() {
        // Gate for transferMethod. It is true only when isReflection is TRUE and both the proxy
        // and its class are set; otherwise it logs, and every forwarding method skips its call.
        if (Boolean.TRUE.equals(isReflection) && sdkProxy != null && libProviderClazz != null) {
            return true;
        } else {
            BridgeLog.e(TAG, "libInterface load fail");
            return false;
        }
    }

    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        if (!reflection()) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, and needs the
            // parameter types to match exactly. A proxy method declared with Context where
            // Activity is passed is not found, and the call is skipped after logging.
            Method method = libProviderClazz.getMethod(methodName, parameterTypes);
            // Makes the invoke succeed even when the public method is declared in a class that is
            // not itself public.
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            // A missing method is logged and null is returned; callers treat null as nothing to
            // call, with no error reaching the game.
            callMetoidException(e);
        }
        return null;
    }

    public void multiDexInstall(Application application) {
        try {
            // Records the application and creates the proxy before MultiDex is touched.
            mApplication = application;
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            initSdkProxy(application);
            Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method installMethod = multiDexClass.getMethod("install", Application.class);
            installMethod.invoke(null, application);
        } catch (Exception e) {
            // Any failure, including a missing MultiDex class or an exception thrown by install,
            // is only logged, through Log.w rather than BridgeLog.
            Log.w(TAG, e.toString());
        }
    }

    /**
     * 在Application的onCreate中调用
     */
    public void initApplication(Application application) {
        BridgeLog.i(TAG, "call initApplication() Method");
        mApplication = application;
        // This can be the first call that loads the proxy, using the application as the context
        // for reading meta-data.
        initSdkProxy(application);
        // Application-level methods invoke the proxy directly on the calling thread and never go
        // through runOnMain.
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
     * Order matters here: the proxy is created first, then MultiDex is installed, then the
     * channel's attachBaseContext runs. The proxy is therefore loaded before MultiDex.install. The
     * second initSdkProxy inside multiDexInstall does nothing once the proxy exists, and
     * retries the load if it failed.
     */
    public void attachBaseContext(Application mApplication, Context base) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        this.mApplication = mApplication;
        initSdkProxy(mApplication);
        multiDexInstall(mApplication);
        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (method != null) {
            try {
                // this.mApplication is the parameter stored above, so the channel receives the
                // same application object together with the base context.
                method.invoke(sdkProxy, this.mApplication, base);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 在应用终止时，调用此函数
     */
    public void onTerminate(Application application) {
        BridgeLog.i(TAG, "call onTerminate() Method");
        mApplication = application;
        // Proxy creation is attempted even at termination, so a proxy that never loaded gets one
        // last attempt here.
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
     * onConfigurationChanged
     */
    public void onConfigurationChanged(Application mApplication, Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        this.mApplication = mApplication;
        initSdkProxy(mApplication);
        // Looked up under the name onApplcationConfigurationChanged exactly as written, which
        // differs from the activity-level onConfigurationChanged. The proxy must declare this name
        // with an Application and a Configuration parameter, or the call is skipped.
        Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
        if (method != null) {
            try {
                method.invoke(sdkProxy, this.mApplication,
                        newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 隐私协议政策授权接口
     *
     * @param activity
     */
    public void privacyAuthorization(Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        this.mActivity = activity;
        // The flag is set before dispatch. It is cleared by the agree or refuse callbacks of the
        // wrapper built in setSdkAllowPrivacyAgreementListener, or when the call cannot be
        // forwarded. Until the channel answers, further calls only update mActivity and return; if
        // it never answers, this method stays blocked.
        if (!isExecutePrivacyAuthorization) {
            isExecutePrivacyAuthorization = true;
        } else {
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
            return;
        }
        // With a non-null activity and a worker thread, the call is posted and the flag is already
        // set while the post is pending. With a null activity it runs on the caller's thread.
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // When mActivity is null, initSdkProxy does nothing, and forwarding relies on a
                // proxy created by an earlier call.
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
    }

    /**
     * 初始化接口
     *
     * @param activity
     */
    public void init(Activity activity) {
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = activity;
        // Same guard as privacyAuthorization. It is cleared by onInitSucess or onInitFail on the
        // wrapper from setSdkInitListener, or when init cannot be forwarded, so a second init
        // before the channel reports back is dropped.
        if (!isExecuteInit) {
            isExecuteInit = true;
        } else {
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
            return;
        }
        // Only overlapping calls are dropped. After the channel reports success or failure, a new
        // init call is forwarded again, even if an earlier init already succeeded.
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
    }

    /**
     * 登录接口
     *
     * @param activity
     */
    public void login(Activity activity) {
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = activity;
        // Saved separately from mActivity, which later calls overwrite, so that a delayed login
        // replays with the activity that asked for it.
        this.loginActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // Read when the runnable runs, not when login is called, so a success that arrives
                // while the call is still posted blocks it too.
                if (isLoginSucess) {
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                    return;
                }
                // Without a successful init the call is not forwarded; it is remembered instead
                // and replayed by the init wrapper. Several early calls only set the flag again,
                // so a single replay happens, using the last saved activity.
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
            }
        });

    }

    /**
     * 支付接口
     *
     * @param activity
     * @param mPaymentEntity
     */
    public void pay(Activity activity, final BridgePaymentEntity mPaymentEntity) {
        // mPaymentEntity.toString() runs on the caller's thread first, so a null entity throws
        // NullPointerException here and nothing is posted or forwarded.
        BridgeLog.i(TAG, "call pay() Method parameter=" + mPaymentEntity.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // pay checks neither isInitSucess nor isLoginSucess; it is forwarded whenever the
                // proxy declares pay(Activity, BridgePaymentEntity).
                initSdkProxy(mActivity);
                Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity, mPaymentEntity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void queryRealname(Activity activity) {
        BridgeLog.i(TAG, "call queryRealname() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // Looked up as queryRealname with a single Activity parameter and forwarded
                // without any check of init or login state.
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

    public void submitRoleInfo(Activity activity, final BridgeRoleInfoEntity rolesInfo) {
        // As in pay, a null rolesInfo throws from the log line on the caller's thread before
        // anything is posted.
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The entity is captured as a final local and passed to the channel as the same
                // object.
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

    public void logout(Activity activity) {
        BridgeLog.i(TAG, "call logout() Method");
        // logout does not touch isLoginSucess itself; only the logout wrapper's onLogoutSucess
        // clears it, so login stays blocked until the channel reports that success.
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

    public void exit(Activity activity) {
        BridgeLog.i(TAG, "call exit() Method");
        // No state changes here. What the game later learns about exiting depends on the exit
        // wrapper built by setSdkExitListener.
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

    public void onResume(Activity activity) {
        BridgeLog.i(TAG, "call onResume() Method");
        // Activity lifecycle calls also attempt proxy creation, so the first of them can load the
        // proxy when no earlier call did.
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

    public void onPause(Activity activity) {
        BridgeLog.i(TAG, "call onPause() Method");
        // Same dispatch as onResume, keyed on onPause(Activity). If it is posted from a worker
        // thread, the channel sees it only once the main looper runs the post.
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

    public void onStop(Activity activity) {
        BridgeLog.i(TAG, "call onStop() Method");
        // Looked up as onStop(Activity). It stores the activity in mActivity before the post, like
        // every activity-level call.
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
     * 在Activity的onDestroy中调用
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        BridgeLog.i(TAG, "call onDestroy() Method");
        // mActivity still refers to this activity after the call. Callback wrappers that fire
        // later use it for runOnMain until another call stores a new activity.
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

    public void onStart(Activity activity) {
        BridgeLog.i(TAG, "call onStart() Method");
        // Keyed on onStart(Activity); a proxy that does not declare it is skipped after a logged
        // NoSuchMethodException.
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

    public void onRestart(Activity activity) {
        BridgeLog.i(TAG, "call onRestart() Method");
        // Keyed on onRestart(Activity) and dispatched through runOnMain like the other lifecycle
        // calls.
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

    public void handleIntent(Activity activity, final Intent intent) {
        BridgeLog.i(TAG, "call handleIntent() Method");
        // The intent is captured as a final local and passed unchanged, null included.
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("handleIntent", Activity.class, Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity,
                                intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // int.class matches only primitive int parameters, so the proxy's method must take
                // int, not Integer. invoke boxes the captured values and unboxes them for the
                // call.
                Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity,
                                requestCode, resultCode, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onRequestPermissionsResult(Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The parameter types String[] and int[] must match exactly. The same array
                // objects the caller passed are handed on.
                Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class,
                        int[].class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity,
                                requestCode, permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onBackPressed(Activity activity) {
        BridgeLog.i(TAG, "call onBackPressed() Method");
        // void, so the caller cannot learn whether the channel consumed the back press; when the
        // call is posted, this method returns before the channel runs.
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

    public void onConfigurationChanged(Activity activity, final Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        // Activity-level overload of onConfigurationChanged. Unlike the Application version, it is
        // looked up by its own name and goes through runOnMain.
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
                if (method != null) {
                    try {
                        method.invoke(sdkProxy, mActivity,
                                newConfig);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public static void runOnMain(Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // Static, so the callback wrappers can call it. A null callback is ignored. Because
        // main-thread calls run at once and worker-thread calls are queued, a main-thread call can
        // reach the channel before an earlier call posted from a worker thread.
        if (mIBridgeRunOnMainCallback == null) {
            return;
        }
        if (activity != null) {
            // Loopers are compared by reference. A worker thread without a looper gets null from
            // myLooper, which never equals the main looper, so its call is posted.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                BridgeLog.i(TAG,
                        "call runOnMain() Method but The following call heap information is called in the child thread");
                // The stack trace of a fresh Throwable records which worker-thread caller
                // triggered the switch.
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
                // Already on the main thread, so the callback runs synchronously, before runOnMain
                // returns.
                mIBridgeRunOnMainCallback.run();
            }
        } else {
            // With no activity there is nothing to post through, so the callback runs on the
            // current thread even when that is a worker thread.
            mIBridgeRunOnMainCallback.run();
        }
    }

    /**
     * 打印异常日志
     *
     * @param e
     */
    private void callMetoidException(Exception e) {
        // Logs e.toString() together with the stack of the current call site, taken from a new
        // Throwable rather than from e. A null argument logs nothing.
        if (e != null) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * 隐私协议回调接口设置
     *
     * @param sdkAllowPrivacyAgreementListener
     */
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
        // Only the first call builds the wrapper; later calls are logged and otherwise ignored, so
        // the wrapper keeps reporting to the first listener given. A null listener still gets a
        // wrapper that clears the flag but notifies no one.
        if (sdkChannelAllowPrivacyAgreementListener == null) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Cleared before the post, so a new privacyAuthorization call is accepted as
                    // soon as the channel answers, even before the game's listener has run.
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
                    // A refusal clears the guard just as an agreement does, so
                    // privacyAuthorization can be called again after either answer.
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
     * 初始化回调接口设置
     *
     * @param sdkInitListener
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        // First call only, as with the privacy wrapper; the init wrapper keeps the listener passed
        // the first time.
        if (sdkChannelInitListener == null) {
            sdkChannelInitListener = new IBridgeInitCallBack() {

                @Override
                public void onInitSucess(String msg) {
                    // Set before the game hears of it. A login made inside the game's onInitSucess
                    // is forwarded at once instead of being delayed.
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
                    // Replays a login that was requested before init succeeded, using the activity
                    // saved by that login. The flag is cleared after login(...) returns; a replay
                    // posted by runOnMain still sees isInitSucess true when it runs.
                    if (isDelayedShowLoinPage && loginActivity != null) {
                        BridgeLog.i(TAG, "delayed login state call login Method");
                        login(loginActivity);
                        isDelayedShowLoinPage = false;
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // A failed init leaves isInitSucess and any pending delayed login as they
                    // were, so that login is replayed only after a later successful init.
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
     * 登录回调接口设置
     *
     * @param sdkLoginListener
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        // Built once; the wrapper keeps the login state in isLoginSucess and forwards each result
        // to the first listener given.
        if (sdkChannelLoginListener == null) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {

                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    isLoginSucess = true;
                    // accountBean.toString() runs on the channel's calling thread after the flag
                    // is set, so a null account throws here before the game is notified.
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
                    // Failure and cancel both clear the flag, so the game can call login again
                    // straight away.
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
     * 支付回调结果
     *
     * @param sdkPayListener
     */
    public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        // Payment results change no state in this class. The game's listener is checked for null
        // inside each posted runnable rather than before posting.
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

                // Code and message are captured as finals and passed to the game unchanged.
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
     * 提交角色信息回调接口设置
     *
     * @param sdkRoleListener
     */
    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        // Built once and stateless. Each role result is posted through mActivity only when a game
        // listener was given.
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
     * 退出回调接口设置
     *
     * @param sdkExitListener
     */
    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        // Built once. Exit results change no flags and only reach the game's listener through
        // runOnMain.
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
     * 实名认证查询回调
     *
     * @param mIAuthenticationCallBack
     */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIAuthenticationCallBack) {
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
        // Built once. This wrapper forwards only onAuthenticationSucess, passing the real-name
        // info object through as it is.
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
     * 获取实名认证回调接口
     *
     * @return
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        // Returns the wrapper, not the game's listener; null until setSDKRealnameListener has run.
        return sdkChannelAuthenticationListener;
    }

    /**
     * 退出到登陆界面回调
     *
     * @param sdkLogoutListener
     */
    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        // Built once, keeping the first listener given. A successful logout is the only logout
        // result that changes state here.
        if (sdkChannelLogoutListener == null) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {

                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Cleared before the game is notified, so a login issued from the game's
                    // onLogoutSucess is forwarded rather than refused.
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
     * 获取隐私协议回调接口
     *
     * @return
     */
    public IBridgeAllowPrivacyAgreementCallBack getSdkChannelAllowPrivacyAgreementListener() {
        // Returns the privacy wrapper; results given to it clear isExecutePrivacyAuthorization.
        // Null until setSdkAllowPrivacyAgreementListener runs.
        return sdkChannelAllowPrivacyAgreementListener;
    }

    /**
     * 获取初始化回调接口
     *
     * @return
     */
    public IBridgeInitCallBack getSdkChannelInitListener() {
        // Returns the init wrapper; results given to it clear isExecuteInit, and a success can
        // replay a delayed login. Null until setSdkInitListener runs.
        return sdkChannelInitListener;
    }

    /**
     * 获取登录回调接口
     *
     * @return
     */
    public IBridgeLoginCallBack getSdkChannelLoginListener() {
        // Returns the login wrapper, which keeps isLoginSucess current. Null until
        // setSdkLoginListener runs.
        return sdkChannelLoginListener;
    }

    /**
     * 获取支付回调接口
     *
     * @return
     */
    public IBridgePaymentCallBack getSdkChannelPayListener() {
        // Returns the payment wrapper, or null before setSdkPayListener.
        return sdkChannelPayListener;
    }

    /**
     * 获取提交角色回调接口
     *
     * @return
     */
    public IBridgeUploadRoleCallBack getSdkChannelRoleListener() {
        // Returns the role-upload wrapper, or null before setSdkRoleListener.
        return sdkChannelRoleListener;
    }

    /**
     * 获取退出回调接口
     *
     * @return
     */
    public IBridgeExitGameCallBack getSdkChannelExitListener() {
        // Returns the exit wrapper, or null before setSdkExitListener.
        return sdkChannelExitListener;
    }

    /**
     * 获取退出到登录界面回调
     *
     * @return
     */
    public IBridgeLogoutCallBack getSdkChannelLogoutListener() {
        // Returns the logout wrapper; its success callback is what unblocks login. Null until
        // setSdkLogoutListener runs.
        return sdkChannelLogoutListener;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, not when the
     * outer class loads.
     */
    private static class SingletonHolder {
        private static final YunYueSDKReflection INSTANCE = new YunYueSDKReflection();
    }
}
