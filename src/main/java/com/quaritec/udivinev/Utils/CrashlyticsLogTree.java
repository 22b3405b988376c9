package com.quaritec.udivinev.Utils;

import android.app.Application;

import com.google.firebase.crashlytics.e_2;

import k.a.b_2;

/**
 * Sends each log line to Crashlytics as tag plus message, recording any throwable first.
 */
public class CrashlyticsLogTree extends b_2.a_2 {

    public CrashlyticsLogTree(Application application) {
    }

    @Override
    protected void a(int priority, String tag, String message, Throwable t) {
        e_2 crashlytics = e_2.a();
        if (t != null) {
            crashlytics.a(t);
        }
        crashlytics.a(tag + " " + message);
    }
}
