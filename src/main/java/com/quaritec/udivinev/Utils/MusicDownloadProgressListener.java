/*
 * Relays download progress for the music client. Each value is saved in
 * bluetoothHelper.downloadProgress, logged, and broadcast as "updateProgress" on the
 * "MusicApiBroadcast" action through the helper's broadcastManager.
 */
package com.quaritec.udivinev.Utils;

import android.content.Intent;

import timber.log.Timber;

class MusicDownloadProgressListener implements com.quaritec.udivinev.Music.ProgressListener {
    final BluetoothHelper bluetoothHelper;

    MusicDownloadProgressListener(BluetoothHelper bluetoothHelper) {
        this.bluetoothHelper = bluetoothHelper;
    }

    @Override
    public void onProgress(int progress) {
        this.bluetoothHelper.downloadProgress = progress;
        Timber.d("Download Percent " + progress);
        Intent intent = new Intent("MusicApiBroadcast");
        intent.putExtra("updateProgress", progress);
        this.bluetoothHelper.broadcastManager.sendBroadcast(intent);
    }
}
