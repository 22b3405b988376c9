/*
 * When a player is prepared, starts it and at once pauses it, so it is left paused rather than
 * merely prepared.
 */
package com.quaritec.udivinev.Music;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPagerAdapter adapter;

    MediaPreparedListener(MusicPagerAdapter adapter) {
      this.adapter = adapter;
    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
      // Start Music and then pause it
      mediaPlayer.start();
      mediaPlayer.pause();
    }
  }
