/*
 * Stand-in for the vendor's sign-in and billing SDK manager, which is not available here. It only
 * lets the channel code run: init succeeds, login signs in a guest user made on the spot, logout
 * and the exit dialog succeed, and pay never succeeds (the order is always reported unpaid).
 * Lifecycle calls have nothing to do.
 */
package com.sum.wsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.sum.wsdk.domain.PayInfor;
import com.sum.wsdk.domain.RoleInfo;
import com.sum.wsdk.domain.UserInfo;

import java.util.UUID;

public class WsdkManger {

    public interface InitLinstener {
        void onSuccess();

        void onFailed();
    }

    public interface LoginLinstener {
        void onSuccess(UserInfo userInfo);

        void onFailed(String msg);
    }

    public interface LoginOutLinstener {
        void onSuccess();

        void onFailed();
    }

    public interface SwitchUserLinstener {
        void onSuccess(UserInfo userInfo);

        void onFailed();
    }

    public interface PayLinstener {
        void onSuccess(String orderId);

        void onCancel(String orderId);

        void onFailed(String orderId);
    }

    public interface ExitLinstener {
        void onSuccess();

        void onFailed();
    }

    private static WsdkManger instance;

    private InitLinstener initLinstener;
    private LoginLinstener loginLinstener;
    private LoginOutLinstener loginOutLinstener;
    private SwitchUserLinstener switchUserLinstener;
    private PayLinstener payLinstener;
    private ExitLinstener exitLinstener;
    private RoleInfo roleInfo;

    WsdkManger() {
    }

    public static synchronized WsdkManger getInstance(Activity activity) {
        if (instance == null) {
            instance = new WsdkManger();
        }
        return instance;
    }

    public void setInitLinstener(InitLinstener initLinstener) {
        this.initLinstener = initLinstener;
    }

    public void setLoginLinstener(LoginLinstener loginLinstener) {
        this.loginLinstener = loginLinstener;
    }

    public void setLoginOutLinstener(LoginOutLinstener loginOutLinstener) {
        this.loginOutLinstener = loginOutLinstener;
    }

    public void setSwitchUserLinstener(SwitchUserLinstener switchUserLinstener) {
        this.switchUserLinstener = switchUserLinstener;
    }

    public void setPayLinstener(PayLinstener payLinstener) {
        this.payLinstener = payLinstener;
    }

    public void setExitLinstener(ExitLinstener exitLinstener) {
        this.exitLinstener = exitLinstener;
    }

    public void init(Activity activity) {
        if (initLinstener != null) {
            initLinstener.onSuccess();
        }
    }

    public void login(Activity activity) {
        // A guest account is made for every login.
        UserInfo userInfo = new UserInfo("guest_" + UUID.randomUUID().toString().substring(0, 8),
                UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis() / 1000));
        if (loginLinstener != null) {
            loginLinstener.onSuccess(userInfo);
        }
    }

    public void LoginOut(Activity activity) {
        if (loginOutLinstener != null) {
            loginOutLinstener.onSuccess();
        }
    }

    public void showExitDialod(Activity activity) {
        if (exitLinstener != null) {
            exitLinstener.onSuccess();
        }
    }

    public void pay(Activity activity, PayInfor payInfor) {
        // There is no billing here, so the order is never paid.
        if (payLinstener != null) {
            payLinstener.onFailed(payInfor.getCpOrderID());
        }
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
