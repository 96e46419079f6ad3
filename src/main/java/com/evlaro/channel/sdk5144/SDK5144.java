/*
 * Connects a game's bridge layer to the channel SDK reached through WsdkManger. Requests from the
 * bridge (init, login, logout, exit, pay, role submission and Activity lifecycle events) are
 * forwarded to WsdkManger. Results from WsdkManger's listeners are turned into calls on the bridge
 * listeners held by AYLXSDKReflection. init must run before login, logout, pay or exit, because it
 * is the only place those listeners are registered. Payment and role data are copied field by
 * field, with null or empty strings replaced by "", and each failure sent to the bridge carries
 * code -1.
 */
package com.evlaro.channel.sdk5144;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.sum.wsdk.WsdkManger;
import com.sum.wsdk.domain.PayInfor;
import com.sum.wsdk.domain.RoleInfo;
import com.sum.wsdk.domain.UserInfo;
import com.altelin.jh.bridge.channel.aylxreflection.AYLXSDKReflection;
import com.altelin.jh.bridge.channel.aylxreflection.IAYLXSdkProxy;
import com.altelin.jh.bridge.entity.BridgeAccountEntity;
import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;

public class SDK5144 implements IAYLXSdkProxy {

    Application application;

    /**
     * The application-level hooks here and below do nothing, apart from initApplication keeping
     * the Application.
     */
    @Override
    public void attachBaseContext(Application context, Context base) {

    }

    @Override
    public void onApplcationConfigurationChanged(Application context, Configuration configuration) {

    }

    @Override
    public void initApplication(Application application) {
        this.application=application;
    }

    @Override
    public void onTerminate(Application application) {

    }

    /**
     * Reports agreement to the privacy terms at once, without showing anything to the user;
     * nothing happens if no agreement listener is set.
     */
    @Override
    public void privacyAuthorization(Activity activity) {
        if (AYLXSDKReflection.getInstance().getSdkChannelAllowPrivacyAgreementListener()!=null){
            AYLXSDKReflection.getInstance().getSdkChannelAllowPrivacyAgreementListener().onAgreeAllowPrivacyAgreement();
        }
    }

    /**
     * Forwards onCreate first, then registers six listeners, and only then calls WsdkManger.init,
     * so init runs with every result handler already in place. Each handler looks up its bridge
     * listener from AYLXSDKReflection when the callback fires rather than capturing it now. A
     * listener set after init therefore still receives results, and if none is set the result is
     * dropped.
     */
    @Override
    public void init(final Activity activity) {
        WsdkManger.getInstance(activity).onCreate(activity);
        WsdkManger.getInstance(activity).setInitLinstener(new WsdkManger.InitLinstener() {
            public void onSuccess() {

                if (AYLXSDKReflection.getInstance().getSdkChannelInitListener()!=null){
                    AYLXSDKReflection.getInstance().getSdkChannelInitListener().onInitSucess("初始化完成");
                }
            }

            public void onFailed() {
                if (AYLXSDKReflection.getInstance().getSdkChannelInitListener()!=null){
                    AYLXSDKReflection.getInstance().getSdkChannelInitListener().onInitFail(-1,"初始化失败");
                }
            }
        });
        WsdkManger.getInstance(activity).setLoginLinstener(new WsdkManger.LoginLinstener() {
            // Maps UserInfo onto the bridge account: the token stays the token, the username
            // becomes the uid, and the login time becomes the login extension field.
            public void onSuccess(UserInfo userInfo) {
                if (AYLXSDKReflection.getInstance().getSdkChannelLoginListener() != null) {
                    BridgeAccountEntity accountEntity = new BridgeAccountEntity();
                    accountEntity.setToken(userInfo.getToken());
                    accountEntity.setUid(userInfo.getUsername());
                    accountEntity.setLoginExtend(userInfo.getLogin_time());
                    AYLXSDKReflection.getInstance().getSdkChannelLoginListener().onLoginSucess(accountEntity);
                }
            }

            // The SDK's own failure message is passed through unchanged with code -1.
            public void onFailed(String msg) {
                if (AYLXSDKReflection.getInstance().getSdkChannelLoginListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelLoginListener().onLoginFail(-1,msg);
                }
            }
        });

        WsdkManger.getInstance(activity).setLoginOutLinstener(new WsdkManger.LoginOutLinstener() {
            public void onSuccess() {
                if (AYLXSDKReflection.getInstance().getSdkChannelLogoutListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelLogoutListener().onLogoutSucess();
                }
            }

            public void onFailed() {
                if (AYLXSDKReflection.getInstance().getSdkChannelLogoutListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelLogoutListener().onLogoutFail(-1,"登出失败");
                }
            }
        });

        WsdkManger.getInstance(activity).setSwitchUserLinstener(new WsdkManger.SwitchUserLinstener() {
            // A successful account switch is handled by logging out. The bridge therefore sees it
            // as a logout through the LoginOutLinstener above, not as a new login. A failed switch
            // is ignored.
            public void onSuccess(UserInfo userInfo) {
                WsdkManger.getInstance(activity).LoginOut(activity);
            }

            public void onFailed() {
            }
        });
        WsdkManger.getInstance(activity).setPayLinstener(new WsdkManger.PayLinstener() {
            // The SDK's order id is dropped on success and cancel. Only the failure path passes it
            // on, as the message text alongside code -1.
            public void onSuccess(String orderId) {
                if (AYLXSDKReflection.getInstance().getSdkChannelPayListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelPayListener().onPaymentSucess();
                }
            }

            public void onCancel(String orderId) {
                if (AYLXSDKReflection.getInstance().getSdkChannelPayListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelPayListener().onPaymentCancel();
                }
            }

            public void onFailed(String orderId) {
                if (AYLXSDKReflection.getInstance().getSdkChannelPayListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelPayListener().onPaymentFail(-1,orderId);
                }
            }
        });
        WsdkManger.getInstance(activity).setExitLinstener(new WsdkManger.ExitLinstener() {
            @Override
            public void onSuccess() {
                if (AYLXSDKReflection.getInstance().getSdkChannelExitListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelExitListener().onExitGameSucess();
                }
            }

            @Override
            public void onFailed() {
                if (AYLXSDKReflection.getInstance().getSdkChannelExitListener() != null) {
                    AYLXSDKReflection.getInstance().getSdkChannelExitListener().onExitGameFail(-1,"退出游戏失败");
                }
            }
        });
        WsdkManger.getInstance(activity).init(activity);
    }

