// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry serves here.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out this install's push token. The token is made on first use (an instance id, ':' and a
 * random part, shaped like an FCM token), kept in shared preferences until the app data is
 * cleared, and announced once to the app's FirebaseMessagingService as onNewToken.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";
    private static final Map<String, FirebaseInstanceId> INSTANCES = new HashMap<>();

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** The instance of the default FirebaseApp (FirebaseApp.initializeApp must have run). */
    public static FirebaseInstanceId getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        FirebaseInstanceId instance = INSTANCES.get(app.getName());
        if (instance == null) {
            instance = new FirebaseInstanceId(app.getApplicationContext());
            INSTANCES.put(app.getName(), instance);
        }
        return instance;
    }

    /** A completed task with this install's token; listeners run on the main thread. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = getOrCreateToken();
        InstanceIdResult result = new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        };
        return Tasks.forResult(result);
    }

    private synchronized String getOrCreateToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = randomId(16) + ":APA91b" + randomId(100);
            prefs.edit().putString(KEY_TOKEN, token).apply();
            announceNewToken(token);
        }
        return token;
    }

    /** Like FCM, tells the app's messaging service about a new token. */
    private void announceNewToken(String token) {
        Intent newToken = new Intent(FirebaseMessagingActions.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingActions.EXTRA_TOKEN, token);
        Intent event = new Intent(FirebaseMessagingActions.ACTION_MESSAGING_EVENT)
                .setPackage(context.getPackageName())
                .putExtra(FirebaseMessagingActions.EXTRA_WRAPPED_INTENT, newToken);
        try {
            context.startService(event);
        } catch (IllegalStateException | SecurityException e) {
            // Background start not allowed: the token is still kept and returned.
        }
    }

    private static String randomId(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Intent names shared with com.google.firebase.messaging.FirebaseMessagingService. */
    static final class FirebaseMessagingActions {
        static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
        static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
        static final String EXTRA_TOKEN = "token";
        static final String EXTRA_WRAPPED_INTENT = "wrapped_intent";
    }
}
