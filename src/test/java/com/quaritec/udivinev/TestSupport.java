package com.quaritec.udivinev;

import backend.BackendStandIn;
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
     * real time to answer; stops early once the condition holds.
     */
    public static boolean pumpUntil(long millis, java.util.function.BooleanSupplier done) {
        for (long t = 0; t < millis; t += 50) {
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return done.getAsBoolean();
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
