/*
 * Stand-in for the vendor SDK's splash screen, which is not available here. It shows nothing and
 * ends the splash as soon as it is created.
 */
package com.sum.wsdk;

import android.app.Activity;
import android.os.Bundle;

public class WanSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashStop();
    }

    public void onSplashStop() {
    }
}
