/*
 * Checks that the splash screen, once set up and given two seconds of virtual main-looper time,
 * has started the explore screen.
 */
package com.quaritec.udivinev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.UI.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensExploreAfterTwoSeconds() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // This moves the virtual clock forward and runs whatever falls due, so the test does not
        // wait in real time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ExploreActivity.class.getName(), next.getComponent().getClassName());
    }
}
