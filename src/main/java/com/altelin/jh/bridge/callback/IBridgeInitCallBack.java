/*
 * Reports initialisation: a message on success, or a code and message on failure.
 */
package com.altelin.jh.bridge.callback;

/**
 * 初始化结果回调
 */
public interface IBridgeInitCallBack {

    void onInitSucess(String msg);

    void onInitFail(int code, String failMsg);
}
