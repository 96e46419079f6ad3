/*
 * Reports login: a BridgeAccountEntity on success, a code and message on failure, or cancellation.
 */
package com.altelin.jh.bridge.callback;

import com.altelin.jh.bridge.entity.BridgeAccountEntity;

/**
 * 登录结果回调
 */
public interface IBridgeLoginCallBack {

    void onLoginSucess(BridgeAccountEntity accountBean);

    void onLoginFail(int code, String msg);

    void onLoginCancel();
}