    /**
     * Hands an Intent newly delivered to the Activity to the SDK.
     */
    @Override
    public void handleIntent(Activity activity, Intent intent) {
        WsdkManger.getInstance(activity).onNewIntent(intent);
    }

    /**
     * Real-name query is a no-op, and no result is ever reported to the bridge for it.
     */
    @Override
    public void queryRealname(Activity activity) {

    }

    @Override
    public void login(final Activity activity) {
        WsdkManger.getInstance(activity).login(activity);
    }

    @Override
    public void logout(final Activity activity) {
        // The result comes back through the LoginOutLinstener registered in init.
        WsdkManger.getInstance(activity).LoginOut(activity);
    }

    /**
     * Shows the SDK's exit dialog; the outcome arrives through the ExitLinstener registered in
     * init.
     */
    @Override
    public void exit(final Activity activity) {
        WsdkManger.getInstance(activity).showExitDialod(activity);
    }

    @Override
    public void pay(final Activity activity, BridgePaymentEntity bridgePaymentEntity) {
        PayInfor mPayInfor = new PayInfor();
        // The yuan price string is parsed with Double.valueOf, so "6.00" gives 6.0. A null string
        // throws NullPointerException and a non-numeric one throws NumberFormatException, so pay
        // stops before the SDK is called.
        mPayInfor.setAmount(Double.valueOf(bridgePaymentEntity.getAmountPriceAtYuan()));
        // Like each string field below it, a null or empty value becomes "", so these PayInfor
        // fields never receive null.
        mPayInfor.setServerId(!TextUtils.isEmpty(bridgePaymentEntity.getGameServerId()) ? bridgePaymentEntity.getGameServerId() : "");
        mPayInfor.setRoleId(!TextUtils.isEmpty(bridgePaymentEntity.getRoleId()) ? bridgePaymentEntity.getRoleId() : "");
        mPayInfor.setGoodsID(!TextUtils.isEmpty(bridgePaymentEntity.getProductId()) ? bridgePaymentEntity.getProductId() : "");
        mPayInfor.setGoodsName(!TextUtils.isEmpty(bridgePaymentEntity.getProductName()) ? bridgePaymentEntity.getProductName() : "");
        mPayInfor.setCpOrderID(!TextUtils.isEmpty(bridgePaymentEntity.getOrderId()) ? bridgePaymentEntity.getOrderId() : "");
        // The count is always 1, whatever the bridge entity holds.
        mPayInfor.setCount(1);
        mPayInfor.setGoodsdesc(!TextUtils.isEmpty(bridgePaymentEntity.getProductDesc()) ? bridgePaymentEntity.getProductDesc() : "");
        mPayInfor.setExtrasParams(!TextUtils.isEmpty(bridgePaymentEntity.getExtra()) ? bridgePaymentEntity.getExtra() : "");
        mPayInfor.setServerName(!TextUtils.isEmpty(bridgePaymentEntity.getGameServerName()) ? bridgePaymentEntity.getGameServerName() : "");
        mPayInfor.setRoleName(!TextUtils.isEmpty(bridgePaymentEntity.getRoleName()) ? bridgePaymentEntity.getRoleName() : "");
        mPayInfor.setUserLevel(!TextUtils.isEmpty(bridgePaymentEntity.getRoleLevel()) ? bridgePaymentEntity.getRoleLevel() : "");
        mPayInfor.setVipLevel(!TextUtils.isEmpty(bridgePaymentEntity.getRoleVipLevel()) ? bridgePaymentEntity.getRoleVipLevel() : "");
        mPayInfor.setGameRoleBalance(!TextUtils.isEmpty(bridgePaymentEntity.getRoleBalance()) ? bridgePaymentEntity.getRoleBalance() : "");
        mPayInfor.setPartyName(!TextUtils.isEmpty(bridgePaymentEntity.getPartyName()) ? bridgePaymentEntity.getPartyName() : "");
        // The result comes back through the PayLinstener registered in init.
        WsdkManger.getInstance(activity).pay(activity, mPayInfor);
    }

