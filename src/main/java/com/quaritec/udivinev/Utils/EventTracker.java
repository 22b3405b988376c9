/*
 * Logs each event name and its properties through Timber at debug level, then passes them
 * unchanged to Analytics.trackEvent; track goes through trackEvent, so both calls log and send the
 * same way.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.Map;

import timber.log.Timber;

/**
 * Sends a named event with string properties to AppCenter Analytics, which globalPool starts.
 */
public class EventTracker {
    final Context context;

    public EventTracker(Context context) {
        this.context = context;
    }

    public void trackEvent(String name, Map<String, String> properties) {
        Timber.d("AppCenter event " + name + " " + properties, new Object[0]);
        Analytics.trackEvent(name, properties);
    }

    public void track(String name, Map<String, String> properties) {
        trackEvent(name, properties);
    }
}
