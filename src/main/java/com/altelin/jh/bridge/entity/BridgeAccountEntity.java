/*
 * Plain holder of three text values from a channel's login, with no checks, so any field may stay
 * null. The bridge tests expect the very instance a channel passes to login success to reach the
 * game, and toString prints all three fields.
 */
package com.altelin.jh.bridge.entity;

/**
 * 渠道登录成功后交给游戏的账号信息
 */
public class BridgeAccountEntity {

    private String token;
    private String uid;
    private String loginExtend;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginExtend() {
        return loginExtend;
    }

    public void setLoginExtend(String loginExtend) {
        this.loginExtend = loginExtend;
    }

    @Override
    public String toString() {
        return "BridgeAccountEntity{" +
                "token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", loginExtend='" + loginExtend + '\'' +
                '}';
    }
}
