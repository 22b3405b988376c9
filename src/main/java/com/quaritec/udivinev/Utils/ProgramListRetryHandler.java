/*
 * Refreshes the session and then requests the program list again through a new ApiClient, with
 * type 7, count 1, version "udivinev" and the app language from globalPool. With no session, the
 * login screen replaces the whole activity stack and the current activity is finished.
 */
package com.quaritec.udivinev.Utils;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.raynet.globalPool;

class ProgramListRetryHandler extends CognitoSessionManager {

    final ProgramDownloader downloader;

    ProgramListRetryHandler(ProgramDownloader downloader, AppCompatActivity activity) {
        super(activity);
        this.downloader = downloader;
    }

    @Override
    public void onSessionRefreshed() {
        downloader.new ApiClient().fetchProgramList(7, 1, "udivinev" , ((globalPool) downloader.activity.getApplicationContext()).getAppLanguage());
    }

    @Override
    public void onNoSession() {
        Intent intent = new Intent(downloader.activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        downloader.activity.startActivity(intent);
        downloader.activity.finish();
    }
}
