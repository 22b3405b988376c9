/*
 * Loads the music catalogue into the app-wide song lists. onSubscribe resets the helper's download
 * progress and registers the Disposable. onNext, on a 200 reply, clears the song lists held by
 * globalPool, refills musicPagerAdapter with one entry per returned music item and asks this
 * subscriber's adapter to reload its cards. Any other code, or a missing response, goes to
 * bluetoothHelper.handleStatusCode. Whichever terminal event follows, onError or onComplete, sends
 * the same "updateAdapter" broadcast on "MusicApiBroadcast" with the stored response code, message
 * and a musicId of "-".
 */
package com.quaritec.udivinev.Utils;

import android.content.Intent;

import com.quaritec.udivinev.Api.ApiResponse;
import com.quaritec.udivinev.Music.MusicPagerAdapter;
import com.quaritec.udivinev.raynet.globalPool;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import timber.log.Timber;

import retrofit2.adapter.rxjava2.Result;

class MusicListSubscriber implements Observer<Result<ApiResponse>> {
    final MusicPagerAdapter adapter;
    final BluetoothHelper.MusicFragmentRef musicFragmentRef;

    MusicListSubscriber(BluetoothHelper.MusicFragmentRef musicFragmentRef, MusicPagerAdapter musicPagerAdapter) {
        this.musicFragmentRef = musicFragmentRef;
        this.adapter = musicPagerAdapter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.musicFragmentRef.bluetoothHelper.downloadProgress = 0;
        Timber.d("Retrofit GetMusicList onSubscribe");
        this.musicFragmentRef.bluetoothHelper.setSubscription(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        Timber.d("Retrofit GetMusicList onNext");
        // With no HTTP response there is no fresh code, so handleStatusCode gets whatever
        // responseCode the interceptor stored last.
        if (response == null || response.response() == null) {
            Timber.d("Retrofit GetMusicList failed " + response.error());
            this.musicFragmentRef.bluetoothHelper.handleStatusCode(this.musicFragmentRef.bluetoothHelper.responseCode);
            return;
        }
        if (response.response().code() == 200) {
            // Without a context the globalPool lookup cannot be made, so a 200 reply with no
            // context changes nothing.
            if (this.musicFragmentRef.bluetoothHelper.context != null) {
                try {
                    Timber.d("Retrofit GetMusicList success " + response.response().body().getMusicList().size());
                } catch (Exception e) {
                }
                ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).songNames.clear();
                ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).playlistAdapter.clearSongs();
                ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).playlistAdapter.songs.clear();
                ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).musicPagerAdapter.songs.clear();
                ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).musicPagerAdapter.tracks.clear();
                // Only musicPagerAdapter is refilled here, and songNames and the playlist adapter
                // are not. Any exception inside the loop ends it early and skips reloadCards
                // without a log.
                try {
                    // getMusicList() is fetched again on each pass. With an empty list the loop
                    // does nothing and reloadCards still runs.
                    for (int i = 0; i < response.response().body().getMusicList().size(); i++) {
                        String key = response.response().body().getMusicList().get(i).getMusicName();
                        Timber.d("Retrofit GetMusicList " + key);
                        ((globalPool) this.musicFragmentRef.bluetoothHelper.context.getApplicationContext()).musicPagerAdapter.addSong(key, response.response().body().getMusicList().get(i));
                    }
                    this.adapter.reloadCards();
                } catch (Exception e) {
                }
            }
        } else {
            this.musicFragmentRef.bluetoothHelper.handleStatusCode(response.response().code());
        }
    }

    /**
     * No cleanup happens here. The lists keep whatever onNext left, and only the broadcast signals
     * that the request ended.
     */
    @Override
    public void onError(Throwable e) {
        Timber.d("Retrofit GetMusicList failed ");
        Intent intent = new Intent("MusicApiBroadcast");
        intent.putExtra("updateAdapter", true);
        intent.putExtra("responseCode", this.musicFragmentRef.bluetoothHelper.responseCode);
        intent.putExtra("responseMessage", this.musicFragmentRef.bluetoothHelper.responseMessage);
        intent.putExtra("musicId", "-");
        this.musicFragmentRef.bluetoothHelper.broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onComplete() {
        Timber.d("Retrofit GetMusicList completed ");
        Intent intent = new Intent("MusicApiBroadcast");
        intent.putExtra("updateAdapter", true);
        intent.putExtra("responseCode", this.musicFragmentRef.bluetoothHelper.responseCode);
        intent.putExtra("responseMessage", this.musicFragmentRef.bluetoothHelper.responseMessage);
        intent.putExtra("musicId", "-");
        this.musicFragmentRef.bluetoothHelper.broadcastManager.sendBroadcast(intent);
    }
}
