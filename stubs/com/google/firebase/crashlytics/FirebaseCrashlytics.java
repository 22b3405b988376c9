// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which no registry serves here.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps in memory what Crashlytics would attach to the next crash report: the user id, the
 * custom keys, the recent log lines and the recorded non-fatal exceptions. Nothing is sent;
 * each call is also written to logcat under the tag "FirebaseCrashlytics".
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    /** Crashlytics keeps a rolling log; older lines are dropped past this count. */
    private static final int MAX_LOG_LINES = 1000;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final Deque<String> logLines = new ArrayDeque<>();
    private final Deque<Throwable> recordedExceptions = new ArrayDeque<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
        Log.d(TAG, "userId=" + identifier);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d(TAG, key + "=" + value);
    }

    public synchronized void log(String message) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        logLines.addLast(message);
        Log.d(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        if (recordedExceptions.size() == MAX_LOG_LINES) {
            recordedExceptions.removeFirst();
        }
        recordedExceptions.addLast(throwable);
        Log.w(TAG, "non-fatal", throwable);
    }
}
