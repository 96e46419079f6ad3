/*
 * Starts Splash5411Activity under Robolectric and checks that the first activity it launches is
 * UnityPlayerActivity in this package, the main activity named in the assets config.
 */
package com.evlaro.channel.sdk5144;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Splash5411ActivityTest {

    @Test
    public void splashHandsOverToTheMainActivityNamedInTheAssetsConfig() {
        Splash5411Activity splash = Robolectric.buildActivity(Splash5411Activity.class).setup().get();

        // Returns null if the splash started nothing, which would fail the assertion below with a
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(new ComponentName("com.evlaro.channel.sdk5144", "com.unity3d.player.UnityPlayerActivity"),
                next.getComponent());
    }
}
