/*
 * Forwards a game's calls to one channel SDK object chosen at runtime, and routes that SDK's
 * results back to the game. On first use it reads a class name from manifest meta-data and creates
 * that class as an IHYWLSdkProxy, falling back to HYWLSdkProxy when no name is configured. Every
 * public entry then looks up a public method of the same name and parameter types on the proxy and
 * invokes it through reflection. Application hooks run on the caller's thread, while activity
 * entries record the activity and hop to the main thread through runOnMain. The setListener
 * methods wrap the game's callbacks in channel-facing listeners that update the shared init, login
 * and privacy flags before forwarding results on the main thread.
 */
package com.altelin.jh.bridge.channel.huanyuwlreflection;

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
 * One shared instance per process. Only initSdkProxy is synchronized; the flag, activity and
 * listener fields are read and written without locking from the caller threads and the main
 * thread.
 */
public class HYWLSDKReflection {
	private static final Boolean IS_UN_LINE = false;
	/**
	 * Meta-data key whose string value, when present, is the fully qualified name of the proxy
	 * class to load.
	 */
	private final String CLASS_MAIN_KEY = "HUANYUWL_CLASS_MAIN";

    private static final String TAG = "dyna_HYWLSDKReflection";
	private static final String MULTIDEX = "android.support.multidex.MultiDex";
	/**
	 * Caches the proxy class name once it has been read; while it stays empty, initSdkProxy
	 * reads the meta-data again.
	 */
	private String channelClassMain = null;
	/**
	 * Set to true when a proxy object is created. reflection() also requires sdkProxy and
	 * libProviderClazz to be non-null before any method lookup is tried.
	 */
	private Boolean isReflection;
	/**
	 * Class searched by transferMethod. It is either the class loaded by name or the runtime class
	 * of the fallback HYWLSdkProxy.
	 */
	private Class libProviderClazz;
	/**
	 * Receiver of every reflective invoke. It is created once and kept for the life of the process
	 * after the first success.
	 */
	private IHYWLSdkProxy sdkProxy;
	/**
	 * Most recent activity passed to any entry method. The queued runnables and the callback
	 * wrappers read this field when they run, so a later call can change which activity an earlier
	 * queued call receives.
	 */
	private Activity mActivity;
	/**
	 * Written only by login. onInitSucess uses it to replay a login that was asked for before init
	 * had finished.
	 */
	private Activity loginActivity;

	private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
	private IBridgeInitCallBack sdkChannelInitListener;
	private IBridgeLoginCallBack sdkChannelLoginListener;
	private IBridgePaymentCallBack sdkChannelPayListener;
	private IBridgeUploadRoleCallBack sdkChannelRoleListener;
	private IBridgeExitGameCallBack sdkChannelExitListener;
	private IBridgeLogoutCallBack sdkChannelLogoutListener;
	private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
	/**
	 * Cached result of the first successful package-manager lookup, reused for every later
	 * meta-data key.
	 */
	private ApplicationInfo applicationInfo;
	/**
	 * Set when privacyAuthorization dispatches and cleared only by the agree or refuse wrapper, so
	 * calls made while a request is pending are dropped.
	 */
	private boolean isExecutePrivacyAuthorization = false;
	/**
	 * Same guard for init. It is cleared by the init success or fail wrapper, so init can be
	 * retried after a failure.
	 */
	private boolean isExecuteInit = false;
	/**
	 * Becomes true only through the init success wrapper and is never reset here. login refuses to
	 * reach the proxy until it is true.
	 */
	private boolean isInitSucess = false;
	/**
	 * Checked together with loginActivity when init succeeds, and cleared right after the replayed
	 * login call.
	 */
	private boolean isDelayedShowLoinPage = false;
	/**
	 * Set by login success, and cleared by login fail, login cancel and logout success. While it
	 * is true, login only logs and does nothing else.
	 */
	private boolean isLoginSucess = false;

