/*
 * Stand-in for the channel base library's LoginContants, which is not available here. It keeps
 * only what the bridge hands it: the channel user id.
 */
package com.yunyuewl.baselibrary.constant;

public class LoginContants {

    private static final LoginContants INSTANCE = new LoginContants();

    private String channelUserId;

    private LoginContants() {
    }

    public static LoginContants getInstance() {
        return INSTANCE;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }
}
