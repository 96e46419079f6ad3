/*
 * Reports payment in four outcomes: success, cancel, still being checked, or failure with code and
 * text.
 */
package com.altelin.jh.bridge.callback;

/**
 * 支付结果回调
 */
public interface IBridgePaymentCallBack {

    void onPaymentSucess();

    void onPaymentCancel();

    void onPaymentChecking();

    void onPaymentFail(int errCode, String errStr);
}
