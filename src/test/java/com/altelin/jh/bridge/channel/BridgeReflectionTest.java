/*
 * Runs one scenario suite against each bridge singleton, reaching every bridge only by class name
 * and reflection, so bridges with differing method sets share the same tests. setUp resets the
 * singleton and TestChannel's static log, names TestChannel under the bridge's meta-data key,
 * builds an activity and registers one Game as every listener the bridge accepts. Each test then
 * calls game-facing methods, inspects what TestChannel recorded, answers through the bridge's
 * getSdkChannel wrappers and compares the ordered event strings Game received. Features only some
 * bridges offer are exercised only when has finds the method.
 */
package com.altelin.jh.bridge.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.altelin.jh.bridge.callback.IBridgeAllowPrivacyAgreementCallBack;
import com.altelin.jh.bridge.callback.IBridgeAuthenticationCallBack;
import com.altelin.jh.bridge.callback.IBridgeEntryGmFunctionCallback;
import com.altelin.jh.bridge.callback.IBridgeExitGameCallBack;
import com.altelin.jh.bridge.callback.IBridgeInitCallBack;
import com.altelin.jh.bridge.callback.IBridgeLoginCallBack;
import com.altelin.jh.bridge.callback.IBridgeLogoutCallBack;
import com.altelin.jh.bridge.callback.IBridgePaymentCallBack;
import com.altelin.jh.bridge.callback.IBridgeUploadRoleCallBack;
import com.altelin.jh.bridge.entity.BridgeAccountEntity;
import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRealNameInfo;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Calls each of the 16 bridges as a game does and answers as a channel does: through TestChannel
 * named in the meta-data, or through the bundled default.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BridgeReflectionTest {

    /**
     * Each row gives the bridge class relative to com.altelin.jh.bridge.channel and the meta-data
     * key under which the channel class is named for that bridge; name = "{0}" labels every run
     * with the first column.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> bridges() {
        return Arrays.asList(new Object[][]{
                {"aylxreflection.AYLXSDKReflection", "AYLX_CLASS_MAIN"},
                {"chongqishenxinreflection.SXYZWLSDKReflection", "SXYZ_CLASS_MAIN"},
                {"chuangxianghaisireflection.CXHSWLSDKReflection", "CHUANGXIANGHAISIWL_CLASS_MAIN"},
                {"dangniwlreflection.DNWLSDKReflection", "DANGNIWL_CLASS_MAIN"},
                {"dwwyreflection.DWWYSDKReflection", "DEWANWANGYOUWL_CLASS_MAIN"},
                {"huanyuwlreflection.HYWLSDKReflection", "HUANYUWL_CLASS_MAIN"},
                {"huiwanwlreflection.HWWLSDKReflection", "HUIWANWL_CLASS_MAIN"},
                {"jxzqwlreflection.JXZQWLSDKReflection", "JIANGXIZHANGQUWL_CLASS_MAIN"},
                {"jywlreflection.JYWLSDKReflection", "JYWL_CLASS_MAIN"},
                {"shenzhonghuitongwlreflection.SZHTWLSDKReflection", "SZHTWL_CLASS_MAIN"},
                {"wzjywlreflection.WZJYWLSDKReflection", "WENZHOUJIUYOUWL_CLASS_MAIN"},
                {"youweiwlreflection.YWWLSDKReflection", "YWKJ_CLASS_MAIN"},
                {"youyouwlreflection.YYWLSDKReflection", "YOUYOUWL_CLASS_MAIN"},
                {"yunyuewlreflection.YunYueSDKReflection", "YUNYUE_CLASS_MAIN"},
                {"yzyzreflection.YZYZSDKReflection", "YZYZ_CLASS_MAIN"},
                {"zlqywlreflection.ZLQYWLSDKReflection", "ZHANGLEQUYOUWL_CLASS_MAIN"},
        });
    }

    private final String bridgeName;
    private final String metaKey;
    /**
     * The bridge singleton under test; it outlives each test, which is why setUp resets it.
     */
    private Object bridge;
    private Application application;
    private Activity activity;
    /**
     * Receives every listener callback; it is replaced in each setUp, so its events start empty.
     */
    private Game game;

    public BridgeReflectionTest(String bridgeName, String metaKey) {
        // Prefixes the package, e.g. "yzyzreflection.YZYZSDKReflection" becomes
        // com.altelin.jh.bridge.channel.yzyzreflection.YZYZSDKReflection.
        this.bridgeName = "com.altelin.jh.bridge.channel." + bridgeName;
        this.metaKey = metaKey;
    }

    @Before
    public void setUp() throws Exception {
        // getInstance is static, so it is invoked with a null receiver; the returned object is the
        // same one earlier tests used, so reset clears it before anything else touches it.
        bridge = Class.forName(bridgeName).getMethod("getInstance").invoke(null);
        reset(bridge);
        // TestChannel keeps its call log and failure flag in static fields, which would otherwise
        // carry over from the previous test or bridge.
        TestChannel.CALLS.clear();
        TestChannel.failNext = false;
        application = RuntimeEnvironment.getApplication();
        // TestChannel is named before the first bridge call; tests that want the bundled default
        // or an unloadable class rename or drop it themselves.
        nameChannel(TestChannel.class.getName());
        // setup() takes the Robolectric activity through its create, start and resume callbacks
        // before tests use it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new Game();
        // A bridge may lack some of these setters, so each is tried only if has finds it; Game
        // implements all the callback interfaces, so the one object passes whichever parameter
        // type call checks.
        for (String setter : new String[]{"setSdkAllowPrivacyAgreementListener", "setSdkInitListener",
                "setSdkLoginListener", "setSdkPayListener", "setSdkRoleListener", "setSdkExitListener",
                "setSdkLogoutListener", "setSDKRealnameListener", "setSdkChannelEntryGmFunctionCallback"}) {
            if (has(setter)) {
                call(setter, game);
            }
        }
    }

    /**
     * The bridges are process-wide singletons: this gives a test a fresh one.
     */
    public static void reset(Object bridge) throws IllegalAccessException {
        // Walks only the bridge class's own declared fields, so fields inherited from a superclass
        // keep their values; static and final fields are left alone too.
        for (Field field : bridge.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                // A boolean field cannot hold null, so it is set to false; every other non-static,
                // non-final field is set to null.
                field.set(bridge, field.getType() == boolean.class ? false : null);
            }
        }
    }

    /**
     * Names the channel class in the manifest meta-data, as a channel package does; null names none.
     */
    private void nameChannel(String className) {
        // Edits the meta-data Robolectric's shadow package manager holds for this app, so a later
        // manifest lookup in the same test sees the change.
        Bundle metaData = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData;
        // AYLX_CLASS_MAIN is cleared for every bridge, not only AYLX; for the AYLX run it equals
        // metaKey, and the second remove does nothing.
        metaData.remove("AYLX_CLASS_MAIN");
        metaData.remove(metaKey);
        // With null, neither key is set, so the bridge is left with no channel class named.
        if (className != null) {
            metaData.putString(metaKey, className);
        }
    }

    /**
     * Matches by name alone among public methods, inherited ones included, so it says nothing
     * about parameters; call still has to find a fitting overload.
     */
    private boolean has(String name) {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the bridge's public method of that name whose parameters take the arguments.
     */
    private Object call(String name, Object... args) throws Exception {
        // The label lets a parameter mismatch skip straight to the next candidate method instead
        // of only leaving the inner loop.
        search:
        for (Method method : bridge.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || types.length != args.length) {
                continue;
            }
            for (int i = 0; i < types.length; i++) {
                // Arguments arrive boxed through varargs, so an int parameter is checked against
                // Integer; no other primitive is mapped, so such a parameter never matches. A null
                // argument fails isInstance and so matches no method.
                Class<?> type = types[i] == int.class ? Integer.class : types[i];
                if (!type.isInstance(args[i])) {
                    continue search;
                }
            }
            try {
                // The first method that fits wins, in the order getMethods returns, which is not
                // fixed; overloads therefore have to differ in a way isInstance can tell apart.
                return method.invoke(bridge, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so a test sees the bridge's own exception rather
                // than InvocationTargetException.
                throw (Exception) e.getCause();
            }
        }
        // Reached when no public method has this name, this argument count and parameter types
        // that accept the arguments.
        throw new NoSuchMethodException(name);
    }

    /**
     * The channel-facing wrapper that a channel reports through.
     */
    @SuppressWarnings("unchecked")
    private <T> T channel(String listener) throws Exception {
        // channel("InitListener") calls getSdkChannelInitListener(); the cast is unchecked, so a
        // wrong T shows up as ClassCastException where the result is assigned.
        return (T) call("getSdkChannel" + listener);
    }

    @Test
    public void applicationLifecycleReachesTheChannel() throws Exception {
        Configuration configuration = new Configuration();
        // Cleared first, so the assertSame below proves this attachBaseContext call reached
        // MultiDex.install.
        MultiDex.installed = null;
        // The Context cast only affects the compile-time type; call matches on runtime classes, so
        // the application fits both parameters.
        call("attachBaseContext", application, (Context) application);
        assertSame(application, MultiDex.installed);
        call("initApplication", application);
        // With an Application as first argument, only the Application overload fits, since
        // isInstance rejects it for an Activity parameter; the channel therefore records
        // onApplcationConfigurationChanged.
        call("onConfigurationChanged", application, configuration);
        call("onTerminate", application);

        // TestChannel.last returns the latest recorded call as an array whose slot 0 is the method
        // name and whose later slots are the arguments in order, so [1] is the first argument.
        assertSame(application, TestChannel.last("attachBaseContext")[1]);
        assertSame(application, TestChannel.last("initApplication")[1]);
        assertSame(configuration, TestChannel.last("onApplcationConfigurationChanged")[2]);
        assertSame(application, TestChannel.last("onTerminate")[1]);
    }

    @Test
    public void privacyIsForwardedOnceUntilTheChannelAnswers() throws Exception {
        // The second request comes while the first is still unanswered, and it is expected not to
        // reach the channel.
        call("privacyAuthorization", activity);
        call("privacyAuthorization", activity);
        assertEquals(1, TestChannel.count("privacyAuthorization"));

        // A refusal counts as an answer, so the next request is forwarded again, giving two in
        // all.
        this.<IBridgeAllowPrivacyAgreementCallBack>channel("AllowPrivacyAgreementListener").onRefuseAllowPrivacyAgreement();
        call("privacyAuthorization", activity);
        this.<IBridgeAllowPrivacyAgreementCallBack>channel("AllowPrivacyAgreementListener").onAgreeAllowPrivacyAgreement();

        assertEquals(2, TestChannel.count("privacyAuthorization"));
        assertEquals(Arrays.asList("refusePrivacy", "agreePrivacy"), game.events);
    }

    @Test
    public void initIsForwardedOnceUntilTheChannelAnswers() throws Exception {
        call("init", activity);
        call("init", activity);
        assertEquals(1, TestChannel.count("init"));

        // As with privacy, a failure answer frees init to be forwarded again, not only a success.
        this.<IBridgeInitCallBack>channel("InitListener").onInitFail(3, "no network");
        call("init", activity);
        this.<IBridgeInitCallBack>channel("InitListener").onInitSucess("ready");

        assertEquals(2, TestChannel.count("init"));
        assertEquals(Arrays.asList("initFail:3:no network", "initSucess:ready"), game.events);
    }

    @Test
    public void privacyAndInitThatTheChannelFailsCanBeAskedAgain() throws Exception {
        // failNext is set before each pair so that TestChannel fails the first call; both calls of
        // each pair must still arrive, so a failed forward must not leave the request counted as
        // pending.
        TestChannel.failNext = true;
        call("privacyAuthorization", activity);
        call("privacyAuthorization", activity);
        TestChannel.failNext = true;
        call("init", activity);
        call("init", activity);

        assertEquals(2, TestChannel.count("privacyAuthorization"));
        assertEquals(2, TestChannel.count("init"));
    }

    @Test
    public void loginAskedBeforeInitIsReplayedWhenInitSucceeds() throws Exception {
        // Asked before init, login is expected to be held rather than forwarded, and sent on once
        // the channel reports init success.
        call("login", activity);
        assertEquals(0, TestChannel.count("login"));

        call("init", activity);
        this.<IBridgeInitCallBack>channel("InitListener").onInitSucess("ready");

        assertEquals(1, TestChannel.count("login"));
    }

    @Test
    public void loginIsBlockedWhileLoggedInAndFreedByFailCancelAndLogout() throws Exception {
        call("init", activity);
        this.<IBridgeInitCallBack>channel("InitListener").onInitSucess("ready");
        IBridgeLoginCallBack login = channel("LoginListener");

        // Trace of forwarded logins: after the fail the count is 1, after the cancel 2, after the
        // success 3. The login right after the success is blocked, so the count stays 3, and the
        // one after logout makes 4.
        call("login", activity);
        login.onLoginFail(7, "wrong password");
        call("login", activity);
        login.onLoginCancel();
        call("login", activity);
        BridgeAccountEntity account = new BridgeAccountEntity();
        account.setUid("u1");
        login.onLoginSucess(account);
        call("login", activity);
        assertEquals(3, TestChannel.count("login"));

        this.<IBridgeLogoutCallBack>channel("LogoutListener").onLogoutSucess();
        call("login", activity);

        assertEquals(4, TestChannel.count("login"));
        // The game must get the exact account object the channel passed to onLoginSucess.
        assertSame(account, game.account);
        assertEquals(Arrays.asList("initSucess:ready", "loginFail:7:wrong password", "loginCancel",
                "loginSucess", "logoutSucess"), game.events);
    }

    @Test
    public void paymentReachesTheChannelAndItsResultsReachTheGame() throws Exception {
        BridgePaymentEntity payment = new BridgePaymentEntity();
        payment.setOrderId("order-1");
        call("pay", activity, payment);
        // Slot 2 of the recorded pay call is the payment, because slot 1 is the activity.
        assertSame(payment, TestChannel.last("pay")[2]);

        IBridgePaymentCallBack pay = channel("PayListener");
        // Each payment outcome is relayed to the game in the order the channel reports it, with
        // nothing blocked between them.
        pay.onPaymentSucess();
        pay.onPaymentCancel();
        pay.onPaymentChecking();
        pay.onPaymentFail(9, "declined");

        assertEquals(Arrays.asList("paySucess", "payCancel", "payChecking", "payFail:9:declined"), game.events);
    }

    @Test
    public void roleRealnameLogoutAndExitAreForwardedAndAnswered() throws Exception {
        BridgeRoleInfoEntity role = new BridgeRoleInfoEntity();
        role.setRoleId("r1");
        // Role submission, realname query, logout and exit are each forwarded exactly once per
        // call.
        call("submitRoleInfo", activity, role);
        call("queryRealname", activity);
        call("logout", activity);
        call("exit", activity);
        assertSame(role, TestChannel.last("submitRoleInfo")[2]);
        assertEquals(1, TestChannel.count("queryRealname"));
        assertEquals(1, TestChannel.count("logout"));
        assertEquals(1, TestChannel.count("exit"));

        IBridgeUploadRoleCallBack roleListener = channel("RoleListener");
        roleListener.onUploadRoleSucess();
        roleListener.onUploadRoleFail(4, "bad role");
        BridgeRealNameInfo realName = new BridgeRealNameInfo();
        // The realname result is relayed as the same BridgeRealNameInfo object, which assertSame
        // checks below.
        this.<IBridgeAuthenticationCallBack>channel("AuthenticationListener").onAuthenticationSucess(realName);
        IBridgeLogoutCallBack logout = channel("LogoutListener");
        logout.onLogoutFail(5, "busy");
        logout.onLogoutCancel();
        IBridgeExitGameCallBack exit = channel("ExitListener");
        exit.onExitGameCancel();
        exit.onExitGameFail(6, "no");
        exit.onExitGameSucess();

        assertSame(realName, game.realName);
        assertEquals(Arrays.asList("roleSucess", "roleFail:4:bad role", "realName", "logoutFail:5:busy",
                "logoutCancel", "exitCancel", "exitFail:6:no", "exitSucess"), game.events);
    }

    @Test
    public void activityCallsAreForwarded() throws Exception {
        Intent intent = new Intent("news");
        Configuration configuration = new Configuration();
        String[] permissions = {"android.permission.CAMERA"};
        int[] grants = {0};
        // Lifecycle calls that take only the activity; the method name doubles as the assertion
        // message, so a failure says which one broke.
        for (String name : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onBackPressed"}) {
            call(name, activity);
            assertSame(name, activity, TestChannel.last(name)[1]);
        }
        call("handleIntent", activity, intent);
        call("onActivityResult", activity, 11, 22, intent);
        call("onRequestPermissionsResult", activity, 33, permissions, grants);
        call("onConfigurationChanged", activity, configuration);

        assertSame(intent, TestChannel.last("handleIntent")[2]);
        // Comparing as lists checks the name and every argument: boxed ints compare by value,
        // while the permissions and grants arrays compare by identity, so the channel must get the
        // very arrays passed in.
        assertEquals(Arrays.asList("onActivityResult", activity, 11, 22, intent),
                Arrays.asList(TestChannel.last("onActivityResult")));
        assertEquals(Arrays.asList("onRequestPermissionsResult", activity, 33, permissions, grants),
                Arrays.asList(TestChannel.last("onRequestPermissionsResult")));
        assertSame(configuration, TestChannel.last("onConfigurationChanged")[2]);
    }

    @Test
    public void channelDataUserIdShareUrlPromotionAndGmFunction() throws Exception {
        call("initApplication", application);
        if (has("setChannelData")) {
            call("setChannelData", "{\"channel\":1}");
            assertEquals("{\"channel\":1}", call("getChannelData"));
            // YWWL keeps the data to itself; the others hand it on to their channel.
            assertEquals(bridgeName.contains("YWWL") ? 0 : 1, TestChannel.count("setChannelData"));
        }
        if (has("setChannelUserId")) {
            call("setChannelUserId", "cu-42");
            // The constants singleton lives under one of two package roots chosen by bridge name;
            // its private channelUserId field is read reflectively to confirm that
            // setChannelUserId stored the value there.
            String constants = bridgeName.contains("YunYue") ? "com.yunyuewl" : "com.mch";
            Class<?> loginContants = Class.forName(constants + ".baselibrary.constant.LoginContants");
            Object instance = loginContants.getMethod("getInstance").invoke(null);
            Field channelUserId = loginContants.getDeclaredField("channelUserId");
            channelUserId.setAccessible(true);
            assertEquals("cu-42", channelUserId.get(instance));
        }
        if (has("getGameShareUrlProxy")) {
            // The expected share URL and promotion id are the values TestChannel returns, which
            // the bridge passes through unchanged.
            assertEquals("https://share.example/game", call("getGameShareUrlProxy", activity));
        }
        if (has("getPromotionId")) {
            assertEquals("promotion-7", call("getPromotionId"));
        }
        if (has("getSdkChannelEntryGmFunctionCallback")) {
            // Only the GM callback fires in this test, so events holds exactly one entry.
            this.<IBridgeEntryGmFunctionCallback>channel("EntryGmFunctionCallback").onEntryGmFunction(activity);
            assertEquals(Arrays.asList("gm"), game.events);
        }
    }

    @Test
    public void bundledDefaultChannelAnswersWhenTheManifestNamesNone() throws Exception {
        // With no class named, the bundled default proxy answers: TestChannel records nothing, and
        // the game sees the default's fixed replies in call order. queryRealname and onResume add
        // no event, since the default does nothing for them.
        nameChannel(null);
        call("privacyAuthorization", activity);
        call("init", activity);
        call("login", activity);
        call("pay", activity, new BridgePaymentEntity());
        call("submitRoleInfo", activity, new BridgeRoleInfoEntity());
        call("logout", activity);
        call("exit", activity);
        call("queryRealname", activity);
        call("onResume", activity);

        assertTrue(TestChannel.CALLS.isEmpty());
        assertEquals(Arrays.asList("agreePrivacy", "initSucess:初始化完成", "loginFail:-1:未接入渠道SDK,无法登录",
                "payFail:-1:未接入渠道SDK,无法支付", "roleFail:-1:未接入渠道SDK,无法上报角色信息",
                "logoutSucess", "exitSucess"), game.events);
        // The default gives null for the share URL and an empty promotion id, unlike TestChannel's
        // values.
        if (has("getGameShareUrlProxy")) {
            assertNull(call("getGameShareUrlProxy", activity));
        }
        if (has("getPromotionId")) {
            assertEquals("", call("getPromotionId"));
        }
    }

    @Test
    public void manifestWithoutMetaDataUsesTheBundledDefault() throws Exception {
        // Drops the whole meta-data bundle, not just a key, so the bridge has no meta-data at all
        // and must still fall back to the default.
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = null;
        call("privacyAuthorization", activity);
        call("init", activity);

        assertEquals(Arrays.asList("agreePrivacy", "initSucess:初始化完成"), game.events);
    }

    @Test
    public void channelThatCannotBeLoadedLeavesEveryCallSkipped() throws Exception {
        // A class name that cannot be loaded, so no call reaches any channel and the game gets no
        // events.
        nameChannel("com.example.missing.Channel");
        // Cleared so that only log lines from this test are searched.
        ShadowLog.clear();
        call("initApplication", application);
        call("init", activity);
        call("init", activity);
        call("onResume", activity);

        assertTrue(game.events.isEmpty());
        boolean logged = false;
        boolean repeat = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Both flags OR-accumulate over every log line; the load failure must be logged at
            // least once.
            logged |= item.msg.contains("libInterface load fail");
            repeat |= item.msg.contains("Repeat call");
        }
        assertTrue(logged);
        // The init that could not be forwarded does not hold back the next one.
        assertFalse(repeat);
    }

    @Test
    public void resultsFromAnotherThreadReachTheGameOnTheMainThread() throws Exception {
        call("onResume", activity);
        // The wrappers are fetched on the main thread first; only the callbacks themselves run on
        // channelThread.
        final IBridgeAllowPrivacyAgreementCallBack privacy = channel("AllowPrivacyAgreementListener");
        final IBridgeInitCallBack init = channel("InitListener");
        final IBridgeLoginCallBack login = channel("LoginListener");
        final IBridgePaymentCallBack pay = channel("PayListener");
        final IBridgeUploadRoleCallBack role = channel("RoleListener");
        final IBridgeAuthenticationCallBack realName = channel("AuthenticationListener");
        final IBridgeLogoutCallBack logout = channel("LogoutListener");
        final IBridgeExitGameCallBack exit = channel("ExitListener");
        Thread channelThread = new Thread(new Runnable() {
            @Override
            public void run() {
                privacy.onAgreeAllowPrivacyAgreement();
                init.onInitSucess("ready");
                login.onLoginSucess(new BridgeAccountEntity());
                pay.onPaymentSucess();
                role.onUploadRoleSucess();
                realName.onAuthenticationSucess(new BridgeRealNameInfo());
                logout.onLogoutSucess();
                exit.onExitGameSucess();
            }
        });
        channelThread.start();
        // join makes sure every callback has been issued before the main looper is drained.
        channelThread.join();
        // Runs everything queued on the main looper, so results posted there from channelThread
        // reach the game before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("agreePrivacy", "initSucess:ready", "loginSucess", "paySucess", "roleSucess",
                "realName", "logoutSucess", "exitSucess"), game.events);
        // allOnMain stays true only if every event ran on the main looper.
        assertTrue(game.allOnMain);
    }

    /**
     * The game's side: every listener records what reached it and whether it ran on the main thread.
     */
    public static class Game implements IBridgeAllowPrivacyAgreementCallBack, IBridgeInitCallBack, IBridgeLoginCallBack,
            IBridgePaymentCallBack, IBridgeUploadRoleCallBack, IBridgeExitGameCallBack, IBridgeLogoutCallBack,
            IBridgeAuthenticationCallBack, IBridgeEntryGmFunctionCallback {

        /**
         * Ordered record of each callback as a short string, e.g. onInitFail(3, "no network") adds
         * initFail:3:no network.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * Starts true and is ANDed by each event, so one callback off the main thread makes it
         * false for the rest of the test.
         */
        boolean allOnMain = true;
        /**
         * Set by onLoginSucess before its event is recorded.
         */
        public BridgeAccountEntity account;
        BridgeRealNameInfo realName;

        private void event(String event) {
            events.add(event);
            // Compares the calling thread's looper with the main looper; a plain background thread
            // has no looper, so myLooper() is null and the check fails.
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onAgreeAllowPrivacyAgreement() {
            event("agreePrivacy");
        }

        @Override
        public void onRefuseAllowPrivacyAgreement() {
            event("refusePrivacy");
        }

        @Override
        public void onInitSucess(String msg) {
            event("initSucess:" + msg);
        }

        @Override
        public void onInitFail(int code, String failMsg) {
            event("initFail:" + code + ":" + failMsg);
        }

        @Override
        public void onLoginSucess(BridgeAccountEntity accountBean) {
            account = accountBean;
            event("loginSucess");
        }

        @Override
        public void onLoginFail(int code, String msg) {
            event("loginFail:" + code + ":" + msg);
        }

        @Override
        public void onLoginCancel() {
            event("loginCancel");
        }

        @Override
        public void onPaymentSucess() {
            event("paySucess");
        }

        @Override
        public void onPaymentCancel() {
            event("payCancel");
        }

        @Override
        public void onPaymentChecking() {
            event("payChecking");
        }

        @Override
        public void onPaymentFail(int errCode, String errStr) {
            event("payFail:" + errCode + ":" + errStr);
        }

        @Override
        public void onUploadRoleSucess() {
            event("roleSucess");
        }

        @Override
        public void onUploadRoleFail(int errCode, String errStr) {
            event("roleFail:" + errCode + ":" + errStr);
        }

        @Override
        public void onExitGameSucess() {
            event("exitSucess");
        }

        @Override
        public void onExitGameCancel() {
            event("exitCancel");
        }

        @Override
        public void onExitGameFail(int code, String failMsg) {
            event("exitFail:" + code + ":" + failMsg);
        }

        @Override
        public void onLogoutSucess() {
            event("logoutSucess");
        }

        @Override
        public void onLogoutFail(int code, String failMsg) {
            event("logoutFail:" + code + ":" + failMsg);
        }

        @Override
        public void onLogoutCancel() {
            event("logoutCancel");
        }

        @Override
        public void onAuthenticationSucess(BridgeRealNameInfo mRealNameInfo) {
            realName = mRealNameInfo;
            event("realName");
        }

        @Override
        public void onEntryGmFunction(Context context) {
            event("gm");
        }
    }
}
