/*
 * Reports logout as success, cancellation, or failure carrying a code and message.
 */
package com.altelin.jh.bridge.callback;

/**
 * 登出结果回调
 */
public interface IBridgeLogoutCallBack {

    void onLogoutSucess();

    void onLogoutFail(int code, String failMsg);

    void onLogoutCancel();
}
