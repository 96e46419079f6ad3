/*
 * Receives a BridgeRealNameInfo on successful verification; no failure method is declared.
 */
package com.altelin.jh.bridge.callback;

import com.altelin.jh.bridge.entity.BridgeRealNameInfo;

/**
 * 实名认证结果回调
 */
public interface IBridgeAuthenticationCallBack {

    void onAuthenticationSucess(BridgeRealNameInfo mRealNameInfo);
}
