/*
 * Network gate for the music client, built like the program client's check but reading the Context
 * from musicFragmentRef.bluetoothHelper. isConnected reports a connection only when that context
 * is set and the active network is both connected and available. With no context it returns false.
 * onNoConnection shows the no-internet toast only when a context exists.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quaritec.udivinev.Api.NetworkCheckInterceptor;
import com.quaritec.udivinev.R;

class MusicConnectivityCheck extends NetworkCheckInterceptor {
    final BluetoothHelper bluetoothHelper;
    final BluetoothHelper.MusicFragmentRef musicFragmentRef;

    MusicConnectivityCheck(BluetoothHelper.MusicFragmentRef musicFragmentRef, BluetoothHelper bluetoothHelper) {
        this.musicFragmentRef = musicFragmentRef;
        this.bluetoothHelper = bluetoothHelper;
    }

    @Override
    public boolean isConnected() {
        // A null context is treated as offline rather than failing on the lookup.
        if (this.musicFragmentRef.bluetoothHelper.context != null) {
            ConnectivityManager conMgr = (ConnectivityManager) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNoConnection() {
        // Without a context there is nowhere to show a toast, so the outage is dropped silently.
        if (this.musicFragmentRef.bluetoothHelper.context != null) {
            // The check runs on OkHttp's thread, and a toast needs a looper: it is shown on the main one.
            new Handler(Looper.getMainLooper()).post(() ->
            Toast.makeText(this.musicFragmentRef.bluetoothHelper.context, this.musicFragmentRef.bluetoothHelper.context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show());
        }
    }
}
