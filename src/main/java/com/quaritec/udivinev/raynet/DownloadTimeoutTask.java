package com.quaritec.udivinev.raynet;

import k.a.b_2;

/**
 * Runs 20 s after DAT starts downloading unless paused or ended clears it. It repeats the DAT
 * failure handling and then resets the transfer.
 */
class DownloadTimeoutTask implements Runnable {
    final globalPool app;

    DownloadTimeoutTask(globalPool app) {
        this.app = app;
    }

    @Override
    public void run() {
        b_2.a("Download no acknowledgement received!", new Object[0]);
        app.downloadState = globalPool.datFailedState;
        b_2.a("Dat Download State Failed", new Object[0]);
        app.downloadManager.writeBytes(app.stateProvider.getDownloadCommand());
        app.isDownloading = false;
        app.hasDownloadFailed = true;
        app.downloadResult.a(false);
        app.stopDownload();
        app.downloadManager.resetTransfer();
    }
}
