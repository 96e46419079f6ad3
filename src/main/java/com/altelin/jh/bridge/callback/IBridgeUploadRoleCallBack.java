/*
 * Reports the role-info upload: success, or failure with an error code and text.
 */
package com.altelin.jh.bridge.callback;

/**
 * 角色信息上报结果回调
 */
public interface IBridgeUploadRoleCallBack {

    void onUploadRoleSucess();

    void onUploadRoleFail(int errCode, String errStr);
}
