/*
 * Timber tree that forwards every log call, at any priority, to Firebase Crashlytics: a throwable,
 * when present, is recorded as a non-fatal exception, and the tag and message are appended to the
 * crash log.
 */
package com.quaritec.udivinev.Utils;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class CrashlyticsLogTree extends Timber.Tree {

    public CrashlyticsLogTree(Application application) {
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (t != null) {
            crashlytics.recordException(t);
        }
        crashlytics.log(tag + " " + message);
    }
}
