/*
 * Records every call a bridge makes on its channel proxy into one shared static list, so tests can
 * count calls by name or fetch the most recent one with its arguments. Each proxy method appends
 * an array holding the method name followed by the arguments as passed. privacyAuthorization and
 * init also consult the failNext flag after recording, and throw once when it is set. CALLS and
 * failNext are static, so every instance shares them and they keep their contents between tests
 * unless a test clears them. The two methods that return values answer with fixed strings.
 */
package com.altelin.jh.bridge.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.altelin.jh.bridge.entity.BridgePaymentEntity;
import com.altelin.jh.bridge.entity.BridgeRoleInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel class that the tests name in the manifest meta-data of every bridge. It records each
 * call; the tests then answer through the bridge's channel listeners as a channel would.
 */
public class TestChannel implements
        com.altelin.jh.bridge.channel.aylxreflection.IAYLXSdkProxy,
        com.altelin.jh.bridge.channel.chongqishenxinreflection.ISXYZWLSdkProxy,
        com.altelin.jh.bridge.channel.chuangxianghaisireflection.ICXHSWLSdkProxy,
        com.altelin.jh.bridge.channel.dangniwlreflection.IDNWLSdkProxy,
        com.altelin.jh.bridge.channel.dwwyreflection.IDWWYSdkProxy,
        com.altelin.jh.bridge.channel.huanyuwlreflection.IHYWLSdkProxy,
        com.altelin.jh.bridge.channel.huiwanwlreflection.IHWWLSdkProxy,
        com.altelin.jh.bridge.channel.jxzqwlreflection.IJXZQWLSdkProxy,
        com.altelin.jh.bridge.channel.jywlreflection.IJYWLSdkProxy,
        com.altelin.jh.bridge.channel.shenzhonghuitongwlreflection.ISZHTWLSdkProxy,
        com.altelin.jh.bridge.channel.wzjywlreflection.IWZJYWLSdkProxy,
        com.altelin.jh.bridge.channel.youweiwlreflection.IYWWLSdkProxy,
        com.altelin.jh.bridge.channel.youyouwlreflection.IYYWLSdkProxy,
        com.altelin.jh.bridge.channel.yunyuewlreflection.IYunYueSdkProxy,
        com.altelin.jh.bridge.channel.yzyzreflection.IYZYZSdkProxy,
        com.altelin.jh.bridge.channel.zlqywlreflection.IZLQYWLSdkProxy {

    /**
     * Each entry is {name, arg1, arg2, ...}. It is static so that calls made through any instance
     * of this class land in the same list, and nothing in this class ever clears it.
     */
    static final List<Object[]> CALLS = new ArrayList<>();

    /**
     * When set, the next privacy or init call is recorded and then throws, as a broken channel does.
     */
    static boolean failNext;

    /**
     * Varargs: a call with no arguments, such as getPromotionId, records a one-element array
     * holding only the name.
     */
    private static void record(Object... call) {
        CALLS.add(call);
    }

    /**
     * Linear scan comparing each entry's first element. For example, after init, login, login,
     * count("login") is 2, and a name never recorded gives 0.
     */
    static int count(String name) {
        int count = 0;
        for (Object[] call : CALLS) {
            if (call[0].equals(name)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Scans from the end so the newest matching call wins. It returns null when the name was never
     * recorded.
     */
    static Object[] last(String name) {
        for (int i = CALLS.size() - 1; i >= 0; i--) {
            if (CALLS.get(i)[0].equals(name)) {
                return CALLS.get(i);
            }
        }
        return null;
    }

    @Override
    public void attachBaseContext(Application context, Context base) {
        record("attachBaseContext", context, base);
    }

    @Override
    public void onApplcationConfigurationChanged(Application context, Configuration configuration) {
        record("onApplcationConfigurationChanged", context, configuration);
    }

    @Override
    public void initApplication(Application application) {
        record("initApplication", application);
    }

    @Override
    public void onTerminate(Application application) {
        record("onTerminate", application);
    }

    @Override
    public void privacyAuthorization(Activity activity) {
        // The call is recorded before the failure check, so a call that throws still shows up in
        // count and last.
        record("privacyAuthorization", activity);
        failIfAsked();
    }

    @Override
    public void init(Activity activity) {
        record("init", activity);
        failIfAsked();
    }

    /**
     * The flag is cleared before throwing, so only one call fails and the next privacy or init
     * call goes through normally. IllegalStateException is unchecked, so it can leave interface
     * methods that declare no exceptions.
     */
    private static void failIfAsked() {
        if (failNext) {
            failNext = false;
            throw new IllegalStateException("channel failed");
        }
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {
        record("handleIntent", activity, intent);
    }

    @Override
    public void queryRealname(Activity activity) {
        record("queryRealname", activity);
    }

    @Override
    public void login(Activity activity) {
        record("login", activity);
    }

    @Override
    public void logout(Activity activity) {
        record("logout", activity);
    }

    @Override
    public void exit(Activity activity) {
        record("exit", activity);
    }

    @Override
    public void pay(Activity activity, BridgePaymentEntity bridgePaymentEntity) {
        record("pay", activity, bridgePaymentEntity);
    }

    @Override
    public void setChannelData(String channelData) {
        record("setChannelData", channelData);
    }

    @Override
    public void submitRoleInfo(Activity activity, BridgeRoleInfoEntity bridgeRoleInfoEntity) {
        record("submitRoleInfo", activity, bridgeRoleInfoEntity);
    }

    @Override
    public void onResume(Activity activity) {
        record("onResume", activity);
    }

    @Override
    public void onPause(Activity activity) {
        record("onPause", activity);
    }

    @Override
    public void onStop(Activity activity) {
        record("onStop", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        record("onDestroy", activity);
    }

    @Override
    public void onStart(Activity activity) {
        record("onStart", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        record("onRestart", activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The int codes are autoboxed, so last("onActivityResult")[2] and [3] are Integer objects.
        record("onActivityResult", activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        record("onConfigurationChanged", activity, newConfig);
    }

    @Override
    public void onBackPressed(Activity activity) {
        record("onBackPressed", activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }

    @Override
    public String getGameShareUrl(Activity activity) {
        record("getGameShareUrl", activity);
        // A fixed value lets a test check that the bridge passes the channel's answer back
        // unchanged.
        return "https://share.example/game";
    }

    @Override
    public String getPromotionId() {
        record("getPromotionId");
        return "promotion-7";
    }
}
