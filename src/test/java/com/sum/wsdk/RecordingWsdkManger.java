/*
 * Extends WsdkManger and replaces its singleton through the static "instance" field, then keeps
 * what the channel hands it: the logged-in user, the switch-user listener, the pay order and
 * resume calls. The login, switch-user and pay overrides still call super, so WsdkManger's own
 * handling runs too. onResume only records and does not call super.
 */
package com.sum.wsdk;

import android.app.Activity;

import com.sum.wsdk.domain.PayInfor;
import com.sum.wsdk.domain.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The wsdk stand-in with a record of what the channel hands it, installed as its singleton.
 */
public class RecordingWsdkManger extends WsdkManger {

    public final List<String> lifecycle = new ArrayList<>();
    public PayInfor payInfor;
    public UserInfo user;
    public SwitchUserLinstener switchUser;

    public static RecordingWsdkManger install() throws Exception {
        RecordingWsdkManger manger = new RecordingWsdkManger();
        // Set by reflection with a null receiver, since the field is static; this replaces
        // whatever object the field held before.
        Field instance = WsdkManger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, manger);
        return manger;
    }

    @Override
    public void setLoginLinstener(final LoginLinstener loginLinstener) {
        // Wraps the channel's listener so user is stored before the channel's onSuccess runs.
        super.setLoginLinstener(new LoginLinstener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                user = userInfo;
                loginLinstener.onSuccess(userInfo);
            }

            @Override
            public void onFailed(String msg) {
                loginLinstener.onFailed(msg);
            }
        });
    }

    @Override
    public void setSwitchUserLinstener(SwitchUserLinstener switchUserLinstener) {
        switchUser = switchUserLinstener;
        super.setSwitchUserLinstener(switchUserLinstener);
    }

    @Override
    public void pay(Activity activity, PayInfor payInfor) {
        this.payInfor = payInfor;
        super.pay(activity, payInfor);
    }

    @Override
    public void onResume(Activity activity) {
        // Does not call super, so WsdkManger's own resume handling is skipped.
        lifecycle.add("onResume");
    }
}
