/*
 * Handles the broadcast sent from playTrackWithListener's prepared callback. When UpdatePlaylist
 * is true it sets the title from the adapter's currentSong, then loads the track at
 * currentPosition again through playTrack. It also toggles the play/pause control and updates the
 * background.
 */
package com.quaritec.udivinev.Music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

class PlaylistUpdateReceiver extends BroadcastReceiver {

    final MusicPlayer player;

    PlaylistUpdateReceiver(MusicPlayer player){
        this.player = player;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.tag("UpdatePlaylist ").d("received");

        boolean updatePlaylist = intent.getBooleanExtra("UpdatePlaylist", false);

        if (updatePlaylist){

            player.titleView.setText(player.getTitleForKey(((globalPool) player.getApplicationContext()).musicPagerAdapter.currentSong));

            // Null when currentPosition is out of range; playTrack then leaves the player alone.
            MusicTrack track = ((globalPool) player.getApplicationContext()).musicPagerAdapter.getTrack(((globalPool)player.getApplicationContext()).musicPagerAdapter.currentPosition);

            ((globalPool) player.getApplicationContext()).musicPagerAdapter.playTrack(((globalPool) player.getApplicationContext()).musicPagerAdapter.currentSong, track);

            player.togglePlayPause();

            player.updateBackground(((globalPool) player.getApplicationContext()).musicPagerAdapter.currentSong, track);
        }
    }
}
