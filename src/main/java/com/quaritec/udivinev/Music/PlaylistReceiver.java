/*
 * Logs each broadcast it receives; the UpdatePlaylist extra it reads does not affect what it does.
 */
package com.quaritec.udivinev.Music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

class PlaylistReceiver extends BroadcastReceiver {

    final OsimMusic music;

    PlaylistReceiver(OsimMusic music){
        this.music = music;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.tag("UpdatePlaylist ").d("received");

        intent.getBooleanExtra("UpdatePlaylist", false);
    }
}