	/**
	 * Private so that SingletonHolder is the only creator.
	 */
	private HYWLSDKReflection() {
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * With the holder idiom, the JVM initializes SingletonHolder on the first call, which creates
	 * the instance lazily and exactly once even when several threads race.
	 */
	public static final HYWLSDKReflection getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * AndroidManifest.xml 配置方法
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	private String getMetaDataByName(Context context, String key) {
		// The lookup is cached only on success. A failure returns "" without caching, so the next
		// call tries the package manager again.
		if (applicationInfo == null) {
			try {
				applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (Exception e) {
				BridgeLog.w(TAG, key + " 获取失败,请检查配置信息");
				return "";
			}
		}
		// An absent key yields "", which initSdkProxy treats as "no class configured".
		String value = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(key, "");
		BridgeLog.w(TAG, key + "=" + value);
		return value;
	}

	/**
	 * 初始化实际的渠道实现类
	 *
	 * @param mContext
	 */
	private synchronized void initSdkProxy(Context mContext) {
		// 渠道实现类
		if (sdkProxy == null && mContext != null) {

			// Meta-data is consulted only when no class name is cached.
			if (TextUtils.isEmpty(channelClassMain))
				channelClassMain = getMetaDataByName(mContext, CLASS_MAIN_KEY);

			// A non-empty name is loaded with Class.forName and created through its no-argument
			// constructor. A class that does not implement IHYWLSdkProxy fails the cast, and that
			// failure is caught below.
			if (!TextUtils.isEmpty(channelClassMain)) {
				try {
					libProviderClazz = Class.forName(channelClassMain);

					sdkProxy = (IHYWLSdkProxy) libProviderClazz
							.newInstance();

					// 反射
					isReflection = true;
				} catch (Exception e) {
					// On any failure both fields are reset so reflection() reports false. Because
					// sdkProxy stays null, the next entry call attempts the load again.
					libProviderClazz = null;
					sdkProxy = null;

					Log.e(TAG, "初始化实际的渠道实现类 失败!");
					Log.w(TAG, e.toString());
				}
			} else {
				// 直接调用实现SDK接入的实现类,相当于同module的实现
				isReflection = true;
				// With no configured name, the bundled HYWLSdkProxy is used, and its methods are
				// still reached reflectively through its class.
				sdkProxy = new HYWLSdkProxy();
				libProviderClazz = sdkProxy.getClass();
			}
		}
	}

	/**
	 * 用来判断是否真正的获取到了反射权限
	 *
	 * @return
	 */
	private boolean reflection() {
		// True only when a proxy exists, its class is known and isReflection was set.
		return Boolean.TRUE.equals(isReflection) && sdkProxy != null && libProviderClazz != null;
	}

	/**
	 * Looks the method up on every call, with no caching. getMethod matches only public methods,
	 * including inherited ones, whose parameter types equal the given ones exactly. For example,
	 * "pay" needs (Activity, BridgePaymentEntity) exactly. A missing method returns null after
	 * logging, and every caller skips the invoke in that case.
	 */
	private Method transferMethod(String methodName, Class<?>... parameterTypes) {
		if (!reflection()) {
			BridgeLog.e(TAG, "libInterface load fail");
			return null;
		} else {
			Method mMethod = null;
			try {
				mMethod = libProviderClazz.getMethod(methodName,
						parameterTypes);
				// Lets invoke succeed even when the declaring class itself is not public, which
				// would otherwise raise IllegalAccessException from this package.
				mMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				callMetoidException(e);
			}
			return mMethod;
		}
	}


	/**
	 * MultiDex is loaded by name, so the support library is not needed at compile time. install is
	 * static, hence the null receiver. When the library is absent, the ClassNotFoundException is
	 * logged and ignored.
	 */
	public void multiDexInstall(Application application) {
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
	 * No activity exists at this stage, so the proxy is invoked directly on the caller's thread
	 * instead of through runOnMain.
	 */
	public void initApplication(Application application) {
		BridgeLog.i(TAG, "call initApplication() Method");
		initSdkProxy(application);
		Method method = transferMethod("initApplication",
				Application.class);
		if (method != null) {
			try {
				method.invoke(sdkProxy, application);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}
		}
	}

	/**
	 * Order matters: the proxy is prepared, then MultiDex is installed, and only then is the
	 * proxy's attachBaseContext invoked. The initSdkProxy call inside multiDexInstall is a
	 * no-op once sdkProxy is set.
	 */
	public void attachBaseContext(Application application, Context base) {
		BridgeLog.i(TAG, "call attachBaseContext() Method");
		initSdkProxy(application);
		multiDexInstall(application);
		Method method = transferMethod("attachBaseContext",
				Application.class, Context.class);
		if (method != null) {
			try {
				method.invoke(sdkProxy, application, base);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}
		}
	}

	/**
	 * Forwards application termination to the proxy on the caller's thread.
	 */
	public void onTerminate(Application application) {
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

	/**
	 * The proxy method must be named onApplcationConfigurationChanged, exactly as spelled. That
	 * name keeps it apart from the activity overload, which looks up onConfigurationChanged.
	 */
	public void onConfigurationChanged(Application application, Configuration newConfig) {
		BridgeLog.i(TAG, "call onConfigurationChanged() Method");
		initSdkProxy(application);
		Method method = transferMethod("onApplcationConfigurationChanged", Application.class, Configuration.class);
		if (method != null) {
			try {
				method.invoke(sdkProxy, application,newConfig);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}
		}
	}


	// ##################################################################################
	// ##################################################################################
	// ##################################以下逻辑为可执行 Activity 的方法################################
	// ##################################################################################
	// ##################################################################################

	/**
	 * 隐私授权
	 *
	 * @param activity
	 */
	public void privacyAuthorization(final Activity activity) {
		BridgeLog.i(TAG, "call privacyAuthorization() Method");
		this.mActivity = activity;
		// The flag is set before dispatch, not after the proxy returns. If the agree/refuse
		// wrapper is never installed, or never called back, every later call is dropped.
		if (!isExecutePrivacyAuthorization) {
			isExecutePrivacyAuthorization = true;
			runOnMain(activity, new IBridgeRunOnMainCallback() {
				@Override
				public void run() {
					// The runnable reads mActivity when it runs, rather than the captured
					// parameter.
					initSdkProxy(mActivity);
					Method method = transferMethod("privacyAuthorization",
							Activity.class);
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
	 * 初始化方法
	 *
	 * @param activity
	 */
	public void init(final Activity activity) {
		BridgeLog.i(TAG, "call init() Method");
		this.mActivity = activity;
		// Guards against overlapping init calls until the init success or fail wrapper clears
		// isExecuteInit.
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
	 * 登录入口
	 *
	 * @param activity
	 */
	public void login(final Activity activity) {
		BridgeLog.i(TAG, "call login() Method");
		this.mActivity = activity;
		// Stored before any check, so a login refused because init is unfinished can still be
		// replayed from onInitSucess.
		this.loginActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				// Both checks run inside the runnable, so they see the flags as they stand when it
				// executes on the main thread, not when login was called.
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
	 * 支付入口
	 *
	 * @param activity
	 * @param mBridgePaymentEntity
	 */
	public void pay(final Activity activity,
							  final BridgePaymentEntity mBridgePaymentEntity) {
		// The entity is logged via toString before dispatch, so a null entity throws
		// NullPointerException here and nothing reaches the proxy.
		BridgeLog.i(TAG,
				"call pay() Method parameter="
						+ mBridgePaymentEntity.toString());
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("pay", Activity.class,
						BridgePaymentEntity.class);
				if (method != null) {
					try {
						method.invoke(sdkProxy, mActivity,
								mBridgePaymentEntity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});
	}

	/**
	 * The result comes back through the wrapper from setSDKRealnameListener, which the channel
	 * obtains with getSdkChannelAuthenticationListener.
	 */
	public void queryRealname(final Activity activity) {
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
	 * 上传游戏角色信息
	 *
	 * @param activity
	 * @param rolesInfo
	 */
	public void submitRoleInfo(final Activity activity, final BridgeRoleInfoEntity rolesInfo) {
		// As in pay, a null rolesInfo throws at this toString before anything is dispatched.
		BridgeLog.i(TAG,
				"call submitRoleInfo() Method parameter=" + rolesInfo.toString());
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("submitRoleInfo", Activity.class,
						BridgeRoleInfoEntity.class);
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
	 * 注销登录
	 *
	 * @param activity
	 */
	public void logout(final Activity activity) {
		// isLoginSucess is not cleared here. Only the logout success wrapper clears it, so login
		// stays blocked until the channel confirms.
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
	 * 游戏退出
	 *
	 * @param activity
	 */
	public void exit(final Activity activity) {
		// The outcome is reported through the exit wrapper's success, cancel or fail methods.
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
	 * Activity onResume();
	 *
	 * @param activity
	 */
	public void onResume(final Activity activity) {
		// The lifecycle forwards share one pattern: record the activity, move to the main thread,
		// prepare the proxy, then invoke the same-named (Activity) method if the proxy declares
		// it.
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
	 * Activity onPause
	 *
	 * @param activity
	 */
	public void onPause(final Activity activity) {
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
	 * Activity onStop
	 *
	 * @param activity
	 */
	public void onStop(final Activity activity) {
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
	 * Activity onDestroy
	 *
	 * @param activity
	 */
	public void onDestroy(final Activity activity) {
		BridgeLog.i(TAG, "call onDestroy() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onDestroy",
						Activity.class);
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
	 * Activity onStart
	 *
	 * @param activity
	 */
	public void onStart(final Activity activity) {
		BridgeLog.i(TAG, "call onStart() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onStart",
						Activity.class);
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
	 * Activity onRestart
	 *
	 * @param activity
	 */
	public void onRestart(final Activity activity) {
		BridgeLog.i(TAG, "call onRestart() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onRestart",
						Activity.class);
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
	 * handleIntent
	 *
	 * @param activity
	 * @param intent
	 */
	public void handleIntent(final Activity activity, final Intent intent) {
		// The intent is captured as a final parameter, while the activity is read from mActivity
		// at run time.
		BridgeLog.i(TAG, "call handleIntent() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("handleIntent",
						Activity.class, Intent.class);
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
	 * Activity onActivityResult
	 *
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(final Activity activity, final int requestCode,
								 final int resultCode, final Intent data) {
		// The lookup uses int.class because getMethod matches primitive parameter types exactly.
		// invoke then autoboxes requestCode and resultCode and unboxes them for the target.
		BridgeLog.i(TAG, "call onActivityResult() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onActivityResult",
						Activity.class, int.class, int.class,
						Intent.class);
				if (method != null) {
					try {
						method.invoke(sdkProxy, mActivity, requestCode,
								resultCode, data);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});
	}

	/**
	 * Activity onRequestPermissionsResult
	 *
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(final Activity activity,
										   final int requestCode, final String[] permissions, final int[] grantResults) {
		// The arrays are passed as two separate arguments matching String[].class and int[].class,
		// not spread into the varargs list.
		BridgeLog.i(TAG, "call onRequestPermissionsResult() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod(
						"onRequestPermissionsResult", Activity.class, int.class,
						String[].class, int[].class);
				if (method != null) {
					try {
						method.invoke(sdkProxy, mActivity, requestCode,
								permissions, grantResults);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});
	}

	/**
	 * Activity onBackPressed
	 *
	 * @param activity
	 */
	public void onBackPressed(final Activity activity) {
		BridgeLog.i(TAG, "call onBackPressed() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod("onBackPressed",
						Activity.class);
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
	 * Activity onConfigurationChanged
	 *
	 * @param activity
	 * @param newConfig
	 */
	public void onConfigurationChanged(final Activity activity,
									   final Configuration newConfig) {
		// This overload looks up onConfigurationChanged with (Activity, Configuration), unlike the
		// Application overload's method name.
		BridgeLog.i(TAG, "call onConfigurationChanged() Method");
		this.mActivity = activity;
		runOnMain(activity, new IBridgeRunOnMainCallback() {
			@Override
			public void run() {
				initSdkProxy(mActivity);
				Method method = transferMethod(
						"onConfigurationChanged", Activity.class,
						Configuration.class);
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
	 * 在主线程执行操作
	 *
	 * @param activity
	 * @param mIBridgeRunOnMainCallback
	 */
	public static void runOnMain(Activity activity,
								 final IBridgeRunOnMainCallback mIBridgeRunOnMainCallback) {
		// A null callback is a no-op. With a null activity there is nothing to post through, so
		// the callback runs inline on whatever thread called.
		if (mIBridgeRunOnMainCallback == null) {
			return;
		}
		if (activity != null) {
			// Off the main thread, the call site's stack is logged and the callback is posted with
			// runOnUiThread, so runOnMain returns before the callback runs. On the main thread,
			// the callback runs synchronously.
			if (Looper.getMainLooper() != Looper.myLooper()) { // 如果所在线程不是主线程
				BridgeLog.i(TAG,
						"call runOnMain() Method but The following call heap information is called in the child thread");
				BridgeLog.i(TAG,
						Log.getStackTraceString(new Throwable()));
				BridgeLog.i(TAG, "Start switching threads");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BridgeLog.i(TAG,
								"switching threads sucess callback run Method");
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
	 * The second log line is the stack of the current call site, produced by a fresh Throwable,
	 * not the stack stored in e.
	 */
	private void callMetoidException(Exception e) {
		if (e != null) {
			BridgeLog.e(TAG, e.toString());
			BridgeLog.e(TAG,
					Log.getStackTraceString(new Throwable()));
		}
	}

	public void setSdkAllowPrivacyAgreementListener(
			final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener) {
		BridgeLog.i(TAG, "call setSdkAllowPrivacyAgreementListener() Method");
		// The wrapper is built only once. Later calls with a different listener are ignored,
		// because the wrapper keeps the listener captured by the first call.
		if (this.sdkChannelAllowPrivacyAgreementListener == null) {
			this.sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
				@Override
				public void onAgreeAllowPrivacyAgreement() {
					// Clearing the guard first allows privacyAuthorization to be dispatched again
					// once the user has answered.
					isExecutePrivacyAuthorization = false;
					BridgeLog.i(TAG, "callback channel sdk AgreeAllowPrivacyAgreement");
					runOnMain(mActivity, new IBridgeRunOnMainCallback() {
						@Override
						public void run() {
							if (sdkAllowPrivacyAgreementListener != null) {
								BridgeLog.i(TAG,
										"call sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement() Method");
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
								BridgeLog.i(TAG,
										"call sdkAllowPrivacyAgreementListener.onRefuseAllowPrivacyAgreement() Method");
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
		// Same build-once rule: the first sdkInitListener passed stays the target for all later
		// results.
		if (this.sdkChannelInitListener == null) {
			this.sdkChannelInitListener = new IBridgeInitCallBack() {
				@Override
				public void onInitSucess(final String msg) {
					// The flags change before the game is notified, so a login issued from the
					// game's onInitSucess already sees isInitSucess as true.
					isInitSucess = true;
					isExecuteInit = false;
					BridgeLog.i(TAG, "callback channel sdk init sucess ");
					if (sdkInitListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkInitListener.onInitSucess() Method");
								sdkInitListener.onInitSucess(msg);
							}
						});
					}
					// The game callback is run or queued before the replayed login. Login posts
					// through runOnMain as well, so on either thread the game hears of success
					// first.
					if (isDelayedShowLoinPage && loginActivity != null) {
						BridgeLog.i(TAG, "delayed login state call login Method");
						login(loginActivity);
						isDelayedShowLoinPage = false;
					}
				}

				@Override
				public void onInitFail(final int code, final String failMsg) {
					// A failure leaves isInitSucess unchanged and only clears the in-progress
					// guard, so init may be called again.
					isExecuteInit = false;
					BridgeLog.i(TAG, "callback channel sdk init fail ");
					if (sdkInitListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkInitListener.onInitFail() Method");
								sdkInitListener.onInitFail(code, failMsg);
							}
						});
					}
				}
			};
		}
	}

	public void setSdkLoginListener(
			final IBridgeLoginCallBack sdkLoginListener) {
		BridgeLog.i(TAG, "call setSdkLoginListener() Method");
		// Built once. The flag updates happen immediately on the channel's thread, while
		// forwarding to the game goes through runOnMain.
		if (this.sdkChannelLoginListener == null) {
			this.sdkChannelLoginListener = new IBridgeLoginCallBack() {
				@Override
				public void onLoginSucess(final BridgeAccountEntity accountBean) {
					// Set before forwarding. The toString below means a null accountBean throws
					// and the game receives nothing.
					isLoginSucess = true;
					BridgeLog.i(TAG,
							"callback channel sdk login sucess "
									+ accountBean.toString());
					if (sdkLoginListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkLoginListener.onLoginSucess() Method");
								sdkLoginListener.onLoginSucess(accountBean);
							}
						});
					}
				}

				@Override
				public void onLoginFail(final int code, final String failMsg) {
					// Failure and cancel both clear the logged-in flag, so login can be called
					// again.
					isLoginSucess = false;
					BridgeLog.i(TAG, "callback channel sdk login fail ");
					if (sdkLoginListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkLoginListener.onLoginFail() Method");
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
								BridgeLog.i(TAG,
										"call sdkLoginListener.onLoginCancel() Method");
								sdkLoginListener.onLoginCancel();
							}
						});
					}
				}
			};
		}
	}

	public void setSdkPayListener(
			final IBridgePaymentCallBack sdkPayListener) {
		BridgeLog.i(TAG, "call setSdkPayListener() Method");
		// Built once. Payment results change no flags; each one is only forwarded, and a null game
		// listener is checked inside the runnable.
		if (this.sdkChannelPayListener == null) {
			this.sdkChannelPayListener = new IBridgePaymentCallBack() {
				@Override
				public void onPaymentSucess() {
					BridgeLog.i(TAG,
							"callback channel sdk payment sucess");
					runOnMain(mActivity, new IBridgeRunOnMainCallback() {
						@Override
						public void run() {
							if (sdkPayListener != null) {
								BridgeLog.i(TAG,
										"call sdkPayListener.onPaymentSucess() Method");
								sdkPayListener.onPaymentSucess();
							}
						}
					});
				}

				@Override
				public void onPaymentCancel() {
					BridgeLog.i(TAG,
							"callback channel sdk payment cancel");
					runOnMain(mActivity, new IBridgeRunOnMainCallback() {
						@Override
						public void run() {
							if (sdkPayListener != null) {
								BridgeLog.i(TAG,
										"call sdkPayListener.onPaymentCancel() Method");
								sdkPayListener.onPaymentCancel();
							}
						}
					});
				}

				@Override
				public void onPaymentChecking() {
					BridgeLog.i(TAG,
							"callback channel sdk payment checking");
					runOnMain(mActivity, new IBridgeRunOnMainCallback() {
						@Override
						public void run() {
							if (sdkPayListener != null) {
								BridgeLog.i(TAG,
										"call sdkPayListener.onPaymentChecking() Method");
								sdkPayListener.onPaymentChecking();
							}
						}
					});
				}

				@Override
				public void onPaymentFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,
							"callback channel sdk payment fail");
					runOnMain(mActivity, new IBridgeRunOnMainCallback() {
						@Override
						public void run() {
							if (sdkPayListener != null) {
								BridgeLog.i(TAG,
										"call sdkPayListener.onPaymentFail() Method");
								sdkPayListener.onPaymentFail(code, failMsg);
							}
						}
					});
				}
			};
		}
	}

	public void setSdkRoleListener(
			final IBridgeUploadRoleCallBack sdkRoleListener) {
		BridgeLog.i(TAG, "call setSdkRoleListener() Method");
		// Built once. Upload results are forwarded only when a game listener was supplied, and no
		// state changes.
		if (this.sdkChannelRoleListener == null) {
			this.sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {
				@Override
				public void onUploadRoleSucess() {
					BridgeLog.i(TAG,
							"callback channel sdk upload role info sucess");
					if (sdkRoleListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkRoleListener.onUploadRoleSucess() Method");
								sdkRoleListener.onUploadRoleSucess();
							}
						});
					}
				}

				@Override
				public void onUploadRoleFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,
							"callback channel sdk upload role info fail");
					if (sdkRoleListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkRoleListener.onUploadRoleFail() Method");
								sdkRoleListener.onUploadRoleFail(code, failMsg);
							}
						});
					}
				}
			};
		}
	}

	public void setSdkExitListener(
			final IBridgeExitGameCallBack sdkExitListener) {
		BridgeLog.i(TAG, "call setSdkExitListener() Method");
		// Built once. Exit results change no flags here and are simply forwarded on the main
		// thread.
		if (this.sdkChannelExitListener == null) {
			this.sdkChannelExitListener = new IBridgeExitGameCallBack() {
				@Override
				public void onExitGameSucess() {
					BridgeLog.i(TAG,
							"callback channel sdk exit game sucess");
					if (sdkExitListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkExitListener.onExitGameSucess() Method");
								sdkExitListener.onExitGameSucess();
							}
						});
					}
				}

				@Override
				public void onExitGameCancel() {
					BridgeLog.i(TAG,
							"callback channel sdk exit game cancel");
					if (sdkExitListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkExitListener.onExitGameCancel() Method");
								sdkExitListener.onExitGameCancel();
							}
						});
					}
				}

				@Override
				public void onExitGameFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,
							"callback channel sdk exit game fali");
					if (sdkExitListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkExitListener.onExitGameFail() Method");
								sdkExitListener.onExitGameFail(code, failMsg);
							}
						});
					}
				}
			};
		}
	}

	public void setSDKRealnameListener(
			final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack) {
		BridgeLog.i(TAG, "call seSDKRealnameListener() Method");
		// Built once. Only the success result is forwarded, carrying the real-name info object to
		// the game on the main thread.
		if (this.sdkChannelAuthenticationListener == null) {
			this.sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {
				@Override
				public void onAuthenticationSucess(final BridgeRealNameInfo mBridgeRealNameInfo) {
					BridgeLog.i(TAG,
							"callback channel sdk onAuthenticationSucess sucess");
					if (mIBridgeAuthenticationCallBack != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call mIYZYZAuthenticationCallBack.onAuthenticationSucess() Method");
								mIBridgeAuthenticationCallBack
										.onAuthenticationSucess(mBridgeRealNameInfo);
							}
						});
					}
				}
			};
		}
	}

	/**
	 * Returns null until setSDKRealnameListener has run once. The channel uses it to report
	 * real-name results.
	 */
	public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener() {
		return this.sdkChannelAuthenticationListener;
	}

	public void setSdkLogoutListener(
			final IBridgeLogoutCallBack sdkLogoutListener) {
		BridgeLog.i(TAG, "call setSdkLogoutListener() Method");
		// Built once. Only onLogoutSucess touches shared state, by clearing isLoginSucess.
		if (this.sdkChannelLogoutListener == null) {
			this.sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
				@Override
				public void onLogoutSucess() {
					BridgeLog.i(TAG,
							"callback channel sdk Logout sucess");
					// Clearing the flag is what lets the next login call reach the proxy again.
					isLoginSucess = false;
					if (sdkLogoutListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkLogoutListener.onLogoutSucess() Method");
								sdkLogoutListener.onLogoutSucess();
							}
						});
					}
				}

				@Override
				public void onLogoutFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,
							"callback channel sdk Logout fail");
					if (sdkLogoutListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkLogoutListener.onLogoutFail() Method");
								sdkLogoutListener.onLogoutFail(code, failMsg);
							}
						});
					}
				}

				@Override
				public void onLogoutCancel() {
					BridgeLog.i(TAG,
							"callback channel sdk Logout cancel");
					if (sdkLogoutListener != null) {
						runOnMain(mActivity, new IBridgeRunOnMainCallback() {
							@Override
							public void run() {
								BridgeLog.i(TAG,
										"call sdkLogoutListener.onLogoutCancel() Method");
								sdkLogoutListener.onLogoutCancel();
							}
						});
					}
				}
			};
		}
	}

	/**
	 * The channel-facing getters each return null until their matching setter has run. Once set,
	 * they always return the same wrapper object.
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

	/**
	 * Holds the only instance. It is initialized by the JVM when getInstance first touches it.
	 */
	private static class SingletonHolder {
		private static final HYWLSDKReflection INSTANCE = new HYWLSDKReflection();
	}
}
