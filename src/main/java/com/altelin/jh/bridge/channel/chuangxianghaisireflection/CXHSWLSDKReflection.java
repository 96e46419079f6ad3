/*
 * Loads a channel SDK implementation whose class name comes from an application meta-data entry,
 * falling back to CXHSWLSdkProxy when none is set, and forwards the game's application, activity
 * lifecycle and account calls to it by reflection. Each public entry point records the activity,
 * lazily creates the proxy through initSdkProxy, looks the target method up by name and exact
 * parameter types, and invokes it; activity calls are first moved onto the main thread by
 * runOnMain. Results come back through wrapper listeners built by the setSdk...Listener methods,
 * which update shared flags (init done, login done, calls in progress, delayed login) before
 * passing the result to the game's own callback on the main thread. Only those wrappers change the
 * flags, so login never reaches the channel unless setSdkInitListener ran and its wrapper reported
 * success.
 */
package com.altelin.jh.bridge.channel.chuangxianghaisireflection;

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
 * One shared instance via getInstance; its state lives in instance fields read and written from
 * whichever thread calls in, and only initSdkProxy is synchronized.
 */
public class CXHSWLSDKReflection
{
	// 日志打印TAG 
	private static final String TAG = "dyna_CXHSWLSDKReflection";

	// 初始化外部渠道SDK需要用到的上下文对象
	private Activity mActivity;   
	
	// 反射对象
	private ICXHSWLSdkProxy sdkProxy;
	
	// 反射Class对象
	private Class  libProviderClazz;
	
	// 反射是否可用
	private Boolean isReflection;
	
	// 保存渠道SDK初始化回调监听
	private IBridgeInitCallBack sdkChannelInitListener;
	
	// 保存渠道SDK允许用户协议回调通知监听
	private IBridgeAllowPrivacyAgreementCallBack sdkChannelAllowPrivacyAgreementListener;
	
	// 是否正在执行隐私授权
	private boolean isExecutePrivacyAuthorization = false;
	// 是否正在执行初始化
	private boolean isExecuteInit = false;
	// 保存渠道SDK登录回调监听
	private IBridgeLoginCallBack sdkChannelLoginListener;
	
	// 保存渠道SDK投放回调监听
	private IBridgePaymentCallBack sdkChannelPayListener;
	
	// 保存渠道SDK角色信息提交回调监听
	private IBridgeUploadRoleCallBack sdkChannelRoleListener;
	
	// 保存渠道SDK退出游戏回调监听
	private IBridgeExitGameCallBack sdkChannelExitListener;
	
	// 保存渠道SDK实名认证回调监听
	private IBridgeAuthenticationCallBack sdkChannelAuthenticationListener;
	
	// 保存渠道SDK登出回调监听
	private IBridgeLogoutCallBack sdkChannelLogoutListener;
	
    /**
     * Meta-data key whose string value is the fully qualified name of the channel implementation
     * class.
     */
    private final String CLASS_MAIN_KEY = "CHUANGXIANGHAISIWL_CLASS_MAIN";
    /**
     * Cached class name; once non-empty it is not read from meta-data again, even while loading
     * that class keeps failing.
     */
    private String channelClassMain = null;

	/**
	 * Cached after the first successful lookup and reused for every later meta-data read.
	 */
	private ApplicationInfo applicationInfo; 

	/**
	 * Activity from the latest login call, kept so a login parked until init success can be
	 * replayed with it.
	 */
	private Activity loginActivity;
	/**
	 * Set true only by the init wrapper's onInitSucess and never cleared here; login does not call
	 * the channel until it is true.
	 */
	private boolean isInitSucess;
	
	public Activity getActivity(){
		return mActivity;
	}
	
	// 获取相应的meta-data值
	private String getMetaDataByName(Context context, String Name)
	{
		// 获取meta-data值的正确姿势
		try
		{	
			// Looked up once; if the lookup throws, the field stays null and the next call tries
			// again.
			if(applicationInfo==null){
				applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			}
		}catch(Exception e){
			// The empty string returned on failure is read by initSdkProxy as no configured
			// class, so it falls back to CXHSWLSdkProxy.
			BridgeLog.w(TAG,Name+" 获取失败,请检查配置信息");
			return "";
		}
		
		// An app with no meta-data at all gets the same empty result as a missing key.
		if(applicationInfo.metaData==null){
			return "";
		}
		
		// Default is "" rather than null, so callers need only TextUtils.isEmpty.
		String ClassMain = applicationInfo.metaData.getString(Name, "");

		BridgeLog.w(TAG,Name+"="+ClassMain);

        return ClassMain;
	}


