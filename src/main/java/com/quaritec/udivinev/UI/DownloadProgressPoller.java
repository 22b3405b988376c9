/*
 * Holds back a program transfer until the chair reports it is ready. While
 * activity.preDownloadLoaded is false, each run writes the getErrorCommand() bytes through
 * chairController and schedules itself again. This class only ever clears the flag, so another
 * part of the app must set it; once it is true, the poller calls transferToChair with its stored
 * requestId.
 */
package com.quaritec.udivinev.UI;

import android.os.Handler;

import timber.log.Timber;

/**
 * Re-posts itself every 1000 ms, sending the poll command each time, until preDownloadLoaded becomes
 * true.
 */
class DownloadProgressPoller implements Runnable {
    final DownloadProgramActivity activity;
    final Handler handler;
    final int requestId;

    DownloadProgressPoller(DownloadProgramActivity activity, Handler handler, int requestId) {
        this.activity = activity;
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public void run() {

        if (!activity.preDownloadLoaded ) {
            activity.chairController.writeBytes(activity.chairCommands.getErrorCommand());
            handler.postDelayed(this, 1000);
        } else {
            // The flag is reset before the transfer starts, so a poller started later waits on a
            // false flag again.
            activity.preDownloadLoaded = false;
            activity.transferToChair(this.requestId);
            Timber.d("To start program download...");
        }

    }
}
