/*
 * Runs when globalPool's 20000 ms timer, armed as a DAT download enters STATE_DOWNLOADING, fires
 * before a pause or end: it repeats the DAT failed-state handling, posting false to downloadResult
 * and stopping polling, then resets the connection's transfer.
 */
package com.quaritec.udivinev.raynet;

import timber.log.Timber;

class DownloadTimeoutTask implements Runnable {
    final globalPool app;

    DownloadTimeoutTask(globalPool app) {
        this.app = app;
    }

    @Override
    public void run() {
        Timber.d("Download no acknowledgement received!");
        app.downloadState = globalPool.datFailedState;
        Timber.d("Dat Download State Failed");
        app.chairConnection.writeBytes(app.chairCommands.getDownloadCommand());
        app.isDownloading = false;
        app.hasDownloadFailed = true;
        app.downloadResult.setValue(false);
        app.stopDownload();
        app.chairConnection.resetTransfer();
    }
}