	// ********************************************************************** //
	// 初始化接口
	//
	private synchronized void initSdkProxy(Context mContext)
	{
		// No-op once the proxy exists or when the context is null; with a null context on first
		// use, reflection() then fails and the calling method is skipped with an error log.
		if(sdkProxy==null && mContext!=null){
			if(TextUtils.isEmpty(channelClassMain)){
		        channelClassMain = getMetaDataByName(mContext,CLASS_MAIN_KEY);
			}
			
			// 如果指定了渠道实现类，则初始化该类实例获得sdkProxy
			if(!TextUtils.isEmpty(channelClassMain)){
				try {
		            // Any of these failing lands in the catch: the name must resolve, newInstance
		            // needs an accessible no-argument constructor, and the cast needs the class to
		            // implement ICXHSWLSdkProxy.
		            libProviderClazz = Class.forName(channelClassMain);
		            sdkProxy = (ICXHSWLSdkProxy) libProviderClazz.newInstance();
		            isReflection = true;
		        } catch (Exception e) {
		        	// Both cleared so reflection() fails; because sdkProxy stays null, the next
		        	// entry point tries to load the same class again.
		        	libProviderClazz = null;
		            sdkProxy = null;     
		            Log.e(TAG, "初始化实际的渠道实现类 失败!");
		            Log.w(TAG, e.toString());
		        }
			}else{
				// 如果没有指定渠道实现类，则实例化当前对象，统一整理输出调用记录，如果同为null则调用渠道标准实现类空方法
				isReflection = true;
				// Used when no class is configured, so calls still go through the same reflective
				// lookup and logging.
				sdkProxy = new CXHSWLSdkProxy();
				libProviderClazz = sdkProxy.getClass();
			}
		}
	}
	
	// ********************************************************************** //
	// 反射判断接口
	//
	private boolean reflection() {
		boolean ret = true;
        // All three must hold; while loading has failed, this error is logged on every forwarded
        // call.
        if (!Boolean.TRUE.equals(isReflection) || sdkProxy == null || libProviderClazz == null) {
            ret = false;
            BridgeLog.e(TAG, "libInterface load fail");
        }
        return ret;
	}
	 
	// ********************************************************************** //
	// 获取渠道实现类的Method对象接口
	//
	private Method transferMethod(String methodName, Class<?> ... parameterTypes)
	{
		Method method = null;
		if (reflection())
		{
			try {
				// getMethod finds only public methods, inherited ones included, and matches
				// parameter types exactly: a channel method declared with Context where Activity
				// is asked for is not found.
				method = libProviderClazz.getMethod(methodName, parameterTypes);
				method.setAccessible(true);
			} catch (NoSuchMethodException e) {
				// Null tells the caller to skip the invocation; nothing is cached, so the lookup
				// repeats on every call.
				method = null;
				callMetoidException(e);
			}
		}
		return method;
	}
	

	// ********************************************************************** //
	// MultiDex初始化接口
	//
	public void multiDexInstall(Application application)
	{
		try{
			BridgeLog.i(TAG,"call multiDexInstall() Method");
			initSdkProxy(application);
            // Loaded by name so the bridge still runs without the multidex support library; the
            // resulting ClassNotFoundException is only logged.
            Class<?> multiDexClass = Class.forName(MULTIDEX);
            Method m = multiDexClass.getMethod("install", Application.class);
            // install is static, hence the null receiver.
            m.invoke(null, application);
		}catch(Exception e){
			Log.w(TAG, e.toString());
		}
	}
	// ********************************************************************** //
	// InitApplication方法接口
	//
	public void initApplication(Application application)
	{
		BridgeLog.i(TAG,"call initApplication() Method");

		// Application-level entry points create the proxy from the Application, before any
		// activity exists.
		initSdkProxy(application);
		
		// Every forwarding method follows this shape: a missing method or a failed proxy yields
		// null and the call is skipped with only a log, and exceptions from the channel arrive
		// wrapped in InvocationTargetException.
		Method method = transferMethod("initApplication",Application.class);
		if(method!=null)
		{
			try {
				method.invoke(sdkProxy,application);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}	
		}
	}

	// ********************************************************************** //
	// attachBaseContext方法接口
	//
	public void attachBaseContext(Application application, Context base)
	{
		BridgeLog.i(TAG,"call attachBaseContext() Method");
		
		initSdkProxy(application);
		
		// Multidex install runs before the channel's attachBaseContext; its own initSdkProxy
		// call does nothing here when the proxy was already created.
		multiDexInstall(application);
		
		Method method = transferMethod("attachBaseContext",Application.class,Context.class);
		if(method!=null)
		{
			try {
				method.invoke(sdkProxy,application,base);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}	
		}
	}
	
	// ********************************************************************** //
	// onTerminate方法接口
	//
	public void onTerminate(Application application)
	{
		BridgeLog.i(TAG,"call onTerminate() Method");
		
		initSdkProxy(application);
		
		Method method = transferMethod("onTerminate",Application.class);
		if(method!=null)
		{ 
			try {
				method.invoke(sdkProxy,application);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}	
		}
	}
	
