/*
 * Runs a Robolectric test that launches Splash5411Activity and prints the intent it started. It
 * then drives the AYLXSDKReflection singleton through a full session: application attach and init,
 * privacy consent, SDK init, login, a payment, a role upload, logout and exit. One Game object is
 * registered as all seven listeners before any call, because AYLXSdkProxy reads its listeners back
 * from the same singleton and skips an event whose listener is null. Results arrive only as lines
 * printed by Game. Nothing is asserted, so the test passes whatever the channel reports unless a
 * call throws.
 */
package com.evlaro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.altelin.jh.bridge.callback.IBridgeAllowPrivacyAgreementCallBack;
import com.altelin.jh.bridge.callback.IBridgeExitGameCallBack;
import com.altelin.jh.bridge.callback.IBridgeInitCallBack;
import com.altelin.jh.bridge.callback.IBridgeLoginCallBack;
import com.altelin.jh.bridge.callback.IBridgeLogoutCallBack;
import com.altelin.jh.bridge.callback.IBridgePaymentCallBack;
import com.altelin.jh.bridge.callback.IBridgeUploadRoleCallBack;
import com.altelin.jh.bridge.channel.aylxreflection.AYLXSDKReflection;
import com.altelin.jh.bridge.entity.BridgeAccountEntity;
import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;
import com.evlaro.channel.sdk5144.Splash5411Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game on the AYLX bridge with the project's channel, SDK5144, run under Robolectric with the
 * project's manifest and assets. It prints what the game receives; it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        // Android starts the channel's launch screen, which hands over to the game's main activity.
        Splash5411Activity splash = Robolectric.buildActivity(Splash5411Activity.class).setup().get();
        // setup() has already run create, start and resume, so any hand-off is queued by now.
        // getNextStartedActivity removes that intent and returns null if none was started, in
        // which case getComponent throws.
        System.out.println("splash hands over to " + shadowOf(splash).getNextStartedActivity().getComponent());

        // The application Robolectric built from the manifest; below it serves as both the
        // Application and its base Context.
        Application application = RuntimeEnvironment.getApplication();
        // A plain, fully set-up Activity that is passed to every activity-level bridge call.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AYLXSDKReflection bridge = AYLXSDKReflection.getInstance();
        Game game = new Game();
        // Registration must come before the first bridge call: AYLXSdkProxy calls its listener
        // inside privacyAuthorization and init, so a later registration would miss those results.
        bridge.setSdkAllowPrivacyAgreementListener(game);
        bridge.setSdkInitListener(game);
        bridge.setSdkLoginListener(game);
        bridge.setSdkPayListener(game);
        bridge.setSdkRoleListener(game);
        bridge.setSdkLogoutListener(game);
        bridge.setSdkExitListener(game);

        // Application-level calls come first, in the order of Application.attachBaseContext then
        // onCreate, and the same object fills both parameters.
        bridge.attachBaseContext(application, application);
        bridge.initApplication(application);
        // Consent is requested before init and login; AYLXSdkProxy reports agreement at once.
        bridge.privacyAuthorization(activity);
        bridge.init(activity);
        // When AYLXSdkProxy is the channel, this ends in onLoginFail with code -1, so no account
        // is printed; the payment and role upload below are still made.
        bridge.login(activity);

        // Every field, including the amount, is set as a string, and the role id matches the role
        // submitted below.
        BridgePaymentEntity payment = new BridgePaymentEntity();
        payment.setAmountPriceAtYuan("6");
        payment.setGameServerId("1");
        payment.setRoleId("10001");
        payment.setProductId("gem_60");
        payment.setProductName("60 gems");
        payment.setOrderId("order-20261218-1");
        // When AYLXSdkProxy is the channel, this ends in onPaymentFail with code -1.
        bridge.pay(activity, payment);

        BridgeRoleInfoEntity role = new BridgeRoleInfoEntity();
        role.setServerId("1");
        role.setServerName("Server 1");
        role.setRoleId("10001");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        // The role shares server id 1 and role id 10001 with the payment; AYLXSdkProxy answers
        // with onUploadRoleFail and code -1.
        bridge.submitRoleInfo(activity, role);
        // Printed whatever the upload result is, since that result arrives only through Game.
        System.out.println("role " + role.getRoleName() + " handed to the channel");

        // Logout and exit come last, and AYLXSdkProxy reports success for both.
        bridge.logout(activity);
        bridge.exit(activity);
    }

    /**
     * The game's listeners: each prints what reached it.
     */
    static class Game implements IBridgeAllowPrivacyAgreementCallBack, IBridgeInitCallBack, IBridgeLoginCallBack,
            IBridgePaymentCallBack, IBridgeUploadRoleCallBack, IBridgeLogoutCallBack, IBridgeExitGameCallBack {

        @Override
        public void onAgreeAllowPrivacyAgreement() {
            System.out.println("privacy agreed");
        }

        @Override
        public void onRefuseAllowPrivacyAgreement() {
            System.out.println("privacy refused");
        }

        @Override
        public void onInitSucess(String msg) {
            System.out.println("init success: " + msg);
        }

        @Override
        public void onInitFail(int code, String failMsg) {
            System.out.println("init failed: " + code + " " + failMsg);
        }

        @Override
        public void onLoginSucess(BridgeAccountEntity accountBean) {
            // Assumes a non-null account; the value of getLoginExtend is printed under the label
            // login time.
            System.out.println("login success: uid=" + accountBean.getUid() + " token=" + accountBean.getToken()
                    + " login time=" + accountBean.getLoginExtend());
        }

        @Override
        public void onLoginFail(int code, String msg) {
            System.out.println("login failed: " + code + " " + msg);
        }

        @Override
        public void onLoginCancel() {
            System.out.println("login cancelled");
        }

        @Override
        public void onPaymentSucess() {
            System.out.println("payment paid");
        }

        @Override
        public void onPaymentCancel() {
            System.out.println("payment cancelled");
        }

        @Override
        public void onPaymentChecking() {
            System.out.println("payment being checked");
        }

        @Override
        public void onPaymentFail(int errCode, String errStr) {
            System.out.println("payment not paid: " + errCode + " " + errStr);
        }

        @Override
        public void onUploadRoleSucess() {
            System.out.println("role uploaded");
        }

        @Override
        public void onUploadRoleFail(int errCode, String errStr) {
            System.out.println("role upload failed: " + errCode + " " + errStr);
        }

        @Override
        public void onLogoutSucess() {
            System.out.println("logout success");
        }

        @Override
        public void onLogoutFail(int code, String failMsg) {
            System.out.println("logout failed: " + code + " " + failMsg);
        }

        @Override
        public void onLogoutCancel() {
            System.out.println("logout cancelled");
        }

        @Override
        public void onExitGameSucess() {
            System.out.println("exit success");
        }

        @Override
        public void onExitGameCancel() {
            System.out.println("exit cancelled");
        }

        @Override
        public void onExitGameFail(int code, String failMsg) {
            System.out.println("exit failed: " + code + " " + failMsg);
        }
    }
}
