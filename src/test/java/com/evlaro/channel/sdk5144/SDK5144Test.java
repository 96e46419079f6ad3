/*
 * Drives the AYLX channel end to end through AYLXSDKReflection, with a RecordingWsdkManger
 * installed as the wsdk singleton. The tests check both what the game's listener hears and what
 * wsdk receives. setUp resets the bridge, installs the recorder, wires one Game to every listener
 * and runs initApplication, so each test starts from the same state. Tests that need the channel's
 * wsdk listeners call init first; initialised clears the events init produces, so later assertions
 * see only the call under test. Values on wsdk objects are read by reflection.
 */
package com.evlaro.channel.sdk5144;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.altelin.jh.bridge.channel.BridgeReflectionTest;
import com.altelin.jh.bridge.channel.aylxreflection.AYLXSDKReflection;
import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;
import com.sum.wsdk.RecordingWsdkManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/**
 * The AYLX channel as a game reaches it: through AYLXSDKReflection, which loads SDK5144 from the
 * project's manifest, over the wsdk stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SDK5144Test {

    private AYLXSDKReflection bridge;
    private Activity activity;
    private BridgeReflectionTest.Game game;
    private RecordingWsdkManger wsdk;

    @Before
    public void setUp() throws Exception {
        bridge = AYLXSDKReflection.getInstance();
        // The bridge is a process-wide singleton; resetting it keeps listeners and state from
        // earlier tests from carrying over.
        BridgeReflectionTest.reset(bridge);
        // Installed before initApplication and init, so the bridge's later wsdk calls reach the
        // recorder.
        wsdk = RecordingWsdkManger.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new BridgeReflectionTest.Game();
        bridge.setSdkAllowPrivacyAgreementListener(game);
        bridge.setSdkInitListener(game);
        bridge.setSdkLoginListener(game);
        bridge.setSdkPayListener(game);
        bridge.setSdkRoleListener(game);
        bridge.setSdkLogoutListener(game);
        bridge.setSdkExitListener(game);
        bridge.initApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads a field of a wsdk object, which offers no getters for what the channel sets.
     */
    private static Object field(Object target, String name) throws Exception {
        // Walks up the class chain because getDeclaredField sees only fields declared on that
        // exact class. It throws NoSuchFieldException only after the superclass of Object, which
        // is null, ends the loop.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Init registers the channel's wsdk listeners, as a game's start does.
     */
    private void initialised() {
        bridge.init(activity);
        game.events.clear();
    }

    private String lastEvent() {
        // Throws IndexOutOfBoundsException if the game has heard no events.
        return game.events.get(game.events.size() - 1);
    }

    @Test
    public void privacyIsAgreedAndInitSucceeds() {
        bridge.privacyAuthorization(activity);
        bridge.init(activity);

        assertEquals(Arrays.asList("agreePrivacy", "initSucess:初始化完成"), game.events);
    }

    @Test
    public void loginGivesTheGameTheWsdkUsersAccount() {
        bridge.init(activity);
        bridge.login(activity);

        assertEquals("loginSucess", lastEvent());
        assertNotNull(wsdk.user);
        // Expected mapping from the wsdk user to the game account: token to token, username to
        // uid, login_time to loginExtend.
        assertEquals(wsdk.user.getToken(), game.account.getToken());
        assertEquals(wsdk.user.getUsername(), game.account.getUid());
        assertEquals(wsdk.user.getLogin_time(), game.account.getLoginExtend());
    }

    @Test
    public void logoutAndSwitchUserLogTheGameOutSoItCanLogInAgain() {
        bridge.init(activity);
        bridge.login(activity);
        game.events.clear();
        bridge.logout(activity);
        assertEquals(Arrays.asList("logoutSucess"), game.events);
        bridge.login(activity);
        assertEquals("loginSucess", lastEvent());

        game.events.clear();
        // Plays wsdk reporting a user switch by calling the listener the channel registered, which
        // the recorder captured. The game is expected to hear logout and then, on the next login,
        // login.
        wsdk.switchUser.onSuccess(wsdk.user);
        bridge.login(activity);

        assertEquals(Arrays.asList("logoutSucess", "loginSucess"), game.events);
    }

    @Test
    public void payHandsWsdkTheMappedOrderAndTheUnpaidAnswerReachesTheGame() throws Exception {
        BridgePaymentEntity payment = new BridgePaymentEntity();
        payment.setAmountPriceAtYuan("6.5");
        payment.setGameServerId("s1");
        payment.setGameServerName("Server 1");
        payment.setRoleId("r1");
        payment.setRoleName("Hero");
        payment.setProductId("gem60");
        payment.setProductName("60 gems");
        payment.setOrderId("order-9");
        initialised();
        bridge.pay(activity, payment);

        // The pay answer is expected as a single failure event carrying -1 and the game's own
        // order id.
        assertEquals(Collections.singletonList("payFail:-1:order-9"), game.events);
        Object order = wsdk.payInfor;
        // The yuan string "6.5" is expected to arrive as the double 6.5, compared exactly with a
        // delta of 0. The count is always 1.
        assertEquals(6.5, (double) field(order, "amount"), 0);
        assertEquals(1, field(order, "count"));
        // Fields the payment entity does not supply are expected as empty strings.
        String[][] expected = {{"serverId", "s1"}, {"serverName", "Server 1"}, {"roleId", "r1"},
                {"roleName", "Hero"}, {"goodsID", "gem60"}, {"goodsName", "60 gems"}, {"cpOrderID", "order-9"},
                {"goodsdesc", ""}, {"extrasParams", ""}, {"userLevel", ""}, {"vipLevel", ""},
                {"gameRoleBalance", ""}, {"partyName", ""}};
        for (String[] pair : expected) {
            assertEquals(pair[0], pair[1], field(order, pair[0]));
        }
    }

    @Test
    public void roleUploadHandsWsdkTheMappedRole() throws Exception {
        BridgeRoleInfoEntity role = new BridgeRoleInfoEntity();
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("30");
        role.setVipLevel("2");
        role.setPartyId("p7");
        bridge.submitRoleInfo(activity, role);

        // Read from wsdk's own roleInfo field, because the recorder does not override role
        // submission.
        Object kept = field(wsdk, "roleInfo");
        String[][] expected = {{"serverId", "s1"}, {"serverName", "Server 1"}, {"roleId", "r1"},
                {"roleName", "Hero"}, {"roleLevel", "30"}, {"vipLevel", "2"}, {"partyId", "p7"},
                {"profession", ""}, {"gameRolePower", ""}, {"partyName", ""}, {"partyRoleId", ""},
                {"friendlist", "无"}};
        for (String[] pair : expected) {
            assertEquals(pair[0], pair[1], field(kept, pair[0]));
        }
    }

    @Test
    public void exitIsAnsweredAndLifecycleReachesWsdk() {
        initialised();
        bridge.exit(activity);
        bridge.onResume(activity);

        assertEquals(Collections.singletonList("exitSucess"), game.events);
        // The recorder logs only onResume, so this list can never hold other lifecycle names.
        assertEquals(Collections.singletonList("onResume"), wsdk.lifecycle);
    }
}
