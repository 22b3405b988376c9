package com.quaritec.udivinev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStandIn;
import keystore.AndroidKeyStoreStandIn;

import com.quaritec.udivinev.UI.SplashActivity;

import java.security.Security;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: runs the app from its launcher activity under Robolectric, against
 * the backend stand-in, and prints each screen it reaches. Not a test (surefire skips the name
 * unless -Dtest=AppLauncher asks for it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Security.insertProviderAt(new AndroidKeyStoreStandIn(), 1);
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("app.backend", backend.baseUrl());
        System.out.println("backend stand-in: " + backend.baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // Two seconds of virtual main-looper time lets the splash's delayed hand-off fire before
        // the loop looks for a started intent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // At most three hand-offs are followed, and the loop stops early when a screen starts
        // nothing.
        for (int i = 0; i < 3; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Each screen is built from the class name recorded in the intent, and the intent
            // itself is passed so its extras reach the new activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(screen);
        }
        backend.stop();
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " | " + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
