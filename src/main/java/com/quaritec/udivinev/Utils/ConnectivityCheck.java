/*
 * Gates requests on the device's network state for the program download client by overriding the
 * two hooks of NetworkCheckInterceptor. isConnected asks ConnectivityManager for the active
 * network through the activity held by apiClient.downloader, and onNoConnection reports the outage
 * with a long toast in that same activity.
 */
package com.quaritec.udivinev.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quaritec.udivinev.Api.NetworkCheckInterceptor;
import com.quaritec.udivinev.R;

class ConnectivityCheck extends NetworkCheckInterceptor {
    final ProgramDownloader downloader;
    final ProgramDownloader.ApiClient apiClient;

    ConnectivityCheck(ProgramDownloader.ApiClient apiClient, ProgramDownloader programDownloader) {
        this.apiClient = apiClient;
        this.downloader = programDownloader;
    }

    @Override
    public boolean isConnected() {
        // There is no null check, so apiClient.downloader.activity must be set before any request
        // passes through this gate.
        ConnectivityManager conMgr = (ConnectivityManager) this.apiClient.downloader.activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why the null test
        // comes first.
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    @Override
    public void onNoConnection() {

        Activity act = this.apiClient.downloader.activity;
        Toast.makeText(act, act.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
    }
}
