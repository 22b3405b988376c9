/*
 * Sets the music stream to the player's currentVolume without UI flags, then reposts itself every
 * 150 ms on the player's handler, so the level is reapplied until the callback is removed.
 */
package com.quaritec.udivinev.Music;

import android.media.AudioManager;

class VolumeKeeper implements Runnable {

    final MusicPlayer player;

    VolumeKeeper(MusicPlayer player){
        this.player = player;
    }

    @Override
    public void run() {
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, player.currentVolume, 0);
        player.handler.postDelayed(this, 150);
    }
}
