package com.quaritec.udivinev.raynet;

import timber.log.Timber;

/**
 * Runs 60 s after BMP pauses with no data left unless ended clears it. It repeats the BMP failure
 * handling and then resets the transfer.
 */
class BmpTimeoutTask implements Runnable {
    final globalPool app;

    BmpTimeoutTask(globalPool app) {
        this.app = app;
    }

    @Override
    public void run() {
        Timber.d("Bmp download no acknowledgement received!");
        app.downloadState = globalPool.bmpFailedState;
        Timber.d("Bmp Download State Failed");
        app.chairConnection.writeBytes(app.chairCommands.getDownloadCommand());
        app.stopDownload();
        app.downloadResult.setValue(false);
        app.isDownloading = false;
        app.hasDownloadFailed = true;
        app.chairConnection.resetTransfer();
    }
}
