/*
 * Receives the result of the privacy prompt, either agreement or refusal.
 */
package com.altelin.jh.bridge.callback;

/**
 * 隐私协议授权结果回调
 */
public interface IBridgeAllowPrivacyAgreementCallBack {

    void onAgreeAllowPrivacyAgreement();

    void onRefuseAllowPrivacyAgreement();
}
