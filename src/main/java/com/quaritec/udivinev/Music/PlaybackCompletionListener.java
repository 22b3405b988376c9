/*
 * Chains playback when the shared MediaPlayer finishes a track. It picks the next selected
 * position with nextPosition and stores it in the adapter and in globalPool with playbackCommand
 * "play", so setupCardView shows the pause icon on that card. It then loads the track through
 * playTrack and updates the title and background.
 */
package com.quaritec.udivinev.Music;

import android.media.MediaPlayer;

import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlayer player;

    PlaybackCompletionListener(MusicPlayer player){
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Timber.d("Song play completed!");

        int position = player.playlist.nextPosition(player.playlist.currentPosition);
        Timber.d("next pos = " + position);
        player.playlist.currentPosition = position;
        // currentSong takes the file name from songs, not the track's display name.
        player.playlist.currentSong = player.playlist.songs.get(player.playlist.currentPosition);

        Timber.d("Pos: " + position);

        ((globalPool) player.appContext.getApplicationContext()).musicTrackNo = position;
        ((globalPool) player.appContext.getApplicationContext()).playbackCommand = "play";

        // getTrack yields null for a bad index, and playTrack then does nothing.
        player.playlist.playTrack(player.playlist.currentSong, player.playlist.getTrack(player.playlist.currentPosition));

        player.titleView.setText(player.playlist.currentSong);

        MusicTrack track = player.playlist.getTrack(player.playlist.currentPosition);

        player.updateBackground(player.playlist.currentSong, track);
    }
}
