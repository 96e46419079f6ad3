/*
 * Routes a game's SDK calls (privacy consent, init, login, payment, role upload, logout, exit and
 * Activity/Application lifecycle events) to an IZLQYWLSdkProxy implementation, invoking each of
 * its methods by name through reflection. The implementation is created once and lazily: its class
 * name comes from an application meta-data entry, and ZLQYWLSdkProxy is used when no name is
 * configured. Every public entry point calls initSdkProxy first, so whichever entry runs first
 * creates the proxy. Activity entry points record that Activity in mActivity and use runOnMain so
 * the proxy is called on the UI thread. The setSdk...Listener methods each build one wrapper
 * callback, which the getters hand out; the wrappers update the login, init and privacy flags and
 * pass results to the game's listener on the main thread.
 */
package com.altelin.jh.bridge.channel.zlqywlreflection;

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
 * 反射调用渠道方的第三方SDK
 * 这里是全局的线程安全的单例模式
 */
public class ZLQYWLSDKReflection {

    /**
     * 日志输出标志
     */
    private static final String TAG = "ZLQYWLSDKReflection";

    private static final Boolean IS_UN_LINE = false;

    /**
     * Meta-data key whose value, read from the application's manifest, names the class to
     * instantiate as the proxy.
     */
    private final String CLASS_MAIN_KEY = "ZHANGLEQUYOUWL_CLASS_MAIN";

    /**
     * Becomes true only when initSdkProxy holds a proxy instance; reflection() requires it
     * together with sdkProxy and libProviderClazz.
     */
    private Boolean isReflection;
    /**
     * Latest Activity passed to any entry point, overwritten on every call. Posted runnables and
     * the listener wrappers read this field when they run, so a call can reach the proxy with a
     * newer Activity than the one it was given.
     */
    private Activity mActivity;
    /**
     * Cached after the first successful lookup so later meta-data reads skip the PackageManager; a
     * failed lookup leaves it null and the next read tries again.
     */
    private ApplicationInfo applicationInfo;
    /**
     * Target of every reflective invoke. Once it is non-null it is never replaced, so the proxy is
     * created only once.
     */
    private IZLQYWLSdkProxy sdkProxy;
    /**
     * Class searched by transferMethod. It is the loaded channel class or ZLQYWLSdkProxy, and is
     * always set together with sdkProxy.
     */
    private Class libProviderClazz;

    /**
     * （预留）渠道实际Main类全路径
     */
    private String channelClassMain = null;

    /**
     * Null until an Activity entry point or privacyAuthorization has run.
     */
    public Activity getActivity() {
        return mActivity;
    }

    private ZLQYWLSDKReflection() {
    }

    /**
     * Holder idiom: the JVM initialises SingletonHolder on the first call here, and class
     * initialisation runs only once even under concurrent calls, so all callers share one
     * instance.
     */
    public static final ZLQYWLSDKReflection getInstance() {
        return SingletonHolder.INSTANCE;
    }



    //-------单例子类-begin-----------------

    private static class SingletonHolder {
        private static final ZLQYWLSDKReflection INSTANCE = new ZLQYWLSDKReflection();
    }

    //-------单例子类-end-----------------



    //-------基础工具-begin-----------------

    /**
     * 通过key获取配置名字
     *
     * @param context
     * @param key
     * @return
     */
    private String getMetaDataByName(Context context, String key) {
        // The ApplicationInfo lookup happens only while no cached copy exists.
        if (applicationInfo == null) {
            try {
                // GET_META_DATA is needed, or the returned ApplicationInfo carries no metaData
                // bundle.
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
                // An empty result counts as "not configured" in initSdkProxy, which then falls
                // back to ZLQYWLSdkProxy.
                return "";
            }
        }
        // getString with a default returns the empty string when the key is absent, so a missing
        // entry and a lookup failure lead to the same fallback.
        String value = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(key, "");
        BridgeLog.w(TAG, key + "=" + value);
        return value;
    }