	// ********************************************************************** //
	// Application的onConfigurationChanged方法接口
	//
	public void onConfigurationChanged(Application application,Configuration newConfig )
	{
		BridgeLog.i(TAG,"call onConfigurationChanged() Method");
		
		initSdkProxy(application);
		
		// The channel method name differs from this one: the proxy must declare
		// onApplcationConfigurationChanged, spelled exactly so, taking Application and
		// Configuration, while the Activity overload maps to onConfigurationChanged.
		Method method = transferMethod("onApplcationConfigurationChanged",Application.class,Configuration.class);
		if(method!=null)
		{
			try {
				method.invoke(sdkProxy,application,newConfig);
			} catch (IllegalAccessException | InvocationTargetException e) {
				callMetoidException(e);
			}	
		}
	}

	// ********************************************************************** //
	// privacyAuthorization方法接口
	//
	public void privacyAuthorization(Activity activity)
	{
		BridgeLog.i(TAG,"call privacyAuthorization() Method");
				
		// Stored even when the call is rejected as a repeat, so later callbacks still see the
		// newest activity.
		mActivity = activity;

		// A second call while one is pending returns early; if the channel never reports agree or
		// refuse, or the privacy wrapper was never built, the flag stays set and every later call
		// is dropped.
		if(!isExecutePrivacyAuthorization){
			isExecutePrivacyAuthorization = true;
		}else {
			BridgeLog.i(TAG,"Repeat call privacyAuthorization() Method");
			return;
		}		
		
		
		// Called from a worker thread, this method returns before the channel is invoked, because
		// runOnMain posts the work.
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{		
				initSdkProxy(mActivity);
				
				Method method = transferMethod("privacyAuthorization",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						isExecutePrivacyAuthorization = false;
						callMetoidException(e);
					}	
				}else{
					isExecutePrivacyAuthorization = false;
				}
			}
		});	
	}

	// ********************************************************************** //
	// init方法接口
	//
	public void init(Activity activity)
	{
		BridgeLog.i(TAG,"call init() Method");
		
		mActivity = activity;
				
		// Same one-shot pattern as privacyAuthorization; the init wrapper's callbacks release it,
		// as does a call that cannot be forwarded.
		if(!isExecuteInit){
			isExecuteInit = true;
		}else {
			BridgeLog.i(TAG,"Repeat call privacyAuthorization() Method");
			return;
		}		
				
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
				
				Method method = transferMethod("init",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						isExecuteInit = false;
						callMetoidException(e);
					}
				}else{
					isExecuteInit = false;
				}
			}
		});	
	}


	// ********************************************************************** //
	// login方法接口
	//
	public void login(Activity activity)
	{
		BridgeLog.i(TAG,"call login() Method"); 
		
		mActivity = activity;
		loginActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				// Checked when the runnable runs, not at call time; after a login success, calls
				// are refused until logout success, login fail or login cancel clears the flag.
				if(!isLoginSucess){
					// Before init succeeds the request is parked rather than dropped, and
					// onInitSucess replays it with loginActivity.
					if(isInitSucess){
						initSdkProxy(mActivity);
						
						Method method = transferMethod("login",Activity.class);
						if(method!=null)
						{
							try {
								method.invoke(sdkProxy,mActivity);
							} catch (IllegalAccessException | InvocationTargetException e) {
								callMetoidException(e);
							}
						}
					}else{
						// 未完成初始化延时显示登录页面
						BridgeLog.e(TAG,"初始化未完成,调用登录界面延时显示登录界面！");
						// Only a boolean, so several early login calls collapse into one replay
						// using the latest loginActivity.
						isDelayedShowLoinPage = true;
					}					
				}
				else{
					BridgeLog.e(TAG,"已经完成登录， 请注销登录后再调用登录方法！");
				}
			}
		});	
	}
	

	// ********************************************************************** //
	// pay方法接口
	//
	public void pay(Activity activity, BridgePaymentEntity mBridgePaymentEntity)
	{
		// The entity must be non-null: its toString() is called for this log line on the caller's
		// thread before anything else.
		BridgeLog.i(TAG,"call pay() Method parameter="+mBridgePaymentEntity.toString()); 
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{		
				initSdkProxy(mActivity);
				
				Method method = transferMethod("pay",Activity.class,BridgePaymentEntity.class);
				if(method!=null)
				{
					try {
						// The entity is taken from the parameter, while the activity is read from
						// mActivity at run time.
						method.invoke(sdkProxy,mActivity,mBridgePaymentEntity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}	
				}
			}
		});	
	}
	

	// ********************************************************************** //
	// queryRealname方法接口
	//
	public void queryRealname(Activity activity)
	{
		BridgeLog.i(TAG,"call queryRealname() Method"); 
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
				
				Method method = transferMethod("queryRealname",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}	
				}
			}
		});	
	}	
	

	// ********************************************************************** //
	// submitRoleInfo方法接口
	//
	public void submitRoleInfo(Activity activity, BridgeRoleInfoEntity rolesInfo)
	{
		// rolesInfo must be non-null for the same reason as the entity in pay.
		BridgeLog.i(TAG,"call submitRoleInfo() Method parameter="+rolesInfo.toString()); 
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
				
				Method method = transferMethod("submitRoleInfo",Activity.class,BridgeRoleInfoEntity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity,rolesInfo);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}	
				}
			}
		});	
	}	

	
	// ********************************************************************** //
	// logout方法接口
	//
	public void logout(Activity activity)
	{
		BridgeLog.i(TAG,"call logout() Method"); 
		
		mActivity = activity;
			
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{				
				initSdkProxy(mActivity);
				
				Method method = transferMethod("logout",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}
	

	// ********************************************************************** //
	// exit方法接口
	//
	public void exit(Activity activity)
	{
		BridgeLog.i(TAG,"call exit() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
		
				initSdkProxy(mActivity);
				
				Method method = transferMethod("exit",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}	
				}
			}
		});
	}
	
	// ********************************************************************** //
	// onResume方法接口
	//
	public void onResume(Activity activity)
	{
		BridgeLog.i(TAG,"call onResume() Method");
		
		mActivity = activity;
	
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);

				// 调用渠道sdk的onResume方法
				Method method = transferMethod("onResume",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}	
				}
			}
		});	
	}

	// ********************************************************************** //
	// onPause方法接口
	//
	public void onPause(Activity activity)
	{
		BridgeLog.i(TAG,"call onPause() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);

				// 调用渠道sdk的onPause方法
				Method method = transferMethod("onPause",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}
	
	// ********************************************************************** //
	// onStop方法接口
	//
	public void onStop(Activity activity)
	{
		BridgeLog.i(TAG,"call onStop() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);

				// 调用渠道sdk的onStop方法
				Method method = transferMethod("onStop",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}
	
	// ********************************************************************** //
	// onDestroy方法接口
	//
	public void onDestroy(Activity activity)
	{
		BridgeLog.i(TAG,"call onDestroy() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);

				// 调用渠道sdk的onDestroy方法
				Method method = transferMethod("onDestroy",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}

	// ********************************************************************** //
	// onStart方法接口
	//
	public void onStart(Activity activity)
	{
		BridgeLog.i(TAG,"call onStart() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);

				Method method = transferMethod("onStart",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}

	// ********************************************************************** //
	// onRestart方法接口
	//
	public void onRestart(Activity activity)
	{
		BridgeLog.i(TAG,"call onRestart() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
				
				// 调用渠道sdk的onRestart方法
				Method method = transferMethod("onRestart",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}
	
	// ********************************************************************** //
	// handleIntent方法接口
	//
	public void handleIntent(Activity activity,Intent intent)
	{
		BridgeLog.i(TAG,"call handleIntent() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);

				// 调用渠道sdk的handleIntent方法
				Method method = transferMethod("handleIntent",Activity.class,Intent.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity,intent);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}	
		});	
	}
	
	// ********************************************************************** //
	// onActivityResult方法接口
	//
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		BridgeLog.i(TAG,"call onActivityResult() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
			
				// int.class must match the proxy's declared primitive parameters; invoke unboxes
				// the autoboxed requestCode and resultCode on the way in.
				Method method = transferMethod("onActivityResult",Activity.class,int.class,int.class,Intent.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity,requestCode,resultCode,data);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}
	
	// ********************************************************************** //
	// onRequestPermissionsResult方法接口
	//
	public void onRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults)
	{
		BridgeLog.i(TAG,"call onRequestPermissionsResult() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
			
				// 调用渠道sdk的onRequestPermissionsResult方法
				Method method = transferMethod("onRequestPermissionsResult",Activity.class,int.class,String[].class,int[].class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity,requestCode,permissions,grantResults);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}

	// ********************************************************************** //
	// onBackPressed方法接口
	//
	public void onBackPressed(Activity activity)
	{
		BridgeLog.i(TAG,"call onBackPressed() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
				
				// 调用渠道sdk的onBackPressed方法
				Method method = transferMethod("onBackPressed",Activity.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}
		});	
	}
	
	// ********************************************************************** //
	// onConfigurationChanged方法接口
	//
	public void onConfigurationChanged(Activity activity,Configuration newConfig )
	{
		BridgeLog.i(TAG,"call onConfigurationChanged() Method");
		
		mActivity = activity;
		
		runOnMain(activity,new IBridgeRunOnMainCallback() {
			public void run()
			{	
				initSdkProxy(mActivity);
			
				// 调用渠道sdk的onConfigurationChanged方法
				Method method = transferMethod("onConfigurationChanged",Activity.class,Configuration.class);
				if(method!=null)
				{
					try {
						method.invoke(sdkProxy,mActivity,newConfig);
					} catch (IllegalAccessException | InvocationTargetException e) {
						callMetoidException(e);
					}
				}
			}	
		});	
	}
	
	// ********************************************************************** //
	// runOnMain方法接口
	//
	public static void runOnMain(Activity activity,IBridgeRunOnMainCallback mIBridgeRunOnMainCallback)
	{
		// A null callback is ignored without logging.
		if(mIBridgeRunOnMainCallback==null)return;
		
		// Without an activity there is nothing to post through, so the callback runs on the
		// current thread, whichever it is.
		if(activity!=null)
		{
	        Looper ml = Looper.getMainLooper();
	        Looper cl = Looper.myLooper();
	        // Loopers are compared by identity; a thread with no looper gives null and also counts
	        // as off the main thread.
	        if(ml != cl) {
	        	BridgeLog.i(TAG,"call runOnMain() Method but The following call heap information is called in the child thread");
	        	// Logs the caller's stack so the worker-thread call path can be traced.
	        	BridgeLog.i(TAG,Log.getStackTraceString(new Throwable()));
	        	BridgeLog.i(TAG,"Start switching threads");
	        	
	        	// Posted asynchronously: the caller continues, and the callback runs later on the
	        	// main thread in queue order.
	        	activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BridgeLog.i(TAG,"switching threads sucess callback run Method");
						mIBridgeRunOnMainCallback.run();
					}
				});
	        }
	        else{
	        	// Already on the main thread, so the callback runs inline and has finished when
	        	// runOnMain returns.
	        	mIBridgeRunOnMainCallback.run();
	        }
		}
		else
		{
			mIBridgeRunOnMainCallback.run();
		}
	}

	// ********************************************************************** //
	// callMetoidException方法
	//
	private void callMetoidException(Exception e)
	{
		// Logs e's description followed by the stack at this logging call, not e's own trace; for
		// an InvocationTargetException the channel's exception is its cause.
		if (e != null) {
			BridgeLog.e(TAG, e.toString());
			BridgeLog.e(TAG, Log.getStackTraceString(new Throwable()));
		}
	}
	

	// ********************************************************************** //
	// setSdkAllowPrivacyAgreementListener 设置渠道SDK允许用户协议监听方法
	//
	public void setSdkAllowPrivacyAgreementListener(final IBridgeAllowPrivacyAgreementCallBack sdkAllowPrivacyAgreementListener)
	{
		BridgeLog.i(TAG,"call setSdkAllowPrivacyAgreementListener() Method");
		
		// The wrapper is built once and captures the first listener; later calls with a different
		// listener change nothing.
		if(sdkChannelAllowPrivacyAgreementListener==null){
					
			sdkChannelAllowPrivacyAgreementListener = new IBridgeAllowPrivacyAgreementCallBack() {
	
				@Override
				public void onAgreeAllowPrivacyAgreement() {
					// Cleared before the game is notified, so a privacyAuthorization call made
					// from within the game's callback is accepted.
					isExecutePrivacyAuthorization = false;
					
					BridgeLog.i(TAG,"callback channel sdk AgreeAllowPrivacyAgreement");
					
					// Uses mActivity, so with no activity stored yet the game callback runs on
					// whatever thread the channel reported from.
					runOnMain(mActivity,new IBridgeRunOnMainCallback() {
						public void run()
						{
							if(sdkAllowPrivacyAgreementListener!=null)
							{
								BridgeLog.i(TAG,"call sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement() Method");
								sdkAllowPrivacyAgreementListener.onAgreeAllowPrivacyAgreement();
							}
						}
					});	
				}
	
				@Override
				public void onRefuseAllowPrivacyAgreement() {
					isExecutePrivacyAuthorization = false;
				
					BridgeLog.i(TAG,"callback channel sdk onRefuseAllowPrivacyAgreement");
					
					runOnMain(mActivity,new IBridgeRunOnMainCallback() {
						public void run()
						{
							if(sdkAllowPrivacyAgreementListener!=null )
							{
								BridgeLog.i(TAG,"call sdkAllowPrivacyAgreementListener.onRefuseAllowPrivacyAgreement() Method");
								sdkAllowPrivacyAgreementListener.onRefuseAllowPrivacyAgreement();
							}
						}
					});	
				}
					
			};
		}
	}
	
	
	// ********************************************************************** //
	// setSdkInitListener 设置渠道SDK初始化监听方法
	//
	public void setSdkInitListener(final IBridgeInitCallBack sdkInitListener)
	{
		BridgeLog.i(TAG,"call setSdkInitListener() Method");
		
		if(sdkChannelInitListener==null){
					
			sdkChannelInitListener = new IBridgeInitCallBack() {
	
				@Override
				public void onInitSucess(final String msg) {
					// Set before the game is notified and before the parked login is replayed,
					// which the replay depends on.
					isInitSucess = true;
					isExecuteInit = false;
					BridgeLog.i(TAG,"callback channel sdk init sucess ");
					if(sdkInitListener!=null){
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkInitListener.onInitSucess() Method");
								sdkInitListener.onInitSucess(msg);
							}
						});		
					}
					
					// Replays a login parked by login() while init was pending; because
					// isInitSucess is now true, the replay reaches the channel.
					if(isDelayedShowLoinPage && loginActivity!=null){
						BridgeLog.i(TAG,"delayed login state call login Method");
						login(loginActivity);
						// Cleared after the replay; the replayed login cannot park again, since
						// init has already succeeded.
						isDelayedShowLoinPage = false;
					}
					
				}
	
				@Override
				public void onInitFail(final int code, final String failMsg) {
					// Failure releases the init guard but leaves isInitSucess as it was, so init
					// can be called again.
					isExecuteInit = false;
					BridgeLog.i(TAG,"callback channel sdk init fail ");
					if(sdkInitListener!=null){
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkInitListener.onInitFail() Method");
								sdkInitListener.onInitFail(code, failMsg);
							}
						});	
					}
						
				}
					
			};
		}
	}

	/**
	 * Set by login() when init has not succeeded; consumed and cleared by the init wrapper's
	 * onInitSucess.
	 */
	private boolean isDelayedShowLoinPage = false;
	
	/**
	 * True after a login success; cleared by login fail, login cancel and logout success.
	 */
	private boolean isLoginSucess = false;

	// ********************************************************************** //
	// setSdkLoginListener 设置渠道SDK登录监听方法
	//
	public void setSdkLoginListener(final IBridgeLoginCallBack sdkLoginListener)
	{
		BridgeLog.i(TAG,"call setSdkLoginListener() Method");
		
		if(sdkChannelLoginListener==null){
					
			sdkChannelLoginListener = new IBridgeLoginCallBack() {

				@Override
				public void onLoginSucess(final BridgeAccountEntity accountBean) {
					// Set before dispatch; accountBean must be non-null because its toString() is
					// logged on the reporting thread.
					isLoginSucess = true;
					BridgeLog.i(TAG,"callback channel sdk login sucess "+accountBean.toString());
					if(sdkLoginListener!=null){
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkLoginListener.onLoginSucess() Method");
								sdkLoginListener.onLoginSucess(accountBean);
							}
						});		
					}
					
				}

				@Override
				public void onLoginFail(final int code, final String failMsg) {
					// Failure and cancel both re-enable login() for another attempt.
					isLoginSucess = false;
					BridgeLog.i(TAG,"callback channel sdk login fail ");
					if(sdkLoginListener!=null){
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkLoginListener.onLoginFail() Method");
								sdkLoginListener.onLoginFail(code,failMsg);
							}
						});		
					}
					
				}

				@Override
				public void onLoginCancel() {
					isLoginSucess = false;
					BridgeLog.i(TAG,"callback channel sdk login cancel ");
					if(sdkLoginListener!=null){
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkLoginListener.onLoginCancel() Method");
								sdkLoginListener.onLoginCancel();
							}
						});		
					}
					
				}					
			};
		}
	}
	
	
	// ********************************************************************** //
	// setSdkPayListener 设置渠道SDK投放监听方法
	//
	public void setSdkPayListener(final IBridgePaymentCallBack sdkPayListener)
	{
		BridgeLog.i(TAG,"call setSdkPayListener() Method");
	
		// Same build-once rule; here the null check on sdkPayListener sits inside the runnable,
		// which behaves the same as checking before posting.
		if(sdkChannelPayListener==null){
					
			sdkChannelPayListener = new IBridgePaymentCallBack() {

				@Override
				public void onPaymentSucess() {
					// Payment outcomes are relayed to the game without touching any flag.
					BridgeLog.i(TAG,"callback channel sdk payment sucess");
					
					runOnMain(mActivity,new IBridgeRunOnMainCallback() {
						public void run()
						{
							if(sdkPayListener!=null)
							{
								BridgeLog.i(TAG,"call sdkPayListener.onPaymentSucess() Method");
								sdkPayListener.onPaymentSucess();
							}
						}
					});	
				}

				@Override
				public void onPaymentCancel() {
					BridgeLog.i(TAG,"callback channel sdk payment cancel");
					
					runOnMain(mActivity,new IBridgeRunOnMainCallback() {
						public void run()
						{
							if(sdkPayListener!=null )
							{
								BridgeLog.i(TAG,"call sdkPayListener.onPaymentCancel() Method");
								sdkPayListener.onPaymentCancel();
							}
						}
					});	
				}
				
				@Override
				public void onPaymentChecking() {
					BridgeLog.i(TAG,"callback channel sdk payment checking");
					
					runOnMain(mActivity,new IBridgeRunOnMainCallback() {
						public void run()
						{
							if(sdkPayListener!=null )
							{
								BridgeLog.i(TAG,"call sdkPayListener.onPaymentChecking() Method");
								sdkPayListener.onPaymentChecking();
							}
						}
					});	
				}

				@Override
				public void onPaymentFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,"callback channel sdk payment fail");
					
					runOnMain(mActivity,new IBridgeRunOnMainCallback() {
						public void run()
						{
							if(sdkPayListener!=null )
							{
								BridgeLog.i(TAG,"call sdkPayListener.onPaymentFail() Method");
								sdkPayListener.onPaymentFail(code, failMsg);
							}
						}
					});	
				}
					
			};
		}
	}

	
	// ********************************************************************** //
	// setSdkRoleListener 设置渠道SDK角色信息提交监听方法
	//
	public void setSdkRoleListener(final IBridgeUploadRoleCallBack sdkRoleListener)
	{
		BridgeLog.i(TAG,"call setSdkRoleListener() Method");
	
		if(sdkChannelRoleListener==null){
					
			sdkChannelRoleListener = new IBridgeUploadRoleCallBack() {

				@Override
				public void onUploadRoleSucess() {
					// Role upload results are only relayed; no state is kept for them.
					BridgeLog.i(TAG,"callback channel sdk upload role info sucess");
					if(sdkRoleListener!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkRoleListener.onUploadRoleSucess() Method");
								sdkRoleListener.onUploadRoleSucess();
							}
						});		
					}
					
				}
					
				@Override
				public void onUploadRoleFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,"callback channel sdk upload role info fail");
					if(sdkRoleListener!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkRoleListener.onUploadRoleFail() Method");
								sdkRoleListener.onUploadRoleFail(code, failMsg);
							}
						});
					}
					
				}					
			};
		}
	}

	// ********************************************************************** //
	// setSdkExitListener 设置渠道SDK退出游戏监听方法
	//
	public void setSdkExitListener(final IBridgeExitGameCallBack sdkExitListener)
	{
		BridgeLog.i(TAG,"call setSdkExitListener() Method");

		// Built once like the other wrappers; the first exit listener passed in is the one kept.
		if(sdkChannelExitListener==null){
					
			sdkChannelExitListener = new IBridgeExitGameCallBack() {

				@Override
				public void onExitGameSucess() {
					// Exit results are only relayed; nothing in this class finishes the activity
					// or the process.
					BridgeLog.i(TAG,"callback channel sdk exit game sucess");
					
					if(sdkExitListener!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkExitListener.onExitGameSucess() Method");
								sdkExitListener.onExitGameSucess();
							}
						});
					}
					
				}

				@Override
				public void onExitGameCancel() {
					BridgeLog.i(TAG,"callback channel sdk exit game cancel");
					if(sdkExitListener!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkExitListener.onExitGameCancel() Method");
								sdkExitListener.onExitGameCancel();
							}
						});
					}
					
				}

				@Override
				public void onExitGameFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,"callback channel sdk exit game fali");
					if(sdkExitListener!=null )
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkExitListener.onExitGameFail() Method");
								sdkExitListener.onExitGameFail(code,failMsg);
							}
						});
					}
					
				}
					
			};
		}
	}
	
	
	// ********************************************************************** //
	// setSDKRealnameListener 设置实名制认证回调方法
	//
	public void setSDKRealnameListener(final IBridgeAuthenticationCallBack mIBridgeAuthenticationCallBack)
	{
		BridgeLog.i(TAG,"call seSDKRealnameListener() Method");
		
		if(sdkChannelAuthenticationListener==null){
					
			// Only onAuthenticationSucess is overridden in this wrapper.
			sdkChannelAuthenticationListener = new IBridgeAuthenticationCallBack() {

			
				@Override
				public void onAuthenticationSucess(final BridgeRealNameInfo mBridgeRealNameInfo) {
					BridgeLog.i(TAG,"callback channel sdk onAuthenticationSucess sucess");
					if(mIBridgeAuthenticationCallBack!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call mIYZYZAuthenticationCallBack.onAuthenticationSucess() Method");
								mIBridgeAuthenticationCallBack.onAuthenticationSucess(mBridgeRealNameInfo);
							}
						});	
					}
					
				}
				
			};
		}
	}
	

	// ********************************************************************** //
	// getSdkChannelAuthenticationListener 获取渠道实名制认证回调接口
	//
	public IBridgeAuthenticationCallBack getSdkChannelAuthenticationListener()
	{
		// Null until setSDKRealnameListener has run.
		return sdkChannelAuthenticationListener;
	}
	
	// ********************************************************************** //
	// setSdkLogoutListener 设置渠道SDK登出回调方法
	//
	public void setSdkLogoutListener(final IBridgeLogoutCallBack sdkLogoutListener)
	{
		BridgeLog.i(TAG,"call setSdkLogoutListener() Method");
		
		if(sdkChannelLogoutListener==null){
					
			sdkChannelLogoutListener = new IBridgeLogoutCallBack() {
	
				@Override
				public void onLogoutSucess() {
					BridgeLog.i(TAG,"callback channel sdk Logout sucess");
					// Besides login fail and cancel, logout success is what allows login() to call
					// the channel again; logout fail and cancel leave the login state unchanged.
					isLoginSucess = false;
					if(sdkLogoutListener!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkLogoutListener.onLogoutSucess() Method");
								sdkLogoutListener.onLogoutSucess();
							}
						});	
					}
				}
	
				@Override
				public void onLogoutFail(final int code, final String failMsg) {
					BridgeLog.i(TAG,"callback channel sdk Logout fail");
					if(sdkLogoutListener!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkLogoutListener.onLogoutFail() Method");
								sdkLogoutListener.onLogoutFail(code, failMsg);
							}
						});	
					}
					
				}

				@Override
				public void onLogoutCancel() {
					BridgeLog.i(TAG,"callback channel sdk Logout cancel");
					
					if(sdkLogoutListener!=null)
					{
						runOnMain(mActivity,new IBridgeRunOnMainCallback() {
							public void run()
							{
								BridgeLog.i(TAG,"call sdkLogoutListener.onLogoutCancel() Method");
								sdkLogoutListener.onLogoutCancel();
							}
						});	
					}
				}
			};
		}
	}
	
	// ********************************************************************** //
	// getSdkChannelAllowPrivacyAgreementListener 获取渠道提交的允许用户协议回调接口
	//
	public IBridgeAllowPrivacyAgreementCallBack getSdkChannelAllowPrivacyAgreementListener()
	{
		// Returns the wrapper rather than the game's listener, so results reported through it
		// clear the privacy guard before reaching the game; null if the setter has not run.
		return sdkChannelAllowPrivacyAgreementListener;
	}
	
	// ********************************************************************** //
	// getSdkChannelInitListener 获取渠道提交的SDK初始化回调接口
	//
	public IBridgeInitCallBack getSdkChannelInitListener()
	{
		// Results reported through this wrapper are what set isInitSucess and replay a parked
		// login; null if setSdkInitListener has not run.
		return sdkChannelInitListener;
	}
	
	// ********************************************************************** //
	// getSdkChannelLoginListener 获取渠道提交的SDK登录回调接口
	//
	public IBridgeLoginCallBack getSdkChannelLoginListener()
	{
		// Reporting through this wrapper is what keeps isLoginSucess in step, which login() checks
		// before calling the channel.
		return sdkChannelLoginListener;
	}
	
	// ********************************************************************** //
	// getSdkChannelPayListener 获取渠道提交的SDK投放回调接口
	//
	public IBridgePaymentCallBack getSdkChannelPayListener()
	{
		return sdkChannelPayListener;
	}
	
	// ********************************************************************** //
	// getSdkChannelRoleListener 获取渠道提交的SDK角色信息提交回调接口
	//
	public IBridgeUploadRoleCallBack getSdkChannelRoleListener()
	{
		return sdkChannelRoleListener;
	}
	
	// ********************************************************************** //
	// getSdkChannelExitListener 获取渠道提交的SDK退出游戏回调接口
	//
	public IBridgeExitGameCallBack getSdkChannelExitListener()
	{
		return sdkChannelExitListener;
	}
	
	// ********************************************************************** //
	// getSdkChannelLogoutListener 获取渠道提交的SDK登出回调接口
	//
	public IBridgeLogoutCallBack getSdkChannelLogoutListener()
	{
		return sdkChannelLogoutListener;
	}

	// ********************************************************************** //
	// 单例模式
	//
	private CXHSWLSDKReflection()
	{
		
	}
	
	/**
	 * The holder is initialized on the first getInstance call, and JVM class initialization makes
	 * that single construction thread-safe without explicit locking.
	 */
	private static class SingletonHolder  
    {  
        private final static CXHSWLSDKReflection INSTANCE = new CXHSWLSDKReflection();  
    }    
  
    /**
     * Returns the same instance on every call.
     */
    public final static CXHSWLSDKReflection getInstance() 
    {  
        return SingletonHolder.INSTANCE;  
    }


	/**
	 * Resolved by name in multiDexInstall, so the library need not be on the classpath.
	 */
	private static final String MULTIDEX = "android.support.multidex.MultiDex";

	private static final Boolean IS_UN_LINE = false;


	
}
