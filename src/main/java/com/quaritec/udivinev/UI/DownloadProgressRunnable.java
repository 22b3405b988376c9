package com.quaritec.udivinev.UI;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

/**
 * Re-posts itself on the activity's handler every delayMillis while a program is sent: it steps
 * the progress animation (the phone graphic while the files download, the chair graphic once
 * transferring is 1) until globalPool reports the end of the chair transfer. Success returns to
 * the program cards; failure shows the failure panel with its home button.
 */
class DownloadProgressRunnable implements Runnable {
    final DownloadProgramActivity activity;
    final int delayMillis;

    /**
     * downloadState keeps the last transfer's end code until the DAT init of this one replaces
     * it, so the end codes are only trusted once a code other than the end code has been seen.
     */
    private boolean chairTransferStarted = false;

    DownloadProgressRunnable(DownloadProgramActivity activity, int delayMillis) {
        this.activity = activity;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        globalPool global = (globalPool) activity.getApplicationContext();

        if (activity.transferring == 1 && global.downloadState != globalPool.downloadComplete) {
            chairTransferStarted = true;
        }

        if (chairTransferStarted && global.hasDownloadFailed) {
            Timber.d("Program transfer failed!", new Object[0]);
            activity.handler.removeCallbacksAndMessages(null);
            activity.downloadStarted = false;
            activity.transferring = 0;

            activity.frameContainer.findViewById(R.id.downloading_process_fl).setVisibility(View.INVISIBLE);
            RelativeLayout infoView = activity.frameContainer.findViewById(R.id.after_download_fl);
            infoView.setVisibility(View.VISIBLE);
            TextView resultText = infoView.findViewById(R.id.download_result_tv);
            resultText.setText(activity.getString(R.string.download_failed));
            infoView.findViewById(R.id.go_home_button).setOnClickListener(new GoHomeClickListener(this));
        } else if (chairTransferStarted && global.downloadState == globalPool.downloadComplete) {
            Timber.d("Program transfer completed!", new Object[0]);
            activity.handler.removeCallbacksAndMessages(null);
            activity.downloadStarted = false;
            activity.transferring = 0;
            activity.progressStep = 6;
            activity.updateProgressIcons(1);

            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.frameContainer.findViewById(R.id.download_program_to_phone_ll).setVisibility(View.GONE);
            activity.frameContainer.findViewById(R.id.main_ll).setVisibility(View.VISIBLE);
        } else {
            activity.updateProgressIcons(activity.transferring);
            activity.handler.postDelayed(this, delayMillis);
        }
    }
}