    //-------基础工具-end-----------------




    //-------反射基础方法-begin-----------------

    /**
     * 初始化真正的渠道实现类
     *
     * @param mContext
     */
    private synchronized void initSdkProxy(Context mContext) {
        // Returns at once when a proxy already exists, so only the first successful call does any
        // work. A null context leaves everything unset, and the next entry point tries again. The
        // method is synchronized so that two threads cannot both create a proxy.
        if (null != sdkProxy || null == mContext) {
            return;
        }
        // The class name is read from meta-data only while it is still empty. After a failed
        // instantiation the name is kept, and later calls retry the same name without reading the
        // manifest again.
        if (TextUtils.isEmpty(channelClassMain)) {
            channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
        }
        //已配置渠道实现类则通过反射创建实例
        if (!TextUtils.isEmpty(channelClassMain)) {
            try {
                // newInstance needs an accessible no-argument constructor. A class that does not
                // implement IZLQYWLSdkProxy fails the cast with ClassCastException, which the
                // catch below also handles.
                libProviderClazz = Class.forName(channelClassMain);
                sdkProxy = (IZLQYWLSdkProxy) libProviderClazz.newInstance();
                isReflection = true;
            } catch (Exception e) {
                // Both fields are reset on failure and isReflection is not set. reflection() then
                // reports false, and each later entry point retries creation.
                libProviderClazz = null;
                sdkProxy = null;
                Log.e(TAG, "初始化实际的渠道实现类 失败!");
                Log.w(TAG, e.toString());
            }
        } else {
            //未配置时直接使用默认实现类
            isReflection = true;
            // Fallback when no class is configured, so reflective calls always have a target in
            // that case.
            sdkProxy = new ZLQYWLSdkProxy();
            libProviderClazz = sdkProxy.getClass();
        }
    }

    /**
     * 判断渠道实现类是否已加载
     *
     * @return
     */
    private boolean reflection() {
        // All three must be set. Any entry point that runs before a proxy exists logs an error and
        // does nothing.
        if (Boolean.TRUE.equals(isReflection) && null != sdkProxy && null != libProviderClazz) {
            return true;
        } else {
            BridgeLog.e(TAG, "libInterface load fail");
            return false;
        }
    }

