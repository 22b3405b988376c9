/*
 * Receives a music file download as an RxJava observer and writes it to storage. onSubscribe hands
 * the Disposable to bluetoothHelper and sets the downloading flag on it and on the globalPool
 * helper. onNext records the status code and error message, then either broadcasts a failure on
 * "MusicApiBroadcast" or streams the body into OsimMusic/<fileName>.mp3 under the app's external
 * files directory and calls musicFragmentRef.onDownloadComplete. Failure paths clear
 * globalPool.isMusicDownloading and the globalPool helper's downloading flag, then broadcast with
 * downloadMusicCompleted true and downloadMusicStatus false. onError also resets downloadProgress
 * to 0; onComplete only logs.
 */
package com.quaritec.udivinev.Utils;

import android.content.Intent;

import com.quaritec.udivinev.raynet.globalPool;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

class MusicFileDownloadSubscriber implements Observer<Result<okhttp3.ResponseBody>> {
    final String musicId;
    /**
     * Base name for the saved file. ".mp3" is appended on disk, while onDownloadComplete receives
     * the name without the extension.
     */
    final String fileName;
    final BluetoothHelper.MusicFragmentRef musicFragmentRef;

    MusicFileDownloadSubscriber(BluetoothHelper.MusicFragmentRef musicFragmentRef, String musicId, String fileName) {
        this.musicFragmentRef = musicFragmentRef;
        this.musicId = musicId;
        this.fileName = fileName;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.musicFragmentRef.bluetoothHelper.setSubscription(d);
        this.musicFragmentRef.bluetoothHelper.downloading = true;
        ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = true;
        Timber.tag("DownloadMusic").d(this.musicId);
    }

    @Override
    public void onNext(Result<okhttp3.ResponseBody> response) {
        // The code is taken before the body check, so the failure broadcast below carries it. If
        // there is no HTTP response, responseCode keeps the value the interceptor or an earlier
        // call left.
        if (response.response() != null) {
            try {
                this.musicFragmentRef.bluetoothHelper.responseCode = response.response().code();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any failure here, for instance a reply that has no error body or a body that is not
        // JSON, is printed and skipped, leaving responseMessage as it was.
        try {
            String responseBody = response.response().errorBody().string();
            JSONObject jsonResponse = new JSONObject(responseBody);
            this.musicFragmentRef.bluetoothHelper.responseMessage = jsonResponse.getString("message");
            int size = this.musicFragmentRef.bluetoothHelper.responseMessage.length();
            this.musicFragmentRef.bluetoothHelper.responseMessage = this.musicFragmentRef.bluetoothHelper.responseMessage.substring(0, Math.min(120, size));
        }catch (Exception e){
            e.printStackTrace();
        }

        // With no response, or no body (a non-2xx reply), it clears isMusicDownloading and broadcasts failure with
        // "downloadMusicStatus" false.
        if (response == null || response.response() == null || response.response().body() == null) {
            Timber.tag("DownloadMusic").d("response null");
            ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).isMusicDownloading = false;
            Intent intent = new Intent("MusicApiBroadcast");
            intent.putExtra("downloadMusicCompleted", true);
            intent.putExtra("downloadMusicStatus", false);
            intent.putExtra("responseCode", this.musicFragmentRef.bluetoothHelper.responseCode);
            intent.putExtra("responseMessage", this.musicFragmentRef.bluetoothHelper.responseMessage);
            ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = false;
            this.musicFragmentRef.bluetoothHelper.broadcastManager.sendBroadcast(intent);
            return;
        }
        String fileNameWithExt = this.fileName + ".mp3";
        FileOutputStream fos = null;
        try {
            File musicDir = new File(this.musicFragmentRef.bluetoothHelper.context.getApplicationContext().getExternalFilesDir(null) + "/OsimMusic");
            // The folder is created on first use, and mkdirs also makes any missing parents.
            if (!musicDir.exists()) {
                musicDir.mkdirs();
            }
            File file = new File(musicDir, fileNameWithExt);
            fos = new FileOutputStream(file);
            InputStream is = response.response().body().byteStream();
            // Copies in 32 KB chunks. read returns -1 at end of stream, which takes the else
            // branch that closes both streams and reports completion.
            byte[] data = new byte[32768];
            while (true) {
                int count = is.read(data);
                if (count > 0) {
                    fos.write(data, 0, count);
                } else {
                    fos.close();
                    is.close();
                    Timber.tag("DownloadMusic").d("filePath " + musicDir);
                    // onDownloadComplete runs only after fos is closed, so the file is fully
                    // written when the fragment is told.
                    this.musicFragmentRef.onDownloadComplete(this.fileName);
                    return;
                }
            }
        } catch (IOException e) {
            Timber.tag("DownloadMusic").d("Error while writing file!");
            Timber.tag("DownloadMusic").e(e.toString());
            // Both streams are released before the failure is reported.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            response.response().body().close();
            ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).isMusicDownloading = false;
            Intent intent2 = new Intent("MusicApiBroadcast");
            intent2.putExtra("downloadMusicCompleted", true);
            intent2.putExtra("downloadMusicStatus", false);
            try {
                // code() and the message are wrapped in a try so that a failure there still lets
                // the broadcast go out, just without those extras.
                intent2.putExtra("responseCode", response.response().code());
                intent2.putExtra("responseMessage", this.musicFragmentRef.bluetoothHelper.responseMessage);
            } catch (Exception ignored) {
            }
            ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = false;
            this.musicFragmentRef.bluetoothHelper.broadcastManager.sendBroadcast(intent2);
        }
    }

    /**
     * Transport failures end here instead of in onNext. The broadcast carries the last stored
     * responseCode with the exception's message in place of the server message, and
     * downloadProgress is reset to 0.
     */
    @Override
    public void onError(Throwable e) {
        ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).isMusicDownloading = false;
        Timber.d("In DownloadMusic onError!");
        Timber.tag("DownloadMusic").d(e.toString());
        this.musicFragmentRef.bluetoothHelper.downloadProgress = 0;
        Timber.tag("DownloadMusic").d("Completed");
        Intent intent = new Intent("MusicApiBroadcast");
        intent.putExtra("downloadMusicCompleted", true);
        intent.putExtra("downloadMusicStatus", false);
        try {
            intent.putExtra("responseCode", this.musicFragmentRef.bluetoothHelper.responseCode);
            intent.putExtra("responseMessage", e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = false;
        this.musicFragmentRef.bluetoothHelper.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Only logs, because success is reported through onDownloadComplete in onNext.
     */
    @Override
    public void onComplete() {
        Timber.tag("DownloadMusic").d("Completed!");
        Timber.d("DownloadMusic onComplete...");
    }
}
