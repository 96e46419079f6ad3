/*
 * Reports how an exit ended: success, cancel, or failure with a code and message.
 */
package com.altelin.jh.bridge.callback;

/**
 * 退出游戏结果回调
 */
public interface IBridgeExitGameCallBack {

    void onExitGameSucess();

    void onExitGameCancel();

    void onExitGameFail(int code, String failMsg);
}
