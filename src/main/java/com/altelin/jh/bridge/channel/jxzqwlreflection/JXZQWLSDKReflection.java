/*
 * Forwards a game's SDK calls, Android lifecycle events and Application hooks to a channel
 * implementation of IJXZQWLSdkProxy. That implementation is created lazily by reflection from a
 * class name in the manifest meta-data, or is a JXZQWLSdkProxy when no name is configured. Every
 * public entry point first makes sure the proxy exists, then looks up the same-named public method
 * on its class and invokes it, logging and swallowing reflection failures. Activity-facing calls
 * are moved to the UI thread through runOnMain. The listener setters each build one wrapper that
 * updates shared state flags and re-posts results to the game's listener on the main thread. These
 * flags order the flow: init must succeed before login reaches the proxy, an early login is
 * replayed once init succeeds, and a second login is refused until the user is logged out again.
 */
package com.altelin.jh.bridge.channel.jxzqwlreflection;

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
 * A single process-wide instance holds all the fields below, so every flag and cached object is
 * shared across calls, threads and activities.
 */
public class JXZQWLSDKReflection {
	private final static String TAG = "dyna_JXZQWLSDKReflection";
	private static final Boolean IS_UN_LINE = false;
	/** ---------------------------是否反射方法-------------------------------------**/
	private Boolean isReflection;
	/** ---------------------------实际的渠道类-------------------------------------**/
	private Class libProviderClazz;
	/** ---------------------------实际的渠道类实现类-------------------------------------**/
	private IJXZQWLSdkProxy sdkProxy;
	/** ---------------------------AndroidManifest.xml meta-data值key-----------------------------------**/
	private final String CLASS_MAIN_KEY = "JIANGXIZHANGQUWL_CLASS_MAIN";
	/** ------------------实际的渠道实现类名称(包名+类名)---------------------**/
	private String channelClassMain = null;
	/** ---------------------------上下文-----------------------------------**/
	private Activity mActivity;
	/** ---------------------------有"隐私与协议"保存标志-----------------------------------**/
	private boolean isExecutePrivacyAuthorization = false;
	/** ---------------------------默认渠道业务监听-----------------------------------**/
	private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
	/**
	 * These wrapper fields, down to sdkChannelLogoutListener, start null and are filled once each
	 * by their setter. A filled field is never replaced, so only the listener from the first call
	 * to a setter ever receives events.
	 */
	private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
	private IBridgeInitCallBack sdkChannelInitListener;
	private IBridgeLoginCallBack sdkChannelLoginListener;
	private IBridgePaymentCallBack sdkChannelPayListener;
	private IBridgeUploadRoleCallBack sdkChannelRoleListener;
	private IBridgeExitGameCallBack sdkChannelExitListener;
	private IBridgeLogoutCallBack sdkChannelLogoutListener;
	/**
	 * Set when init is dispatched and cleared by either init result, so init can be dispatched
	 * again only after the previous attempt has reported success or failure.
	 */
	private boolean isExecuteInit = false;
	/**
	 * Becomes true on the first init success and is never cleared in this class; login reaches the
	 * proxy only while it is true.
	 */
	private boolean isInitSucess = false;

	/**
	 * Marks a login that arrived before init succeeded; the init success wrapper replays login
	 * with loginActivity and then clears this flag.
	 */
	private boolean isDelayedShowLoinPage = false;
	/**
	 * Activity of the most recent login call, kept apart from mActivity so a replayed login uses
	 * it even after other calls have replaced mActivity.
	 */
	private Activity loginActivity;
	/**
	 * Cached by getMetaDataByName after the first successful lookup, so the package manager is
	 * queried again only while earlier lookups have failed.
	 */
	private ApplicationInfo applicationInfo;

	/**
	 * Set by login success and cleared by login failure, login cancel and logout success. While it
	 * is true, login only logs and does nothing.
	 */
	private boolean isLoginSucess = false;

	/** 私有实现单例模式 */
	private JXZQWLSDKReflection() {
	}

	public Activity getActivity() {
		return mActivity;
	}

