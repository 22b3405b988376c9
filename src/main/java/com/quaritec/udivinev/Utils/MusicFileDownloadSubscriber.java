package com.quaritec.udivinev.Utils;

import android.content.Intent;

import com.quaritec.udivinev.raynet.globalPool;

import f.a.b.c_2;
import f.a.r;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import k.a.b_2;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.d_2;

/**
 * Observer for a single track download. It writes the body to OsimMusic/<fileName>.mp3 under the
 * app's external files directory.
 */
class MusicFileDownloadSubscriber implements r<d_2<h.S>> {
    final String musicId;
    final String fileName;
    final BluetoothHelper.MusicFragmentRef holder;

    MusicFileDownloadSubscriber(BluetoothHelper.MusicFragmentRef musicFragmentRef, String musicId, String fileName) {
        this.holder = musicFragmentRef;
        this.musicId = musicId;
        this.fileName = fileName;
    }

    @Override
    public void a(c_2 d) {
        this.holder.bluetoothHelper.setSubscription(d);
        // Sets downloading on both this helper and the one in globalPool. The failure paths below
        // clear only the globalPool flag.
        this.holder.bluetoothHelper.downloading = true;
        ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = true;
        b_2.a("DownloadMusic").a(this.musicId);
    }

    @Override
    public void onNext(d_2<h.S> response) {
        if (response.b() != null) {
            try {
                // The code is stored before the null check below, so the failure broadcasts can
                // include it.
                this.holder.bluetoothHelper.responseCode = response.b().b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A body that is not JSON with a "message" field is printed and ignored, leaving
        // responseMessage unchanged.
        try {
            String responseBody = response.b().c().t();
            JSONObject jsonResponse = new JSONObject(responseBody);
            this.holder.bluetoothHelper.responseMessage = jsonResponse.getString("message");
            int size = this.holder.bluetoothHelper.responseMessage.length();
            // Caps at 120 characters, so a 300-character message keeps its first 120.
            this.holder.bluetoothHelper.responseMessage = this.holder.bluetoothHelper.responseMessage.substring(0, Math.min(120, size));
        }catch (Exception e){
            e.printStackTrace();
        }

        // With no response, it clears isFirstLaunch and broadcasts failure with
        // "downloadMusicStatus" false.
        if (response == null || response.b() == null) {
            b_2.a("DownloadMusic").a("response null");
            ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).isFirstLaunch = false;
            Intent intent = new Intent("MusicApiBroadcast");
            intent.putExtra("downloadMusicCompleted", true);
            intent.putExtra("downloadMusicStatus", false);
            intent.putExtra("responseCode", this.holder.bluetoothHelper.responseCode);
            intent.putExtra("responseMessage", this.holder.bluetoothHelper.responseMessage);
            ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = false;
            this.holder.bluetoothHelper.broadcastManager.a(intent);
            return;
        }
        // fileName is given without an extension, and ".mp3" is always appended, so "a" becomes
        // "a.mp3".
        String fileNameWithExt = this.fileName + ".mp3";
        try {
            File musicDir = new File(this.holder.bluetoothHelper.context.getApplicationContext().getExternalFilesDir(null) + "/OsimMusic");
            if (!musicDir.exists()) {
                // The directory is created on first use.
                musicDir.mkdirs();
            }
            File file = new File(musicDir, fileNameWithExt);
            // Opening the stream truncates any existing file of the same name, so a re-download
            // overwrites it.
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = response.b().a().o();
            // The copy reads at most 32768 bytes at a time. A 100000-byte body needs at least four
            // reads: 3 × 32768 = 98304, plus 1696.
            byte[] data = new byte[32768];
            while (true) {
                int count = is.read(data);
                // Any read returning zero or fewer bytes ends the copy.
                if (count > 0) {
                    fos.write(data, 0, count);
                } else {
                    fos.close();
                    is.close();
                    b_2.a("DownloadMusic").a("filePath " + musicDir);
                    // Runs only after both streams are closed, and gets the name without ".mp3".
                    this.holder.onDownloadComplete(this.fileName);
                    return;
                }
            }
        } catch (IOException e) {
            // Write errors report failure like a missing response, but take the code from the
            // response itself.
            b_2.a("DownloadMusic").a("Error while writing file!");
            b_2.a("DownloadMusic").b(e.toString());
            ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).isFirstLaunch = false;
            Intent intent2 = new Intent("MusicApiBroadcast");
            intent2.putExtra("downloadMusicCompleted", true);
            intent2.putExtra("downloadMusicStatus", false);
            try {
                intent2.putExtra("responseCode", response.b().b());
                intent2.putExtra("responseMessage", this.holder.bluetoothHelper.responseMessage);
            } catch (Exception ignored) {
            }
            ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = false;
            this.holder.bluetoothHelper.broadcastManager.a(intent2);
        }
    }

    @Override
    public void onError(Throwable e) {
        ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).isFirstLaunch = false;
        // Resets progress and sends the failure broadcast, using the exception's message as
        // "responseMessage".
        b_2.a("In DownloadMusic onError!", new Object[0]);
        b_2.a("DownloadMusic").a(e.toString());
        this.holder.bluetoothHelper.downloadProgress = 0;
        b_2.a("DownloadMusic").a("Completed");
        Intent intent = new Intent("MusicApiBroadcast");
        intent.putExtra("downloadMusicCompleted", true);
        intent.putExtra("downloadMusicStatus", false);
        try {
            intent.putExtra("responseCode", this.holder.bluetoothHelper.responseCode);
            intent.putExtra("responseMessage", e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).bluetoothHelper.downloading = false;
        this.holder.bluetoothHelper.broadcastManager.a(intent);
    }

    @Override
    public void onComplete() {
        // Logging only. Success is reported through onDownloadComplete in onNext.
        b_2.a("DownloadMusic").a("Completed!");
        b_2.a("DownloadMusic onComplete...", new Object[0]);
    }
}
