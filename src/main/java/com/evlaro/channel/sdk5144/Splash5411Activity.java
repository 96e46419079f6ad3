/*
 * Splash screen that, when the splash stops, starts the Activity whose class name is read from the
 * MAIN_ACTIVITY_NAME entry in the app's assets, inside this app's package.
 */
package com.evlaro.channel.sdk5144;

import android.content.Intent;

import com.sum.wsdk.WanSplashActivity;
import com.altelin.jh.bridge.uitl.BridgeFileUtil;

public class Splash5411Activity extends WanSplashActivity {


    @Override
    public void onSplashStop() {
        Intent intent = new Intent();
        String StrMainActivityName = BridgeFileUtil.getStrConfigFassets(this,"MAIN_ACTIVITY_NAME");
        intent.setClassName(getPackageName(),StrMainActivityName);
        startActivity(intent);
    }
}