	private static class SingletonHolder {
		/**
		 * Holder idiom: the JVM loads the holder class once, on the first getInstance call, which
		 * gives lazy, thread-safe construction without explicit locking.
		 */
		private static final JXZQWLSDKReflection INSTANCE = new JXZQWLSDKReflection();
	}

	/**
	 * 获取单例引用
	 */
	public static final JXZQWLSDKReflection getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 获取 AndroidManifest.xml 的meta-data值
	 */
	private String getMetaDataByName(Context context, String key) {
		// The ApplicationInfo is fetched with GET_META_DATA so that its metaData bundle is filled
		// in. If the lookup throws, nothing is cached and the next call tries again.
		if (null == applicationInfo) {
			try {
				applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (Exception e) {
				BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
				return "";
			}
		}
		// A manifest with no meta-data entries at all leaves metaData null, so this case is
		// reported like a missing key.
		if (null == applicationInfo.metaData) {
			BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
			return "";
		}
		// A missing key yields the default "", which initSdkProxy treats as "no class
		// configured".
		String value = applicationInfo.metaData.getString(key, "");
		BridgeLog.w(TAG, key + "=" + value);
		return value;
	}

	/**
	 * 初始化,反射自己的SDK 实例
	 */
	private synchronized void initSdkProxy(Context mContext) {
		// Does work only until a proxy exists; once sdkProxy is set, every later call is a no-op.
		// The method is synchronized, so concurrent first calls build only one instance. With a
		// null context nothing happens, and the later method lookups find no proxy.
		if (sdkProxy == null && mContext != null) {
			// The class name is read from meta-data only while it is still empty. After a failed
			// load, the same name is retried on the next call without reading the manifest again.
			if (TextUtils.isEmpty(channelClassMain)) {
				channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
			}
			if (!TextUtils.isEmpty(channelClassMain)) {
				try {
					// Class.forName resolves the name and newInstance needs an accessible
					// no-argument constructor. The cast throws ClassCastException if the class
					// does not implement IJXZQWLSdkProxy, and each of these failures lands in the
					// catch below.
					libProviderClazz = Class.forName(channelClassMain);
					sdkProxy = (IJXZQWLSdkProxy) libProviderClazz.newInstance();
					isReflection = true;
				} catch (Exception e) {
					// Both fields are reset so reflection() reports the proxy as unavailable.
					// Because sdkProxy stays null, the next entry point attempts the load again.
					libProviderClazz = null;
					sdkProxy = null;
					Log.e(TAG, "初始化实际的渠道实现类 失败!");
					Log.w(TAG, e.toString());
				}
			} else {
				// 未配置实现类时使用默认实现
				isReflection = true;
				// The default proxy's runtime class becomes the class that transferMethod searches
				// for methods, exactly as a configured class would.
				sdkProxy = new JXZQWLSdkProxy();
				libProviderClazz = sdkProxy.getClass();
			}
		}
	}

	/**
	 * 反射
	 */
	private boolean reflection() {
		// True only after initSdkProxy has finished a successful setup: isReflection is set
		// and both the instance and its class are present.
		if (Boolean.TRUE.equals(isReflection) && sdkProxy != null && libProviderClazz != null) {
			return true;
		}
		BridgeLog.e(TAG, "libInterface load fail");
		return false;
	}

	/**
	 * 异常提示
	 * 
	 * @param e
	 */
	private void callMetoidException(Exception e) {
		// Logs the exception text followed by the stack of the current call, captured by a fresh
		// Throwable. The log therefore shows where this class handled the failure, not the
		// exception's own trace.
		if (e != null) {
			BridgeLog.e(TAG, e.toString());
			BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
		}
	}

	/**
	 * 反射获取指定的方法
	 * 
	 * @param name
	 * @param parameterTypes
	 * @return
	 */
	private Method transferMethod(String name, Class<?>... parameterTypes) {
		// getMethod finds only public methods, including inherited ones, whose parameter types
		// match exactly. For example, ("pay", Activity.class, BridgePaymentEntity.class) matches
		// pay(Activity, BridgePaymentEntity) but not an overload declared with other parameter
		// types. The result is null when the proxy is unavailable or no such method exists, and
		// callers then skip the call.
		Method method = null;
		if (reflection()) {
			try {
				method = libProviderClazz.getMethod(name, parameterTypes);
				// Lets invoke succeed even when the class that declares the public method is not
				// itself public.
				method.setAccessible(true);
			} catch (NoSuchMethodException e) {
				callMetoidException(e);
				method = null;
			}
		}
		return method;
	}

	/**
	 * Fully qualified name of the support-library MultiDex class, loaded by name so that its
	 * absence only produces a logged exception.
	 */
	private static final String MULTIDEX = "android.support.multidex.MultiDex";

	/**
	 * Multidex 类的安装方法
	 */
	public void multiDexInstall(Application application) {
		// Creates the proxy first, then invokes the static MultiDex.install(Application) with a
		// null receiver. If the class or method is missing, or install throws, the exception is
		// only logged and startup continues.
		try {
			BridgeLog.i(TAG, "call multiDexInstall() Method");
			initSdkProxy(application);
			Class<?> multiDexClass = Class.forName(MULTIDEX);
			Method method = multiDexClass.getMethod("install", Application.class);
			method.invoke(null, application);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	/**
	 * Application 初始化
	 */
	public void initApplication(Application application) {
		BridgeLog.i(TAG, "call initApplication() Method");

		// Every entry point calls initSdkProxy first, so whichever hook runs first creates the
		// proxy. Here the Application object serves as the Context for the manifest lookup.
		initSdkProxy(application);
		Method method = transferMethod("initApplication", Application.class);
		if (null != method) {
			try {
				// Invoked on the calling thread with no main-thread switch, unlike the
				// Activity-facing methods below. Exceptions thrown inside the channel method
				// arrive wrapped in InvocationTargetException and are logged, not rethrown.
				method.invoke(sdkProxy, application);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}
		}
	}

	/**
	 * attachBaseContext 初始化
	 */
	public void attachBaseContext(Application application, Context con) {
		BridgeLog.i(TAG, "call attachBaseContext() Method");

		// Order here is proxy creation, then MultiDex installation (whose own initSdkProxy
		// call is then a no-op), then the channel's attachBaseContext. The channel class is
		// therefore loaded before MultiDex.install runs.
		initSdkProxy(application);
		multiDexInstall(application);
		Method method = transferMethod("attachBaseContext", Application.class, Context.class);
		if (null != method) {
			try {
				method.invoke(sdkProxy, application, con);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}
		}
	}

	/**
	 * Application onTerminate
	 */
	public void onTerminate(Application application) {
		BridgeLog.i(TAG, "call onTerminate() Method");
		initSdkProxy(application);
		Method method = transferMethod("onTerminate", Application.class);
		if (null != method) {
			try {
				// Same forwarding as initApplication, on the calling thread, with failures only
				// logged.
				method.invoke(sdkProxy, application);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}
		}
	}

	/**
	 * onApplcationConfigurationChanged
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Application application, Configuration newConfig) {
		BridgeLog.i(TAG, "call onConfigurationChanged() Method");
		initSdkProxy(application);
		// The Application-level overload forwards to a proxy method named
		// onApplcationConfigurationChanged, distinct from the Activity-level
		// onConfigurationChanged(Activity, Configuration) looked up further down.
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
	 * 有"隐私与协议"内容
	 * @param activity
	 */
	public void privacyAuthorization(final Activity activity) {
		BridgeLog.i(TAG, "call privacyAuthorization() Method");
		// mActivity is updated on every call, even a rejected repeat. The posted task reads the
		// field when it runs rather than the parameter, so a call made in between can change which
		// activity the proxy receives.
		mActivity = activity;
		// The flag is set before dispatch and cleared by the privacy wrapper's agree or refuse
		// callback, or when the call cannot be forwarded, so repeat calls made while a request is
		// outstanding are logged and dropped.
		if (isExecutePrivacyAuthorization == false) {
			isExecutePrivacyAuthorization = true;
			runOnMain(activity, new IBridgeRunOnMainCallback() {
				@Override
				public void run() {
					initSdkProxy(mActivity);
					Method method = transferMethod("privacyAuthorization", Activity.class);
					if (null != method) {
						try {
							method.invoke(sdkProxy,mActivity);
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
	 * @param activity
	 */
	public void init(final Activity activity) {
		BridgeLog.i(TAG, "call init() Method");
		mActivity = activity;
		// Same guard as privacyAuthorization, but cleared by the init wrapper on success or
		// failure; calls made while an init is in flight are dropped.
		if (isExecuteInit == false) {
			isExecuteInit = true;
			runOnMain(activity, new IBridgeRunOnMainCallback() {
				@Override
				public void run() {
					initSdkProxy(mActivity);
					Method method = transferMethod("init", Activity.class);
					if (null != method) {
						try {
							method.invoke(sdkProxy,mActivity);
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
	 * 默认登录
	 * @param activity
	 */
	public void login(final Activity activity) {
		BridgeLog.i(TAG, "call login() Method");
		mActivity = activity;
		// Kept separately so the init success wrapper can replay this login later with the same
		// activity.
		loginActivity = activity;

		runOnMain(mActivity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				// The flags are checked inside the task, so off the main thread the decision uses
				// their values at the moment the UI thread runs it. If already logged in, it logs
				// and stops; if init has not succeeded, it remembers the request for replay;
				// otherwise it forwards to the proxy.
				if(!isLoginSucess){
					if(isInitSucess){
						initSdkProxy(mActivity);
						Method method = transferMethod("login", Activity.class);
						if (null != method) {
							try {
								method.invoke(sdkProxy, mActivity);
							} catch (IllegalAccessException | InvocationTargetException e) {
								callMetoidException(e);
							}
						}
					}else{
						BridgeLog.e(TAG,"初始化未完成,调用登录界面延时显示登录界面！");
						// Only one pending login is remembered. Further calls before init succeeds
						// set the same flag, and loginActivity holds the latest activity.
						isDelayedShowLoinPage = true;
					}
				}else{
					BridgeLog.e(TAG, "已经完成登录， 请注销登录后再调用登录方法！");
				}
			}
		});
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param mBridgePaymentEntity
	 */
	public void pay(final Activity activity, final BridgePaymentEntity mBridgePaymentEntity) {
		// toString runs here on the caller's thread, so a null entity throws NullPointerException
		// before anything is dispatched. The entity itself is passed to the proxy unchanged.
		BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				// Payments are forwarded without checking isInitSucess or isLoginSucess in this
				// class.
				initSdkProxy(mActivity);
				Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
				if (null != method) {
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
	 * 
	 * 实名认证中心
	 * @param activity
	 */
	public void queryRealname(final Activity activity) {
		BridgeLog.i(TAG, "call queryRealname() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				// Forwarded like the other activity calls; results come back through the wrapper
				// built by setSDKRealnameListener, which handles only the success callback.
				Method method = transferMethod("queryRealname", Activity.class);
				if (null != method) {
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
	 * 发送角色数据
	 * @param activity
	 * @param rolesInfo
	 */
	public void submitRoleInfo(final Activity activity, final BridgeRoleInfoEntity rolesInfo) {
		// As with pay, rolesInfo.toString() throws before dispatch when rolesInfo is null.
		BridgeLog.i(TAG, "call submitRoleInfo() Method parameter=" + rolesInfo.toString());
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);

				Method method = transferMethod("submitRoleInfo", Activity.class, BridgeRoleInfoEntity.class);
				if (null != method) {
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
	 * 退出登录
	 * @param activity
	 */
	public void logout(final Activity activity) {
		BridgeLog.i(TAG, "call logout() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				// isLoginSucess is not changed here; it is cleared only when the logout wrapper
				// reports success.
				initSdkProxy(mActivity);
				Method method = transferMethod("logout", Activity.class);
				if (null != method) {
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
	 * 退出游戏
	 * @param activity
	 */
	public void exit(final Activity activity) {
		BridgeLog.i(TAG, "call exit() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				// Exit is forwarded with no state change; how the result is reported is up to the
				// proxy calling the exit wrapper.
				initSdkProxy(mActivity);
				Method method = transferMethod("exit", Activity.class);
				if (null != method) {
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
	 * 系统的生命周期方法
	 * 
	 * @param activity
	 */
	public void onResume(final Activity activity) {
		BridgeLog.i(TAG, "call onResume() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				// The lifecycle forwards from here down share one pattern. Each refreshes
				// mActivity, moves to the UI thread if needed, creates the proxy if missing, then
				// invokes the same-named public method. A proxy without that method is skipped
				// after a logged NoSuchMethodException.
				initSdkProxy(mActivity);
				Method method = transferMethod("onResume", Activity.class);
				if (null != method) {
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
	 * 系统的生命周期方法
	 * 
	 * @param activity
	 */
	public void onPause(final Activity activity) {
		BridgeLog.i(TAG, "call onPause() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onPause", Activity.class);
				if (null != method) {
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
	 * 系统的生命周期方法
	 * @param activity
	 */
	public void onStop(final Activity activity) {
		BridgeLog.i(TAG, "call onStop() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onStop", Activity.class);
				if (null != method) {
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
	 * 系统的生命周期方法
	 * @param activity
	 */
	public void onDestroy(final Activity activity) {
		BridgeLog.i(TAG, "call onDestroy() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onDestroy", Activity.class);
				if (null != method) {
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
	 * 系统的生命周期方法
	 * @param activity
	 */
	public void onStart(final Activity activity) {
		BridgeLog.i(TAG, "call onStart() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onStart", Activity.class);
				if (null != method) {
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
	 * 系统的生命周期方法
	 * @param activity
	 */
	public void onRestart(final Activity activity) {
		BridgeLog.i(TAG, "call onRestart() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onRestart", Activity.class);
				if (null != method) {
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
	 * 系统的handleIntent方法
	 */
	public void handleIntent(final Activity activity, final Intent intent) {
		BridgeLog.i(TAG, "call handleIntent() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				// The Intent is passed through as received, including null.
				Method method = transferMethod("handleIntent", Activity.class, Intent.class);
				if (null != method) {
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
	 * 系统的onActivityResult方法
	 * 
	 * @param activity
	 */
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		BridgeLog.i(TAG, "call onActivityResult() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				// The int arguments are autoboxed for invoke and unboxed again for a method
				// declared with primitive int parameters, which the int.class lookup requires.
				Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
				if (null != method) {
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
	 * 系统的onRequestPermissionsResult方法
	 * 
	 * @param activity
	 */
	public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
		BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				// The arrays are passed by reference exactly as received from the caller.
				Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
				if (null != method) {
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
	 * 系统按键监听onBackPressed方法
	 * @param activity
	 */
	public void onBackPressed(final Activity activity) {
		BridgeLog.i(TAG, "call onBackPressed() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onBackPressed", Activity.class);
				if (null != method) {
					try {
						// The proxy's return value is ignored, so nothing here tells the caller
						// whether the back press was handled.
						method.invoke(sdkProxy, mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});
	}

	/**
	 * 系统的onCofigurationChanged
	 * 
	 * @param activity
	 * @param newConfig
	 */
	public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
		BridgeLog.i(TAG, "call onConfigurationChanged() Method");
		mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				// The Activity-level overload looks up onConfigurationChanged(Activity,
				// Configuration), separate from the Application-level method name used earlier.
				Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
				if (null != method) {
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
	 * 切换到UI主线程
	 * 
	 * @param activity
	 * @param mIBridgeRunOnMainCallback
	 */
	public static void runOnMain(Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
		// A null callback does nothing. With a null activity there is no way to reach the UI
		// thread, so the callback runs on the current thread, whichever it is.
		if (mIBridgeRunOnMainCallback != null) {
			if (activity != null) {
				// Comparing loopers tells whether this is the main thread; a thread without a
				// looper gets null from myLooper and also counts as off-main.
				if (Looper.getMainLooper() != Looper.myLooper()) {
					BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
					BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
					BridgeLog.i(TAG, "Start switching threads");
					// Off the main thread the work is posted and runOnMain returns before it runs,
					// so callers cannot rely on it having finished. On the main thread it runs
					// synchronously before runOnMain returns.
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
	 * 设置隐私协议监听
	 * @param sdkAllowPrivacyAgreementListener
	 */
	public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
		BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
		// Only the first call builds the wrapper. Later calls, even with a different listener, are
		// ignored because the field is already set, and the wrapper keeps the listener captured at
		// that first call.
		if (sdkChannelAllowPrivacyAgreementListener == null) {
			sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
				@Override
				public void onAgreeAllowPrivacyAgreement() {
					// Clearing the flag lets privacyAuthorization dispatch again once the user has
					// answered, whether they agreed or refused.
					isExecutePrivacyAuthorization = false;
					BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
					// The game listener is called on the UI thread of mActivity as it stands at
					// callback time. The null check sits inside the task, so a task is posted even
					// when no game listener was supplied.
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
		// Same first-call rule as the other setters: a later listener is ignored once the wrapper
		// exists.
		if (sdkChannelInitListener == null) {
			sdkChannelInitListener = new IBridgeInitCallBack() {
				@Override
				public void onInitSucess(final String msg) {
					// isInitSucess is set before the game listener runs, so a login issued from
					// the game's own onInitSucess handler goes straight to the proxy.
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
					// Replays a login that arrived early. For example, login(A) before init sets
					// the flag and loginActivity=A; init success then calls login(A), which finds
					// isInitSucess true and forwards, and the flag is cleared afterwards. A login
					// already in progress is left untouched because login itself checks
					// isLoginSucess.
					if(isDelayedShowLoinPage && loginActivity != null){
						BridgeLog.i(TAG, "delayed login state call login Method");
						login(loginActivity);
						isDelayedShowLoinPage = false;
					}
				}

				@Override
				public void onInitFail(final int code, final String failMsg) {
					// Failure only re-enables init. isInitSucess keeps its earlier value, and a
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

	public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
		BridgeLog.i(TAG, "call setSdkLoginListener() Method");
		// First-call rule again: the wrapper keeps the listener passed the first time.
		if (sdkChannelLoginListener == null) {
			sdkChannelLoginListener = new IBridgeLoginCallBack() {
				@Override
				public void onLoginSucess(final BridgeAccountEntity accountBean) {
					// Login success blocks further login calls until login fails, is cancelled, or
					// logout succeeds. accountBean.toString() in the log line means a null account
					// throws before the game listener is reached.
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
					// Failure and cancel both clear the flag so login can be called again.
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

	public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener) {
		BridgeLog.i(TAG, "call setSdkPayListener() Method");
		// The payment wrapper changes no state in this class. Each result is posted to the UI
		// thread, with the null check on the game listener done inside the task.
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

	public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener) {
		BridgeLog.i(TAG, "call setSdkRoleListener() Method");
		if (sdkChannelRoleListener == null) {
			// Role upload results are passed through unchanged and touch no state here.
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
			// Exit results are passed through only; nothing in these callbacks finishes the
			// activity or the process.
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

	/** -----------------实名认证------------------- */
	/**
	 * 设置实名认证回调
	 */
	public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
		BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
		// This wrapper implements only onAuthenticationSucess and forwards the real-name info
		// unchanged on the UI thread.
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
	 * Returns null until setSDKRealnameListener has been called once.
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
					// Only logout success resets the login flag. Logout failure or cancel leaves
					// the user counted as logged in, so login keeps being refused.
					isLoginSucess = false;
					if(sdkLogoutListener != null){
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

	/** -----------------返回属性------------------- */
	public IBridgeAllowPrivacyAgreementCallBack getSdkChannelAllowPrivacyAgreementListener() {
		// These getters return the wrapper instances, not the game listeners given to the setters.
		// Each is null until its setter has run once.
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
