/*
 * Forwards a game's SDK calls to one channel implementation of IWZJYWLSdkProxy, created lazily
 * from a class name in the manifest meta-data or, when that name is empty, from WZJYWLSdkProxy
 * directly. Each public call records the current activity and, for activity-level calls, moves to
 * the UI thread through runOnMain. It then makes sure the proxy exists, finds a public method of a
 * fixed name and signature on its class, and invokes it; lookup or invocation errors are only
 * logged. The setter methods wrap the game's callbacks in listeners that update shared flags for
 * privacy, init and login state, then forward each result on the main thread. The getters expose
 * those wrappers so other code can report channel results into them.
 */
package com.altelin.jh.bridge.channel.wzjywlreflection;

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
 * Every caller shares one instance, so the activity, proxy, flags and listener wrappers are common
 * to all calls; only initSdkProxy is synchronized.
 */
public class WZJYWLSDKReflection {
	/**
	 * Prefix for every log line written by this class, so its output can be filtered together.
	 */
	private static final String TAG = "dyna_" + WZJYWLSDKReflection.class.getSimpleName();
	private static final Boolean IS_UN_LINE = Boolean.FALSE;
	/**
	 * Manifest meta-data key whose string value is the fully qualified class name of the proxy
	 * loaded in initSdkProxy.
	 */
	private final String CLASS_MAIN_KEY = "WENZHOUJIUYOUWL_CLASS_MAIN";//当前接入渠道所调用实现的类
	/**
	 * Cached class name read from the manifest; once it is non-empty the manifest is not read
	 * again.
	 */
	private String channelClassMain = null;
	/**
	 * Overwritten by every activity-level call, and read again inside each queued runnable and
	 * each callback wrapper. A runnable posted by one call therefore uses whatever activity the
	 * most recent call stored by the time it runs.
	 */
	private Activity mActivity;
	/**
	 * Activity of the most recent login request, kept so the init success wrapper can call login
	 * again with it.
	 */
	private Activity loginActivity;
	/**
	 * Cached result of the package manager lookup with GET_META_DATA, filled on the first
	 * successful read.
	 */
	private ApplicationInfo applicationInfo;
	/**
	 * The single proxy instance that every reflective invoke targets; it stays null until
	 * initSdkProxy succeeds.
	 */
	private IWZJYWLSdkProxy sdkProxy;
	/**
	 * Class whose public methods transferMethod looks up by name and parameter types.
	 */
	private Class libProviderClazz;
	/**
	 * Boxed flag that stays null until a proxy is created; reflection() treats null the same as
	 * false.
	 */
	private Boolean isReflection;
	/**
	 * 是否请求了同意隐私授权
	 */
	private boolean isExecutePrivacyAuthorization = false;
	/**
	 * 是否请求了初始化
	 */
	private boolean isExecuteInit = false;
	/**
	 * 是否初始化成功
	 */
	private boolean isInitSucess = false;
	/**
	 * 是否延迟展示登录页面
	 */
	private boolean isDelayedShowLoinPage = false;
	/**
	 * 是否登录成功
	 */
	private boolean isLoginSucess = false;

	// 允许同意隐私回调接口
	private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
	// 初始化结果回调接口
	private IBridgeInitCallBack sdkChannelInitListener;
	// 登录结果回调接口
	private IBridgeLoginCallBack sdkChannelLoginListener;
	// 支付结果回调接口
	private IBridgePaymentCallBack sdkChannelPayListener;
	// 角色信息提交结果回调接口
	private IBridgeUploadRoleCallBack sdkChannelRoleListener;
	// 退出界面结果回调接口
	private IBridgeExitGameCallBack sdkChannelExitListener;
	// 注销结果回调接口
	private IBridgeLogoutCallBack sdkChannelLogoutListener;
	/**
	 * Wrapper built by setSDKRealnameListener and returned by getSdkChannelAuthenticationListener.
	 */
	private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;

	/**
	 * Returns the activity passed to the most recent activity-level call, or null before any such
	 * call.
	 */
	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, which
	 * gives lazy and thread-safe creation without locking.
	 */
	private static class SingletonHolder {
		private static final WZJYWLSDKReflection INSTANCE = new WZJYWLSDKReflection();
	}

	/**
	 * Private so the only instance is the one in SingletonHolder.
	 */
	private WZJYWLSDKReflection() {
	}

