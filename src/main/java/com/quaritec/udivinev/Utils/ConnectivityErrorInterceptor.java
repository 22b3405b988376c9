/*
 * Adds response recording to the program client's connectivity gate by acting as an OkHttp
 * interceptor. The two hooks work as in the plain check. intercept lets the request proceed and
 * stores the HTTP status in downloader.responseCode. For any code other than 200 it also stores
 * the "message" field of a JSON body in downloader.responseMessage, cut to 120 characters.
 * ProgramListAdapterSubscriber later puts these two fields into its completion broadcast.
 */
package com.quaritec.udivinev.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quaritec.udivinev.Api.NetworkCheckInterceptor;
import com.quaritec.udivinev.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONObject;

class ConnectivityErrorInterceptor extends NetworkCheckInterceptor {
    final ProgramDownloader downloader;
    final ProgramDownloader.ApiClient apiClient;

    ConnectivityErrorInterceptor(ProgramDownloader.ApiClient apiClient, ProgramDownloader programDownloader) {
        this.apiClient = apiClient;
        this.downloader = programDownloader;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) this.apiClient.downloader.activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The code is stored for every response, including 200, so responseCode always holds the
        // last call's value.
        this.apiClient.downloader.responseCode = response.code();

        // Only non-200 replies are parsed. After a success, responseMessage keeps whatever message an
        // earlier failure left.
        if(response.code() != 200){
            try {
                // peekBody reads a copy of the body, so the caller downstream still gets the full
                // stream, and the Long.MAX_VALUE limit means nothing is cut before parsing.
                String responseBody = response.peekBody(Long.MAX_VALUE).string();
                JSONObject jsonResponse = new JSONObject(responseBody);
                this.apiClient.downloader.responseMessage = jsonResponse.getString("message");
                int size = this.apiClient.downloader.responseMessage.length();
                // Math.min keeps substring inside the string: a 300-character message becomes its
                // first 120 characters, while a 40-character one is kept whole.
                this.apiClient.downloader.responseMessage = this.apiClient.downloader.responseMessage.substring(0, Math.min(120, size));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return response;
    }
}
