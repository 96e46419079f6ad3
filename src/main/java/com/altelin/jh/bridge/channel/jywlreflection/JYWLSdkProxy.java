package com.altelin.jh.bridge.channel.jywlreflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;

/**
 * Default channel used by JYWLSDKReflection when the manifest names no class under
 * JYWL_CLASS_MAIN, that is, in a build that packages no channel SDK. Results are sent to the
 * matching listener from JYWLSDKReflection; if no listener is set, the event is dropped.
 */
public class JYWLSdkProxy implements IJYWLSdkProxy {

    @Override
    public void attachBaseContext(Application context, Context base) {

    }

    @Override
    public void onApplcationConfigurationChanged(Application context, Configuration configuration) {

    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void privacyAuthorization(Activity activity) {
        // No consent prompt is bundled, so agreement is reported at once.
        if (JYWLSDKReflection.getInstance().getSdkChannelAllowPrivacyAgreementListener() != null) {
            JYWLSDKReflection.getInstance().getSdkChannelAllowPrivacyAgreementListener().onAgreeAllowPrivacyAgreement();
        }
    }

    @Override
    public void init(final Activity activity) {
        // Nothing to initialise, so success is reported at once.
        if (JYWLSDKReflection.getInstance().getSdkChannelInitListener() != null) {
            JYWLSDKReflection.getInstance().getSdkChannelInitListener().onInitSucess("初始化完成");
        }
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {

    }

    @Override
    public void queryRealname(Activity activity) {

    }

    @Override
    public void login(final Activity activity) {
        // No channel account system is bundled, so login always fails.
        if (JYWLSDKReflection.getInstance().getSdkChannelLoginListener() != null) {
            JYWLSDKReflection.getInstance().getSdkChannelLoginListener().onLoginFail(-1, "未接入渠道SDK,无法登录");
        }
    }

    @Override
    public void logout(final Activity activity) {
        if (JYWLSDKReflection.getInstance().getSdkChannelLogoutListener() != null) {
            JYWLSDKReflection.getInstance().getSdkChannelLogoutListener().onLogoutSucess();
        }
    }

    @Override
    public void exit(final Activity activity) {
        if (JYWLSDKReflection.getInstance().getSdkChannelExitListener() != null) {
            JYWLSDKReflection.getInstance().getSdkChannelExitListener().onExitGameSucess();
        }
    }

    @Override
    public void pay(final Activity activity, BridgePaymentEntity bridgePaymentEntity) {
        // No channel payment is bundled, so payment always fails.
        if (JYWLSDKReflection.getInstance().getSdkChannelPayListener() != null) {
            JYWLSDKReflection.getInstance().getSdkChannelPayListener().onPaymentFail(-1, "未接入渠道SDK,无法支付");
        }
    }

    @Override
    public void submitRoleInfo(Activity activity, BridgeRoleInfoEntity bridgeRoleInfoEntity) {
        // No channel receives the role, so the upload is reported as failed.
        if (JYWLSDKReflection.getInstance().getSdkChannelRoleListener() != null) {
            JYWLSDKReflection.getInstance().getSdkChannelRoleListener().onUploadRoleFail(-1, "未接入渠道SDK,无法上报角色信息");
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
