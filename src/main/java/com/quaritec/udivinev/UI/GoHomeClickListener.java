/*
 * Button handler that clears the app-wide hasDownloadFailed flag held in globalPool, then finishes
 * the activity of its DownloadProgressRunnable owner.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

class GoHomeClickListener implements View.OnClickListener {
    final DownloadProgressRunnable owner;

    GoHomeClickListener(DownloadProgressRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Timber.d("Go back to Home!");
        globalPool global = (globalPool) owner.activity.getApplicationContext();
        global.hasDownloadFailed = false;
        owner.activity.finish();
    }
}
