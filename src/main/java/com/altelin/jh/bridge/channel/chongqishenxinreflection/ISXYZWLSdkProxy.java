/*
 * Declares the same members as IAYLXSdkProxy, in the same order, for SXYZWLSDKReflection:
 * application hooks, Activity callbacks and game actions. SXYZWLSdkProxy leaves the hooks empty
 * and sends results at once through listeners taken from SXYZWLSDKReflection.getInstance(). It
 * reports agreement, init success and logout and exit success, and it reports failure with code -1
 * for login, pay and role upload.
 */
package com.altelin.jh.bridge.channel.chongqishenxinreflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;

/**
 * 渠道sdk实现类需要实现的接口，SXYZWLSDKReflection通过反射按方法名调用这些方法
 */
public interface ISXYZWLSdkProxy {

    void attachBaseContext(Application context, Context base);

    void onApplcationConfigurationChanged(Application context, Configuration configuration);

    void initApplication(Application application);

    void onTerminate(Application application);

    void privacyAuthorization(Activity activity);

    void init(Activity activity);

    void handleIntent(Activity activity, Intent intent);

    void queryRealname(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void pay(Activity activity, BridgePaymentEntity bridgePaymentEntity);

    /**
     * SXYZWLSdkProxy has an empty body here, so the string is dropped when it is the
     * implementation.
     */
    void setChannelData(String channelData);

    void submitRoleInfo(Activity activity, BridgeRoleInfoEntity bridgeRoleInfoEntity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onBackPressed(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns a String, and SXYZWLSdkProxy gives null, which callers must allow for.
     */
    String getGameShareUrl(Activity activity);
}
