/*
 * Broadcast handler that turns download intents into updates on a DownloadProgramActivity. One
 * intent may carry several extras, and each is checked independently. A completion flag dismisses
 * the dialog and reports non-200 responses. The first DAT progress value starts the downloading
 * view. A BMP value of 100 or more, after the download has started, moves the activity to its next
 * transfer step.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.udivinev.Utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class DownloadReceiver extends BroadcastReceiver {

    DownloadReceiver(DownloadProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean updateAdapter = intent.getBooleanExtra("updateAdapter", false);
        // Defaults to -1 when the extra is absent, so a missing code also counts as a failure
        // below.
        int responseCode = intent.getIntExtra("responseCode", -1);
        String responseMessage = intent.getStringExtra("responseMessage");

        // -1 means the intent carries no progress of that kind; any other value, including 0,
        // counts as progress.
        int updateProgressDAT = intent.getIntExtra("updateProgressDAT", -1);
        int updateProgressBMP = intent.getIntExtra("updateProgressBMP", -1);

        if (updateAdapter) {
            Timber.d("BroadcastReceiver - Updating adapter...");
            activity.dismissDialog();
            if (responseCode != 200) {
                Map<String, String> customData = new HashMap<>();
                customData.put("http_status_code", String.valueOf(responseCode));
                customData.put("server_error_message", responseMessage);
                customData.put("program_id", activity.programIdText);
                new EventTracker(activity.applicationContext).trackEvent("download_program_from_server_failed", customData);
                Timber.d("Add AppCenter Event: getProgramList, " + responseCode);
            }
        }

        boolean showDownloading = intent.getBooleanExtra("show downloading", false);
        if (showDownloading) {
            Timber.d("Show downloading...");
        }

        // downloadStarted lets this block run only for the first DAT progress intent, so
        // scheduleTransfer(500) is queued once per download.
        if (activity.downloadStarted == false && updateProgressDAT != -1) {
            activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            activity.transferring = 0;
            activity.showDownloadingView();
            activity.downloadStarted = true;

            activity.scheduleTransfer(500);
        }

        // A BMP value that arrives before the DAT branch has started the download is ignored.
        if (activity.downloadStarted == true && updateProgressBMP >= 100) {
            activity.transferring = 1;
            activity.progressStep = 1;
        }
    }

    final DownloadProgramActivity activity;
}