	public static final WZJYWLSDKReflection getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 获取manifest中meta的内容
	 */
	private String getMetaDataByName(Context context, String name) {
		// Only a successful lookup is cached; after a failure the next call tries the package
		// manager again.
		if(applicationInfo == null) {
			try {
				applicationInfo = context
						.getPackageManager()
						.getApplicationInfo(
								context.getPackageName(),
								PackageManager.GET_META_DATA
						);
			} catch (Exception e) {
				// An empty return leads initSdkProxy to its direct fallback branch, the same
				// as an absent key.
				BridgeLog.w(TAG,name + " 获取失败,请检查配置信息");
				return "";
			}
		}
		// The two-argument getString returns "" when the key is missing or does not map to a
		// string, so absence and an empty value behave alike.
		String value = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(name, "");
		BridgeLog.w(TAG,name + "=" + value);
		return value;
	}

	/**
	 * Creates the proxy at most once; after sdkProxy is set, every later call returns at once, so
	 * all the public methods can call this freely. With a null context nothing happens and the
	 * proxy stays unset.
	 */
	private synchronized void initSdkProxy(Context mContext) {
		if (sdkProxy == null && mContext != null) {
			// A name is read from the manifest only while none is cached, so a failed class load
			// retries with the cached name and does not read the manifest again.
			if (TextUtils.isEmpty(channelClassMain)) {
				//加载当前渠道所要调用的当前类
				channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);
			}
			//不为空则说明是反射调用
			if (!TextUtils.isEmpty(channelClassMain)) {
				// The named class needs a public no-argument constructor and must implement
				// IWZJYWLSdkProxy; otherwise the exception, including a ClassCastException, lands
				// in the catch below.
				try {
					libProviderClazz = Class.forName(channelClassMain);
					sdkProxy = (IWZJYWLSdkProxy) libProviderClazz.newInstance();
					isReflection = true;
				} catch (Exception e) {
					// Both fields are cleared and isReflection keeps its previous value, so
					// reflection() reports failure; because sdkProxy stays null, the next public
					// call tries the load again.
					libProviderClazz = null;
					sdkProxy = null;
					Log.e(TAG, "初始化实际的渠道实现类 失败!");
					Log.w(TAG, e.toString());
				}
			} else {
				//否则为直接调用,在非渠道打包状态下测试可用此调用方式
				isReflection = true;
				// With no configured class the bundled WZJYWLSdkProxy is used, and isReflection is
				// still set, so calls go through the same by-name lookup as the loaded class.
				sdkProxy = new WZJYWLSdkProxy();
				libProviderClazz = sdkProxy.getClass();
			}
		}
	}

	/**
	 * True only when the proxy, its class and the isReflection flag are all set; otherwise it logs
	 * an error and every call is skipped.
	 */
	private boolean reflection() {
		boolean issucess = (isReflection != null && isReflection && sdkProxy != null && libProviderClazz != null);
		if(!issucess) {
			BridgeLog.e(TAG, "libInterface load fail");
		}
		return issucess;
	}

	/**
	 * Returns null when the proxy is not loaded or no public method with exactly these parameter
	 * types exists. For example, pay needs pay(Activity, BridgePaymentEntity) declared or
	 * inherited as public on libProviderClazz. A missing method is only logged, so the caller
	 * silently does nothing.
	 */
	private Method transferMethod(String methodName, Class<?>... parameterTypes) {
		Method method = null;
		if(!reflection()) return method;
		try {
			method = libProviderClazz.getMethod(methodName, parameterTypes);
			method.setAccessible(true);
		} catch (NoSuchMethodException e) {
			callMetoidException(e);
		}
		return method;
	}

	/**
	 * Tries to create the proxy first, then calls the static MultiDex.install from the support
	 * library through reflection, with a null target because the method is static. When that class
	 * is not on the classpath, the exception is logged and the call simply returns.
	 */
	public void multiDexInstall(Application application) {
		try {
			BridgeLog.i(TAG, "call multiDexInstall() Method");
			initSdkProxy(application);
			Class<?> multiDexClass = Class.forName("android.support.multidex.MultiDex");
			Method method = multiDexClass.getMethod("install", Application.class);
			method.invoke(null, application);
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
	}

	/**
	 * Application-level calls such as this one run synchronously on the calling thread and do not
	 * go through runOnMain.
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
	 * Order: create the proxy, install MultiDex, then forward. The second initSdkProxy call
	 * inside multiDexInstall returns at once because the proxy already exists.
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
	 * Forwards synchronously to the proxy's onTerminate(Application) when that method exists.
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
	 * Looks up onApplcationConfigurationChanged, spelled exactly as here, which keeps it apart
	 * from the Activity overload. A proxy that declares a different name is never reached, and
	 * only a log line shows it.
	 */
	public void onConfigurationChanged(Application application, Configuration newConfig) {
		BridgeLog.i(TAG, "call onConfigurationChanged() Method");
		initSdkProxy(application);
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
	 * The flag is set before the work is queued, so a second call while a request is pending only
	 * logs a repeat. The privacy wrapper's agree or refuse callback clears it again, as does a call
	 * that cannot be forwarded.
	 */
	public void privacyAuthorization(Activity activity) {
		BridgeLog.i(TAG, "call privacyAuthorization() Method");
		this.mActivity = activity;
		if (!isExecutePrivacyAuthorization) {
			isExecutePrivacyAuthorization = true;
			runOnMain(activity, new IBridgeRunOnMainCallback() {
				@Override
				public void run() {
					// The proxy is created from the activity stored when this runnable runs, not
					// necessarily the one given to this call.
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
	 * The call proceeds whenever isExecuteInit is false; the init wrapper's success and fail
	 * callbacks clear that flag.
	 */
	public void init(Activity activity) {
		BridgeLog.i(TAG, "call init() Method");
		this.mActivity = activity;
		if (!isExecuteInit) {
			isExecuteInit = true;
			// Creates the proxy and forwards init(Activity) on the main thread.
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
	 * loginActivity is stored before the checks, so the init success wrapper can call login again
	 * with it later.
	 */
	public void login(Activity activity) {
		BridgeLog.i(TAG, "call login() Method");
		this.mActivity = activity;
		this.loginActivity = mActivity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				// Both guards are read on the main thread when the runnable runs. isLoginSucess is
				// set by the login wrapper's success and cleared by its fail and cancel callbacks
				// and by logout success. isInitSucess is set only by init success.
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
						// Nothing is forwarded yet; init success replays the login.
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
	 * The entity's toString() runs in the log line before anything else, so a null entity throws a
	 * NullPointerException here and nothing is queued. The entity itself is passed to the proxy
	 * unchanged.
	 */
	public void pay(Activity activity, BridgePaymentEntity mBridgePaymentEntity) {
		BridgeLog.i(TAG, "call pay() Method parameter=" + mBridgePaymentEntity.toString());
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("pay", Activity.class, BridgePaymentEntity.class);
				if(method != null) {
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
	 * Forwards queryRealname(Activity) on the main thread with no local state checks.
	 */
	public void queryRealname(Activity activity) {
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
	 * As with pay, a null rolesInfo fails in the log line's toString() before anything is queued.
	 */
	public void submitRoleInfo(Activity activity, BridgeRoleInfoEntity rolesInfo) {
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
	 * isLoginSucess does not change here; only the logout wrapper's onLogoutSucess clears it.
	 */
	public void logout(Activity activity) {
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
	 * Forwards exit(Activity); the outcome comes back through whatever calls the exit wrapper.
	 */
	public void exit(Activity activity) {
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
	 * The lifecycle forwarders from here to onRestart all follow the same path: store the
	 * activity, move to the main thread, make sure the proxy exists, then invoke the same-named
	 * method taking an Activity.
	 */
	public void onResume(Activity activity) {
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
	 * Forwards onPause(Activity) to the proxy on the main thread.
	 */
	public void onPause(Activity activity) {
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
	 * Forwards onStop(Activity) to the proxy on the main thread.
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
	 * Forwards onDestroy(Activity) to the proxy on the main thread.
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
	 * Forwards onStart(Activity) to the proxy on the main thread.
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
	 * Forwards onRestart(Activity) to the proxy on the main thread.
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
	 * The intent is captured by the runnable and passed unchanged to handleIntent(Activity,
	 * Intent).
	 */
	public void handleIntent(Activity activity, Intent intent) {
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
	 * The lookup uses int.class, so the boxed requestCode and resultCode are unboxed by
	 * Method.invoke to match the primitive parameters.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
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
	 * The permission and result arrays are passed as the same references, matched by the
	 * String[].class and int[].class lookup.
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
		this.mActivity = activity;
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
	 * Forwards onBackPressed(Activity) to the proxy on the main thread.
	 */
	public void onBackPressed(Activity activity) {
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
	 * Activity overload, resolved as onConfigurationChanged(Activity, Configuration) on the proxy;
	 * the Application overload uses a different method name.
	 */
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		BridgeLog.i(TAG, "call onConfigurationChanged() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
				if (method != null){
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
	 * Three cases. With a null activity the callback runs at once on the current thread. Off the
	 * main thread it is posted with runOnUiThread, so the caller returns before it runs. On the
	 * main thread it runs inline. A null callback does nothing. A worker thread without a looper
	 * has myLooper() null, which also counts as off the main thread.
	 */
	public static void runOnMain (Activity activity, final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
		if(null != mIBridgeRunOnMainCallback){
			if(null == activity) {
				mIBridgeRunOnMainCallback.run();
			} else if(Looper.getMainLooper() != Looper.myLooper()) {
				BridgeLog.i(TAG, "call runOnMain() Method but The following call heap information is called in the child thread");
				// Logs the calling stack so a call from a worker thread can be traced back to its
				// caller.
				BridgeLog.i(TAG, Log.getStackTraceString(new Throwable()));
				BridgeLog.i(TAG,"Start switching threads");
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
		}
	}

	/**
	 * The stack trace printed comes from a new Throwable, so it shows where callMetoidException
	 * was called; the exception itself is logged only through toString().
	 */
	private void callMetoidException(Exception e) {
		if (e != null) {
			BridgeLog.e(TAG, e.toString());
			BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
		}
	}

	/**
	 * The wrapper is built only on the first call; later calls keep the first wrapper, which still
	 * forwards to the listener captured then. Both callbacks clear isExecutePrivacyAuthorization
	 * before forwarding, so a new privacyAuthorization call is accepted even when no game listener
	 * was given.
	 */
	public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
		BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
		if (sdkChannelAllowPrivacyAgreementListener == null) {
			sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
				@Override
				public void onAgreeAllowPrivacyAgreement() {
					// The flag is cleared on whatever thread reports the result, before the game
					// callback is queued on the main thread.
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

	/**
	 * Success sets isInitSucess and clears isExecuteInit; failure only clears isExecuteInit, so
	 * isInitSucess keeps its earlier value. As with the other setters, only the first listener
	 * passed is ever wrapped.
	 */
	public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener) {
		BridgeLog.i(TAG, "call setSdkInitListener() Method");
		if (sdkChannelInitListener == null) {
			sdkChannelInitListener = new IBridgeInitCallBack() {
				@Override
				public void onInitSucess(String msg) {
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
					//初始化延迟登录
					if(isDelayedShowLoinPage && loginActivity != null) {
						BridgeLog.i(TAG, "delayed login state call login Method");
						login(loginActivity);
						isDelayedShowLoinPage = false;
					}
				}

				@Override
				public void onInitFail(int code, String failMsg) {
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
	 * Success marks the user as logged in, which makes later login() calls only log; fail and
	 * cancel clear the mark. Only the first listener passed is wrapped.
	 */
	public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener) {
		BridgeLog.i(TAG, "call setSdkLoginListener() Method");
		if (sdkChannelLoginListener == null) {
			sdkChannelLoginListener = new IBridgeLoginCallBack() {
				@Override
				public void onLoginSucess(BridgeAccountEntity accountBean) {
					isLoginSucess = true;
					// isLoginSucess is already set when this line runs, so a null accountBean
					// throws here with the flag left true and the game listener not called.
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
				public void onLoginFail(int code, String failMsg) {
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
	 * Payment results change no shared state. The null check sits inside the runnable, so with a
	 * null listener an empty runnable is still posted.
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
				public void onPaymentFail(int code, String failMsg) {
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
	 * Role upload results are forwarded as they come, with no state changes; a null listener means
	 * nothing is queued.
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
								BridgeLog.i(TAG, "call sdkRoleListener.onUploadRoleSucess() Method");
								sdkRoleListener.onUploadRoleSucess();
							}
						});
					}
				}

				@Override
				public void onUploadRoleFail(int code, String failMsg) {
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
	 * Exit results are forwarded on the main thread through the most recent activity; there is no
	 * local state to update.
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
				public void onExitGameFail(int code, String failMsg) {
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
	 * Only the success callback exists in this wrapper, and it forwards the real-name info object
	 * unchanged.
	 */
	public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
		BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
		if (sdkChannelAuthenticationListener == null) {
			sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {
				@Override
				public void onAuthenticationSucess(BridgeRealNameInfo mBridgeRealNameInfo) {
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
	 * Only logout success clears isLoginSucess, which lets login() forward again; fail and cancel
	 * leave the login state as it was.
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
				public void onLogoutFail(int code, String failMsg) {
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
	 * This getter and those below return the wrapper built by the matching setter, or null when
	 * that setter has not been called yet.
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
