package com.quaritec.udivinev.Utils;

import android.content.Intent;

import com.quaritec.udivinev.Api.ApiResponse;
import com.quaritec.udivinev.Music.MusicPagerAdapter;
import com.quaritec.udivinev.raynet.globalPool;

import f.a.b.c_2;
import f.a.r;

import k.a.b_2;

import retrofit2.adapter.rxjava2.d_2;

/**
 * Observer for the music list. On a 200 reply it rebuilds the shared music state in globalPool and
 * reloads the pager cards.
 */
class MusicListSubscriber implements r<d_2<ApiResponse>> {
    final MusicPagerAdapter adapter;
    final BluetoothHelper.MusicFragmentRef holder;

    MusicListSubscriber(BluetoothHelper.MusicFragmentRef musicFragmentRef, MusicPagerAdapter musicPagerAdapter) {
        this.holder = musicFragmentRef;
        this.adapter = musicPagerAdapter;
    }

    @Override
    public void a(c_2 d) {
        // Progress is reset on subscribe, so a new listing does not show an earlier download's
        // percentage.
        this.holder.bluetoothHelper.downloadProgress = 0;
        b_2.a("Retrofit GetMusicList onSubscribe", new Object[0]);
        this.holder.bluetoothHelper.setSubscription(d);
    }

    @Override
    public void onNext(d_2<ApiResponse> response) {
        b_2.a("Retrofit GetMusicList onNext", new Object[0]);
        if (response == null || response.b() == null) {
            b_2.a("Retrofit GetMusicList failed " + response.a(), new Object[0]);
            // With no body, it falls back to the last code stored in responseCode.
            this.holder.bluetoothHelper.handleStatusCode(this.holder.bluetoothHelper.responseCode);
            return;
        }
        if (response.b().b() == 200) {
            // Without a context nothing is cleared or rebuilt.
            if (this.holder.bluetoothHelper.context != null) {
                // Logging only, so a null list here must not stop the rebuild below.
                try {
                    b_2.a("Retrofit GetMusicList success " + response.b().a().getMusicList().size(), new Object[0]);
                } catch (Exception e) {
                }
                ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).pendingMessages.clear();
                ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).musicManager.getScale();
                ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).musicManager.fragments.clear();
                ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).musicTrack.songs.clear();
                ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).musicTrack.tracks.clear();
                // The shared lists above are already cleared. An exception in this loop skips
                // reloadCards and leaves songs partly filled.
                try {
                    for (int i = 0; i < response.b().a().getMusicList().size(); i++) {
                        String key = response.b().a().getMusicList().get(i).getMusicName();
                        b_2.a("Retrofit GetMusicList " + key, new Object[0]);
                        ((globalPool) this.holder.bluetoothHelper.context.getApplicationContext()).musicTrack.addSong(key, response.b().a().getMusicList().get(i));
                    }
                    // Reloaded once, after every song has been added.
                    this.adapter.reloadCards();
                } catch (Exception e) {
                }
            }
        } else {
            this.holder.bluetoothHelper.handleStatusCode(response.b().b());
        }
    }

    @Override
    public void onError(Throwable e) {
        b_2.a("Retrofit GetMusicList failed ", new Object[0]);
        // Sends the same extras as onComplete, so receivers handle both endings alike.
        Intent intent = new Intent("MusicApiBroadcast");
        intent.putExtra("updateAdapter", true);
        intent.putExtra("responseCode", this.holder.bluetoothHelper.responseCode);
        intent.putExtra("responseMessage", this.holder.bluetoothHelper.responseMessage);
        intent.putExtra("musicId", "-");
        this.holder.bluetoothHelper.broadcastManager.a(intent);
    }

    @Override
    public void onComplete() {
        b_2.a("Retrofit GetMusicList completed ", new Object[0]);
        Intent intent = new Intent("MusicApiBroadcast");
        intent.putExtra("updateAdapter", true);
        intent.putExtra("responseCode", this.holder.bluetoothHelper.responseCode);
        intent.putExtra("responseMessage", this.holder.bluetoothHelper.responseMessage);
        intent.putExtra("musicId", "-");
        this.holder.bluetoothHelper.broadcastManager.a(intent);
    }
}
