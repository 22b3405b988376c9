/*
 * Turns Firebase Cloud Messaging events into a local notification, an in-app broadcast and a
 * stored registration token. onMessageReceived reads title and body from the data map. It calls
 * showNotification when the message has a notification part or a non-empty data payload. It then
 * sends a MyFirebaseMessagingBroadcast local broadcast with the same values whether or not a
 * notification was shown. onNewToken saves the token to SharePref and appends it to the
 * FCM_Device_Tokens database node. showNotification reads isChairPaired from the globalPool
 * application object to choose the activity a tap opens.
 */
package com.quaritec.udivinev.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Appends the token as a new child of FCM_Device_Tokens. push() generates a fresh unique key
     * on each call, so every refresh adds an entry instead of replacing one. Any exception thrown
     * while building the write is swallowed.
     */
    private void saveTokenToFirebase(String token) {
        try {

            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference().child("FCM_Device_Tokens").push();

            FcmDeviceToken deviceToken = new FcmDeviceToken();
            deviceToken.setToken(token);

            myRef.setValue(deviceToken);
        }catch (Exception e){}

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.tag("FireBase").d("From: " + remoteMessage.getFrom());


        // Both branches below take title and body from the data map. A message whose text sits
        // only in its notification part therefore yields null values here.
        String body = remoteMessage.getData().get("body");
        String title = remoteMessage.getData().get("title");


        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Timber.tag("FireBase").d("Message Notification Body " + body);
            Timber.tag("FireBase").d("Message Notification Body: " + title );


            showNotification(title, body);
        }
        else if (remoteMessage.getData().size() > 0) {
            Timber.tag("FireBase").d("Message data payload: " + remoteMessage.getData());
            Timber.tag("FireBase").d("Message data payload: " + title);
            Timber.tag("FireBase").d("Message data payload: " + body);

            showNotification(title, body);
        }


        // Listeners in the app get the title under "title" and the body under "message", and
        // either may be null.
        Intent pushNotification = new Intent("MyFirebaseMessagingBroadcast");
        pushNotification.putExtra("firebase_push", true);
        pushNotification.putExtra("title", title);
        pushNotification.putExtra("message", body);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
    }


    @Override
    public void onNewToken(String token) {
        Timber.d("FireBase onNewToken: "+token);
        // The token is stored locally before the database write, so it is kept even if that write
        // throws.
        SharePref.set_device_token(getApplicationContext(), token);

        try {
            saveTokenToFirebase(token);
        }catch (Exception e){}
    }

    private void showNotification(String title, String body) {
        Intent notificationIntent =  null;

        // A tap opens HomeActivity once the chair is paired, and ExploreActivity
        // otherwise.
        if(((globalPool) getApplicationContext()).isChairPaired == true){
            notificationIntent = new Intent(this, HomeActivity.class);
        }
        else{
            notificationIntent = new Intent(this, ExploreActivity.class);
        }

        // CLEAR_TOP brings an existing instance of the target activity to the top and closes the
        // activities above it, instead of stacking another copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the intent can be fired once. Every notification from here uses
        // request code 0.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // The builder and the channel created below must use the same id string, or the
        // notification will not post on Android 8 and later.
        final String channelHighPriorityId = "12312455";
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                channelHighPriorityId);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(body);
        notificationBuilder.setStyle(style);
        notificationBuilder.setSmallIcon(R.drawable.app_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        // On Android 8 and later, the channel's IMPORTANCE_DEFAULT decides how the notification is
        // shown. This priority applies only on earlier versions.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setContentIntent(pendingIntent);


        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelHighPriorityId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not reset its importance, so this
            // call can run for every notification.
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is always 0, each new notification replaces the one shown before.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
