/*
 * Shows push messages on the explore screen. For the messaging broadcast with the firebase_push
 * flag set, it reads the title and message extras and shows them in a cancellable alert with a
 * single OK button, built on the explore activity's context.
 */
package com.quaritec.udivinev.UI;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

class ExplorePushReceiver extends BroadcastReceiver{

    final ExploreActivity exploreActivity;

    ExplorePushReceiver(ExploreActivity activity){
        exploreActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // The action is compared case-insensitively, and any other action leaves the intent
        // unhandled.
        if (action.equalsIgnoreCase("MyFirebaseMessagingBroadcast")) {
            Timber.d("Alerting push...");

            boolean firebasePush = intent.getBooleanExtra("firebase_push", false);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");

            Timber.d("firebase_push: " + firebasePush);
            // A missing firebase_push extra reads as false, so such a broadcast only logs and
            // shows nothing.
            if (firebasePush) {
                Timber.d("result code:::: " + firebasePush);
                AlertDialog.Builder builder = new AlertDialog.Builder(exploreActivity.context);
                builder.setMessage(message)
                        .setTitle(title);

                builder.setCancelable(true)
                        .setPositiveButton("OK", new CancelDialogClickListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
}