    @Override
    public void setChannelData(String channelData) {

    }

    /**
     * Copies the bridge role into a RoleInfo for the SDK; nothing is reported back to the bridge.
     */
    @Override
    public void submitRoleInfo(Activity activity, BridgeRoleInfoEntity bridgeRoleInfoEntity) {
        RoleInfo mRoleInfo = new RoleInfo();
        mRoleInfo.setServerId(!TextUtils.isEmpty(bridgeRoleInfoEntity.getServerId()) ? bridgeRoleInfoEntity.getServerId() : "");
        mRoleInfo.setServerName(!TextUtils.isEmpty(bridgeRoleInfoEntity.getServerName()) ? bridgeRoleInfoEntity.getServerName() : "");
        mRoleInfo.setRoleName(!TextUtils.isEmpty(bridgeRoleInfoEntity.getRoleName()) ? bridgeRoleInfoEntity.getRoleName() : "");
        mRoleInfo.setRoleId(!TextUtils.isEmpty(bridgeRoleInfoEntity.getRoleId()) ? bridgeRoleInfoEntity.getRoleId() : "");
        mRoleInfo.setRoleLevel(!TextUtils.isEmpty(bridgeRoleInfoEntity.getRoleLevel()) ? bridgeRoleInfoEntity.getRoleLevel() : "");
        mRoleInfo.setRoleCreateTime(!TextUtils.isEmpty(bridgeRoleInfoEntity.getRoleCreateTime()) ? bridgeRoleInfoEntity.getRoleCreateTime() : "");
        mRoleInfo.setProfession(!TextUtils.isEmpty(bridgeRoleInfoEntity.getProfession()) ? bridgeRoleInfoEntity.getProfession() : "");
        mRoleInfo.setProfessionId(!TextUtils.isEmpty(bridgeRoleInfoEntity.getProfessionId()) ? bridgeRoleInfoEntity.getProfessionId() : "");
        mRoleInfo.setGameRoleGender(!TextUtils.isEmpty(bridgeRoleInfoEntity.getRoleGender()) ? bridgeRoleInfoEntity.getRoleGender() : "");
        // The names differ here: the bridge's role combat fills the game role power, and its
        // balance fills the game role balance.
        mRoleInfo.setGameRolePower(!TextUtils.isEmpty(bridgeRoleInfoEntity.getRoleCombat()) ? bridgeRoleInfoEntity.getRoleCombat() : "");
        mRoleInfo.setVipLevel(!TextUtils.isEmpty(bridgeRoleInfoEntity.getVipLevel()) ? bridgeRoleInfoEntity.getVipLevel() : "");
        mRoleInfo.setGameRoleBalance(!TextUtils.isEmpty(bridgeRoleInfoEntity.getBalance()) ? bridgeRoleInfoEntity.getBalance() : "");
        // The bridge's party role name fills RoleInfo's party name, while RoleInfo's own party
        // role name and id are set to "" below.
        mRoleInfo.setPartyName(!TextUtils.isEmpty(bridgeRoleInfoEntity.getPartyRoleName()) ? bridgeRoleInfoEntity.getPartyRoleName() : "");
        // The party id is the one field passed without the empty check, so a null or "" value
        // reaches RoleInfo unchanged.
        mRoleInfo.setPartyId(bridgeRoleInfoEntity.getPartyId());
        mRoleInfo.setPartyRoleName("");
        mRoleInfo.setPartyRoleId("");
        // The friend list is always a fixed string, not data taken from the bridge.
        mRoleInfo.setFriendlist("无");
        WsdkManger.getInstance(activity).setRoleInfo(mRoleInfo);
    }

    /**
     * Each Activity lifecycle call from here down is forwarded to WsdkManger for the same
     * Activity; the Activity is used only to obtain the manager instance.
     */
    @Override
    public void onResume(Activity activity) {
        WsdkManger.getInstance(activity).onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        WsdkManger.getInstance(activity).onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        WsdkManger.getInstance(activity).onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        WsdkManger.getInstance(activity).onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        WsdkManger.getInstance(activity).onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        WsdkManger.getInstance(activity).onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WsdkManger.getInstance(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        WsdkManger.getInstance(activity).onConfigurationChanged(newConfig);
    }

    /**
     * Back presses are not forwarded, so the SDK never sees them.
     */
    @Override
    public void onBackPressed(Activity activity) {

    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        WsdkManger.getInstance(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * No share URL is provided, so callers always receive null.
     */
    @Override
    public String getGameShareUrl(Activity activity) {
        return null;
    }
}