    /**
     * 设置方法及其参数
     *
     * @param methodName 方法名字
     * @param parameterTypes 参数
     * @return
     */
    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        // A null return tells every caller to skip the invoke quietly. The game gets no callback
        // in that case.
        if (!reflection()) {
            return null;
        }
        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly. For example pay looks for (Activity, BridgePaymentEntity), so a proxy
            // method declared with other parameter types is not found.
            method = libProviderClazz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            method = null;
            // NoSuchMethodException is logged and null is returned, so a proxy that lacks a method
            // just ignores that entry point.
            callMetoidException(e);
        }
        return method;
    }

    //-------反射基础方法-end-----------------




    //-------反射第三方的方法-begin-----------------

    public void multiDexInstall(final Application application) {
        // MultiDex is looked up by name, so install runs only when that class is on the classpath;
        // otherwise the ClassNotFoundException is caught and logged below.
        String MULTIDEX = "android.support.multidex.MultiDex";
        try {
            BridgeLog.i(TAG, "call multiDexInstall() Method");
            // 创建sdkProxy实现类的实例对象
            initSdkProxy(application);
            // 调用MultiDex.install(application);
            Class<?> clazz = Class.forName(MULTIDEX);
            Method installMethod = clazz.getMethod("install", Application.class);
            // install is static, so the invoke target is null.
            installMethod.invoke(null, application);
        } catch (Exception e) {
            // Any failure, including a missing class or an exception thrown by install, is only
            // logged and never stops the caller.
            Log.w(TAG, e.toString());
        }
    }

    /**
     * 初始化
     *
     * @param app
     */
    public void initApplication(final Application app) {
        // The Application entry points call the proxy directly on the calling thread, with no
        // runOnMain, and leave mActivity untouched.
        BridgeLog.i(TAG, "call initApplication() Method");
        initSdkProxy(app);
        Method method = transferMethod("initApplication", Application.class);
        if (null == method) {
            return;
        } else {
            try {
                method.invoke(sdkProxy, app);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    public void attachBaseContext(final Application app, final Context base) {
        BridgeLog.i(TAG, "call attachBaseContext() Method");
        initSdkProxy(app);
        // attachBaseContext installs MultiDex before delegating. multiDexInstall calls
        // initSdkProxy again, which does nothing once a proxy exists.
        multiDexInstall(app);
        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (null == method) {
            return;
        } else {
            try {
                method.invoke(sdkProxy, app, base);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    public void onTerminate(final Application app) {
        BridgeLog.i(TAG, "call onTerminate() Method");
        initSdkProxy(app);
        Method method = transferMethod("onTerminate", Application.class);
        if (null == method) {
            return;
        } else {
            try {
                method.invoke(sdkProxy, app);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    public void onConfigurationChanged(final Application app, final Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        initSdkProxy(app);
        // The name looked up is onApplcationConfigurationChanged, spelled exactly so. A proxy must
        // declare that name with (Application, Configuration) to receive this call, which keeps it
        // apart from the Activity overload.
        Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
        if (null == method) {
            return;
        } else {
            try {
                method.invoke(sdkProxy, app, newConfig);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callMetoidException(e);
            }
        }
    }

    /**
     * 隐私合规协议授权
     * @param activity
     */
    private boolean isExecutePrivacyAuthorization = false;
    /**
     * The isExecutePrivacyAuthorization flag is set before the call is posted and cleared by the
     * privacy wrapper's agree or refuse callback, or when the call cannot be forwarded. Repeat
     * calls before the answer arrives are only logged, though each still updates mActivity.
     */
    public void privacyAuthorization(final Activity activity) {
        BridgeLog.i(TAG, "call privacyAuthorization() Method");
        this.mActivity = activity;
        if(!isExecutePrivacyAuthorization) {
            isExecutePrivacyAuthorization = true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    // mActivity is read when the runnable runs, not the activity parameter, so the
                    // most recent Activity is the one passed on.
                    initSdkProxy(mActivity);
                    Method method = transferMethod("privacyAuthorization", Activity.class);
                    if (null == method) {
                        isExecutePrivacyAuthorization=false;
                        return;
                    } else {
                        try {
                            method.invoke(sdkProxy, mActivity);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            isExecutePrivacyAuthorization=false;
                            callMetoidException(e);
                        }
                    }
                }
            });
        }else{
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }

    /**
     * 初始化
     * @param activity
     */
    private boolean isExecuteInit = false;
    /**
     * Posts the proxy's init with the latest Activity to the main thread. The init wrapper's
     * success callback then sets isInitSucess, which login checks before it shows the login page.
     */
    public void init(final Activity activity) {
        BridgeLog.i(TAG, "call init() Method");
        this.mActivity = activity;
        if(!isExecuteInit) {
            isExecuteInit=true;
            runOnMain(activity, new IBridgeRunOnMainCallback() {
                @Override
                public void run() {
                    initSdkProxy(mActivity);
                    Method method = transferMethod("init", Activity.class);
                    if (null == method) {
                        isExecuteInit=false;
                        return;
                    } else {
                        try {
                            method.invoke(sdkProxy, mActivity);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            isExecuteInit=false;
                            callMetoidException(e);
                        }
                    }
                }
            });
        }else{
            BridgeLog.i(TAG, "Repeat call privacyAuthorization() Method");
        }
    }

    /**
     * 初始化成功状态
     */
    private boolean isInitSucess = false;

    /**
     * 是否延时显示登录页面(当初始化未完成时调用登录界面则需要延时)
     */
    private boolean isDelayedShowLoinPage = false;

    /**
     * 用户最后一次调用的activity登录,重调使用
     */
    private Activity loginActivity;

    /**
     * 登录
     * @param activity
     */
    private boolean isLoginSucess = false;

    /**
     * loginActivity keeps the Activity of the last login call so the init wrapper can replay login
     * once init succeeds. All flag checks happen inside the posted runnable, so they read the
     * state at run time on the main thread.
     */
    public void login(final Activity activity) {
        BridgeLog.i(TAG, "call login() Method");
        this.mActivity = activity;
        this.loginActivity=activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                // While a login has succeeded and no logout success, login failure or cancel has
                // cleared the flag, further calls only log an error.
                if(!isLoginSucess) {
                    if(isInitSucess) {
                        initSdkProxy(mActivity);
                        Method method = transferMethod("login", Activity.class);
                        if (null == method) {
                            return;
                        } else {
                            try {
                                method.invoke(sdkProxy, mActivity);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                callMetoidException(e);
                            }
                        }
                    }else{
                        BridgeLog.e(TAG, "初始化未完成,调用登录界面延时显示登录界面！");
                        // Login is deferred rather than dropped. onInitSucess in the init wrapper
                        // sees this flag and calls login(loginActivity) again. An init failure
                        // leaves the flag set, so the login waits for a later successful init.
                        isDelayedShowLoinPage=true;
                    }
                }else{
                    BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
                }
            }
        });
    }

    /**
     * 支付
     * @param activity
     * @param mBridgePaymentEntity
     */
    public void pay(final Activity activity, final BridgePaymentEntity mBridgePaymentEntity) {
        BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // Parameter types must match the proxy's pay signature exactly. The entity is
                // passed through unchanged.
                Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
                if (null == method) {
                    return;
                } else {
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
     * 查询实名信息
     * @param activity
     */
    public void queryRealname(final Activity activity) {
        // Forwards only the request. This method does not touch sdkChannelAuthenticationListener.
        BridgeLog.i(TAG, "call queryRealname() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("queryRealname", Activity.class);
                if (null == method) {
                    return;
                } else {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    public void submitRoleInfo(final Activity activity, final BridgeRoleInfoEntity rolesInfo) {
        BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // Same pattern as pay. The role entity is captured as final and handed to the
                // proxy unchanged when the runnable runs.
                Method method = transferMethod("submitRoleInfo", Activity.class, BridgeRoleInfoEntity.class);
                if (null == method) {
                    return;
                } else {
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
     * Logout itself changes no flag. isLoginSucess is cleared only when the logout wrapper's
     * onLogoutSucess fires.
     */
    public void logout(final Activity activity) {
        BridgeLog.i(TAG, "call logout() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("logout", Activity.class);
                if (null == method) {
                    return;
                } else {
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
     * The result comes back, if at all, through the exit wrapper built by setSdkExitListener.
     */
    public void exit(final Activity activity) {
        BridgeLog.i(TAG, "call exit() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("exit", Activity.class);
                if (null == method) {
                    return;
                } else {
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
     * The lifecycle forwards from here on share one shape: record the Activity, ensure a proxy
     * exists, look up the same-named method with Activity parameters, and invoke it on the main
     * thread. A method the proxy lacks is skipped after a logged NoSuchMethodException.
     */
    public void onResume(final Activity activity) {
        BridgeLog.i(TAG, "call onResume() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onResume", Activity.class);
                if (null == method) {
                    return;
                } else {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });

    }

    public void onPause(final Activity activity) {
        BridgeLog.i(TAG, "call onPause() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onPause", Activity.class);
                if (null == method) {
                    return;
                } else {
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
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onStop", Activity.class);
                if (null == method) {
                    return;
                } else {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onDestroy(final Activity activity) {
        BridgeLog.i(TAG, "call onDestroy() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onDestroy", Activity.class);
                if (null == method) {
                    return;
                } else {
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
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onStart", Activity.class);
                if (null == method) {
                    return;
                } else {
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
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onRestart", Activity.class);
                if (null == method) {
                    return;
                } else {
                    try {
                        method.invoke(sdkProxy, mActivity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void handleIntent(final Activity activity, final Intent intent) {
        BridgeLog.i(TAG, "call handleIntent() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("handleIntent", Activity.class, Intent.class);
                if (null == method) {
                    return;
                } else {
                    try {
                        // The intent is passed on as given, null included.
                        method.invoke(sdkProxy, mActivity, intent);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        BridgeLog.i(TAG, "call onActivityResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // int.class must be used rather than Integer.class, because getMethod matches
                // primitive parameter types exactly.
                Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
                if (null == method) {
                    return;
                } else {
                    try {
                        // invoke takes Objects, so the ints are boxed here and unboxed again for
                        // the primitive parameters.
                        method.invoke(sdkProxy, mActivity, requestCode, resultCode, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                // The array classes String[].class and int[].class must match the proxy's declared
                // parameter types exactly.
                Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
                if (null == method) {
                    return;
                } else {
                    try {
                        method.invoke(sdkProxy, mActivity, requestCode, permissions, grantResults);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callMetoidException(e);
                    }
                }
            }
        });
    }

    public void onBackPressed(final Activity activity) {
        BridgeLog.i(TAG, "call onBackPressed() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onBackPressed", Activity.class);
                if (null == method) {
                    return;
                } else {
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
     * Activity overload. It looks up onConfigurationChanged with (Activity, Configuration), unlike
     * the Application variant, which uses a different method name.
     */
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        BridgeLog.i(TAG, "call onConfigurationChanged() Method");
        this.mActivity = activity;
        runOnMain(activity, new IBridgeRunOnMainCallback() {
            @Override
            public void run() {
                initSdkProxy(mActivity);
                Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
                if (null == method) {
                    return;
                } else {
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
     * tools method
     *
     * @param activity
     * @param mIBridgeRunOnMainCallback
     */
    public static void runOnMain(final Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
        // A null callback does nothing.
        if (null == mIBridgeRunOnMainCallback) {
            return;
        }
        // With no Activity there is nothing to post to, so the callback runs on the calling
        // thread, whichever it is. The listener wrappers hit this path when they fire before any
        // entry point has set mActivity.
        if (null == activity) {
            mIBridgeRunOnMainCallback.run();
            return;
        }
        // On the main thread the callback runs synchronously, so the proxy call finishes before
        // the entry point returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mIBridgeRunOnMainCallback.run();
        } else {
            BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
            BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
            BridgeLog.i(TAG, "Start switching threads");
            // Off the main thread the callback is queued with runOnUiThread and the entry point
            // returns at once. The caller's stack is logged first to show which code called from a
            // background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BridgeLog.i(TAG, "switching threads sucess callback run Method");
                    mIBridgeRunOnMainCallback.run();
                }
            });
        }
    }

    /**
     * 异常处理
     *
     * @param e
     */
    private void callMetoidException(Exception e) {
        // The logged trace comes from a new Throwable at this point, so it shows the call path
        // into this method, while e itself is logged only through toString.
        if (null != e) {
            BridgeLog.e(TAG, e.toString());
            BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
        }
    }

    //-------反射第三方的方法-end-----------------

    //-------反射回调监听-begin-----------------

    private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
    /**
     * Wrapper callbacks, each built once by its setter and handed out by the public getters below.
     * A null field means its setter has not run yet.
     */
    private IBridgeInitCallBack sdkChannelInitListener;
    private IBridgeLoginCallBack sdkChannelLoginListener;
    private IBridgePaymentCallBack sdkChannelPayListener;
    private IBridgeUploadRoleCallBack sdkChannelRoleListener;
    private IBridgeExitGameCallBack sdkChannelExitListener;
    private IBridgeLogoutCallBack sdkChannelLogoutListener;
    private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;

    /**
     * 用于Sdk允许或不允许隐私协议回调接口
     * 只允许设置一次做回调，防止业务代码多次设置
     *
     * @param sdkAllowPrivacyAgreementListener
     */
    public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
        // Only the first call builds the wrapper, and later calls are ignored, so the listener
        // passed first is kept for the life of the process. A null listener on that first call
        // still creates a wrapper, which then forwards nothing and blocks any later listener.
        BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");

        if (null == sdkChannelAllowPrivacyAgreementListener) {
            sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
                @Override
                public void onAgreeAllowPrivacyAgreement() {
                    // Clearing the guard lets privacyAuthorization post the proxy call again after
                    // the user has answered.
                    isExecutePrivacyAuthorization = false;
                    BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
                    // mActivity is read when the answer arrives, so the reply is posted through the
                    // latest Activity.
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            // Here the null check sits inside the runnable, while most other
                            // wrappers check before posting. The result is the same, except that a
                            // runnable may be posted that does nothing.
                            if (null != sdkAllowPrivacyAgreementListener) {
                                BridgeLog.i(TAG, "call sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement() Method");
                                sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement();
                            }
                        }
                    });
                }

                @Override
                public void onRefuseAllowPrivacyAgreement() {
                    // Refusing also clears the guard, so consent can be asked again.
                    isExecutePrivacyAuthorization= false;
                    BridgeLog.i(TAG, "callback channel sdk onRefuseAllowPrivacyAgreement");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (null != sdkAllowPrivacyAgreementListener) {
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
     * 用于Sdk初始化成功调用回调接口
     * 只允许设置一次做回调，防止业务代码多次设置
     *
     * @param sdkInitListener
     */
    public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
        BridgeLog.i(TAG, "call setSdkInitListener() Method");
        // The init wrapper is the only code that sets isInitSucess and replays a deferred login.
        if (null == sdkChannelInitListener) {
            sdkChannelInitListener = new IBridgeInitCallBack() {

                @Override
                public void onInitSucess(final String msg) {
                    isInitSucess=true;
                    // Clears the init flag so init can run again after a result.
                    isExecuteInit=false;
                    BridgeLog.i(TAG, "callback channel sdk init sucess ");
                    if (null != sdkInitListener) {
                        runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                            @Override
                            public void run() {
                                BridgeLog.i(TAG, "call sdkInitListener.onInitSucess() Method");
                                sdkInitListener.onInitSucess(msg);
                            }
                        });
                    }
                    // Deferred login replay. On the main thread login runs at once, after the
                    // game's onInitSucess; off it, both are queued with the game's callback first.
                    // loginActivity must be non-null, otherwise the deferred flag stays set.
                    if(isDelayedShowLoinPage){
                        if(null != loginActivity){
                            BridgeLog.i(TAG,"delayed login state call login Method");
                            login(loginActivity);
                            isDelayedShowLoinPage=false;
                        }
                    }
                }

                @Override
                public void onInitFail(final int code, final String failMsg) {
                    // Failure does not change isInitSucess or the deferred-login flag, so a
                    // pending login still waits for a later success.
                    isExecuteInit=false;
                    BridgeLog.i(TAG, "callback channel sdk init fail ");
                    if (null != sdkInitListener) {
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
     * 用于Sdk登录成功调用回调接口
     * 只允许设置一次做回调，防止业务代码多次设置
     *
     * @param sdkLoginListener
     */
    public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
        BridgeLog.i(TAG, "call setSdkLoginListener() Method");
        if (null == sdkChannelLoginListener) {
            sdkChannelLoginListener = new IBridgeLoginCallBack() {

                @Override
                public void onLoginSucess(final BridgeAccountEntity accountBean) {
                    // Blocks further login calls until logout success, login failure or login
                    // cancel clears it.
                    isLoginSucess=true;
                    BridgeLog.i(TAG, "callback channel sdk login sucess " + accountBean.toString());
                    if (null != sdkLoginListener) {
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
                    // Failure and cancel both clear the flag, so the game can call login again at
                    // once.
                    isLoginSucess=false;
                    BridgeLog.i(TAG, "callback channel sdk login fail ");
                    if (null != sdkLoginListener) {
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
                    if (null != sdkLoginListener) {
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
     * 用于Sdk支付成功调用回调接口
     * 只允许设置一次做回调，防止业务代码多次设置
     *
     * @param sdkPayListener
     */
    public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
        BridgeLog.i(TAG, "call setSdkPayListener() Method");
        if (null == sdkChannelPayListener) {
            // The payment wrapper only forwards results and changes no state in this class.
            sdkChannelPayListener = new IBridgePaymentCallBack() {
                @Override
                public void onPaymentSucess() {
                    BridgeLog.i(TAG, "callback channel sdk payment sucess");
                    runOnMain(mActivity, new IBridgeRunOnMainCallback() {
                        @Override
                        public void run() {
                            if (null != sdkPayListener) {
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
                            if (null != sdkPayListener) {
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
                            if (null != sdkPayListener) {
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
                            if (null != sdkPayListener) {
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
     * 用于Sdk上报角色回调接口
     * 只允许设置一次做回调，防止业务代码多次设置
     *
     * @param sdkRoleListener
     */
    public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
        BridgeLog.i(TAG, "call setSdkRoleListener() Method");
        if (null == sdkChannelRoleListener) {
            // Forwards role-upload results without touching any flag.
            sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {
                @Override
                public void onUploadRoleSucess() {
                    BridgeLog.i(TAG, "callback channel sdk upload role info sucess");
                    if (null != sdkRoleListener) {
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
                    if (null != sdkRoleListener) {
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
     * 用于Sdk退出游戏回调接口
     * 只允许设置一次做回调，防止业务代码多次设置
     *
     * @param sdkExitListener
     */
    public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener) {
        BridgeLog.i(TAG, "call setSdkExitListener() Method");
        if (null == sdkChannelExitListener) {
            // Forwards exit results only. Whether and how the process ends is left to the game's
            // listener.
            sdkChannelExitListener = new IBridgeExitGameCallBack() {

                @Override
                public void onExitGameSucess() {
                    BridgeLog.i(TAG, "callback channel sdk exit game sucess");
                    if (null != sdkExitListener) {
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
                    if (null != sdkExitListener) {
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
                    if (null != sdkExitListener) {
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
     * 实名制
     */
    public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
        BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
        if (null == sdkChannelAuthenticationListener) {
            // Only the success callback is handled. The real-name info is passed to the game's
            // listener unchanged on the main thread.
            sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {
                @Override
                public void onAuthenticationSucess(final BridgeRealNameInfo mBridgeRealNameInfo) {
                    BridgeLog.i(TAG, "callback channel sdk onAuthenticationSucess sucess");
                    if (null != mIBridgeAuthenticationCallBack) {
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
     * Returns null until setSDKRealnameListener has run.
     */
    public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
        return sdkChannelAuthenticationListener;
    }

    public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener) {
        BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
        if (null == sdkChannelLogoutListener) {
            sdkChannelLogoutListener = new IBridgeLogoutCallBack() {

                @Override
                public void onLogoutSucess() {
                    BridgeLog.i(TAG, "callback channel sdk Logout sucess");
                    // Only a successful logout clears isLoginSucess and unblocks login. Logout
                    // failure or cancel leave the user counted as logged in.
                    isLoginSucess=false;
                    if (null != sdkLogoutListener) {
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
                    if (null != sdkLogoutListener) {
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
                    if (null != sdkLogoutListener) {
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
     * These getters return the wrappers, which whatever reports channel results calls. Each stays
     * null until its setter has run once, so a result reported earlier has no wrapper to receive
     * it.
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

    //-------反射回调监听-end-----------------

}
