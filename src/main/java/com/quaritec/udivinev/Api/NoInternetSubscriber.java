/*
 * Implements the network gate for requests by extending NetworkCheckInterceptor. isConnected asks
 * the Android ConnectivityManager about the active network. onNoConnection shows a long toast on
 * the UI thread and also broadcasts "show no internet toast" through UserApi.
 */
package com.quaritec.udivinev.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.udivinev.R;

/**
 * Network gate for requests. isConnected says whether a request may go out, and onNoConnection
 * reports when it may not.
 */
class NoInternetSubscriber extends NetworkCheckInterceptor {

    final UserApi api;
    final AppCompatActivity activity;

    NoInternetSubscriber(UserApi api, AppCompatActivity activity) {
        this.api = api;
        this.activity = activity;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // All three checks must hold. No active network at all, a null value, counts as
        // disconnected.
        return (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable());
    }

    @Override
    public void onNoConnection() {
        // runOnUiThread lets this run from any calling thread, since the toast must be shown on
        // the main thread.
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show());
        api.broadcastFlag("show no internet toast", true);
    }


}
