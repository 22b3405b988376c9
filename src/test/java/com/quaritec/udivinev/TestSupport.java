package com.quaritec.udivinev;

import android.os.SystemClock;

import app.ble.chair.BleChairConnection;
import backend.BackendStandIn;
import chair.ChairStandIn;
import keystore.AndroidKeyStoreStandIn;

import java.security.Security;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: the backend stand-in the app is pointed at, the device key store the
 * Cognito token cache needs, and a pump that lets the app's background threads and the main
 * looper both run.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in on a free loopback port and points the app at it. */
    public static BackendStandIn startBackend() throws Exception {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.insertProviderAt(new AndroidKeyStoreStandIn(), 1);
        }
        facebookSdkOnThisApplication();
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("app.backend", backend.baseUrl());
        return backend;
    }

    public static void stopBackend(BackendStandIn backend) {
        System.clearProperty("app.backend");
        backend.stop();
    }

    /**
     * Runs the main looper for about the given virtual time while giving Rx and OkHttp threads
     * real time to answer (20 ms for each 50 ms); stops early once the condition holds. The clock
     * moves on one task at a time, and only once the chair links are settled, so what the link's
     * real threads owe the main looper lands before anything later runs (ChairStandIn.settled).
     */
    public static boolean pumpUntil(long millis, java.util.function.BooleanSupplier done) {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        long end = SystemClock.uptimeMillis() + millis;
        long paced = SystemClock.uptimeMillis() - 50;
        while (true) {
            if (done.getAsBoolean()) {
                return true;
            }
            long limit = System.currentTimeMillis() + 20000;
            while (!ChairStandIn.linksSettled()) {
                if (System.currentTimeMillis() > limit) {
                    throw new AssertionError("the chair link did not settle");
                }
                sleep(1);
                main.idle();
            }
            long now = SystemClock.uptimeMillis();
            if (now >= end) {
                return done.getAsBoolean();
            }
            if (now >= paced + 50) {
                sleep(20);
                paced = now;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            long to = Math.min(end, paced + 50);
            main.idleFor(Math.max(0, (next > 0 ? Math.min(next, to) : to) - now), TimeUnit.MILLISECONDS);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void pump(long millis) {
        pumpUntil(millis, () -> false);
    }

    /**
     * Robolectric keeps library statics from one test to the next, so the Facebook SDK would still
     * hold the first test's application as its context (ProgramFiles reads globalPool through it);
     * on a device there is one application per process.
     */
    public static void facebookSdkOnThisApplication() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.facebook.FacebookSdk.class, "applicationContext",
                org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Puts a chair in range (ChairStandIn.install) that sees how many of its replies the app's link has taken. */
    public static ChairStandIn chairInRange(String mac, String name) {
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        ChairStandIn chair = ChairStandIn.install(application, mac, name);
        BleChairConnection link = org.robolectric.util.ReflectionHelpers.getField(application, "chairConnection");
        // The app's link sets its reply LiveData once for each reply it takes; its version counts them.
        chair.watchReplies(() -> org.robolectric.util.ReflectionHelpers.callInstanceMethod(link.messageData, "getVersion"));
        return chair;
    }

    /** A press and release, as the app's press-effect buttons take them. */
    public static void tap(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** One request to the stand-in at the app's own endpoint (key of ApiEndpoints); the reply's JSON. */
    public static org.json.JSONObject call(String method, String endpointKey, String json, String idToken) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.quaritec.udivinev.Utils.ApiEndpoints.getEndpointUrl(endpointKey)).openConnection();
        c.setRequestMethod(method);
        if (idToken != null) {
            c.setRequestProperty("Authorization", idToken);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        in.transferTo(b);
        return new org.json.JSONObject(b.toString("UTF-8")).put("status", status);
    }
}
