// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry serves here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. A started intent is handled as FCM delivers it: action
 * "com.google.android.c2dm.intent.RECEIVE" (extras = the message) calls onMessageReceived,
 * "com.google.firebase.messaging.NEW_TOKEN" (extra "token") calls onNewToken, and
 * "com.google.firebase.MESSAGING_EVENT" carries either one in its "wrapped_intent" extra.
 */
public class FirebaseMessagingService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called for each message received. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when this install gets a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Intent wrapped = intent.getParcelableExtra("wrapped_intent");
            intent = wrapped != null ? wrapped : intent;
        }
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (ACTION_RECEIVE.equals(intent.getAction())
                || ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            android.os.Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new android.os.Bundle()));
        }
    }
}
