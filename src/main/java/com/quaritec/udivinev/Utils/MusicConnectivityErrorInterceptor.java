/*
 * Connectivity gate and response recorder for the music client. The two hooks behave like the
 * music check, except that the toast here is made on the calling thread. intercept forwards the
 * request and writes the HTTP status of every reply into bluetoothHelper.responseCode. For non-200
 * replies it stores the JSON "message" field, cut to 120 characters, in
 * bluetoothHelper.responseMessage, which the music subscribers put into their broadcasts.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quaritec.udivinev.Api.NetworkCheckInterceptor;
import com.quaritec.udivinev.R;

import java.io.IOException;

import org.json.JSONObject;

class MusicConnectivityErrorInterceptor extends NetworkCheckInterceptor {
    final BluetoothHelper bluetoothHelper;
    final BluetoothHelper.MusicFragmentRef musicFragmentRef;

    MusicConnectivityErrorInterceptor(BluetoothHelper.MusicFragmentRef musicFragmentRef, BluetoothHelper bluetoothHelper) {
        this.musicFragmentRef = musicFragmentRef;
        this.bluetoothHelper = bluetoothHelper;
    }

    @Override
    public boolean isConnected() {
        // Without a context the check returns false, so the request is handled as if offline.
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
        if (this.musicFragmentRef.bluetoothHelper.context != null) {
            Toast.makeText(this.musicFragmentRef.bluetoothHelper.context, this.musicFragmentRef.bluetoothHelper.context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Response response = chain.proceed(chain.request());
        // This is written before the status test, so a 200 reply also overwrites an earlier error
        // code. responseMessage is left as the last failure set it.
        this.musicFragmentRef.bluetoothHelper.responseCode = response.code();

        if(response.code() != 200){
            // A body that is not JSON or lacks "message" is printed and ignored, and the response
            // is still returned.
            // The body is only peeked, so the caller can still read it.
            try {
                String responseBody = response.peekBody(Long.MAX_VALUE).string();
                JSONObject jsonResponse = new JSONObject(responseBody);
                this.musicFragmentRef.bluetoothHelper.responseMessage = jsonResponse.getString("message");
                int size = this.musicFragmentRef.bluetoothHelper.responseMessage.length();
                // For example, a 200-character message keeps characters 0 to 119, and one of 80
                // characters passes unchanged because Math.min picks its own length.
                this.musicFragmentRef.bluetoothHelper.responseMessage = this.musicFragmentRef.bluetoothHelper.responseMessage.substring(0, Math.min(120, size));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return response;
    }
}
