package com.quaritec.udivinev.Music;

import android.content.Intent;
import android.view.View;

import com.quaritec.udivinev.raynet.globalPool;

/**
 * Opens the player from a card only when that card's track is the one in musicTrackNo and is playing.
 * Any other click does nothing.
 */
class OpenPlayerClickListener implements View.OnClickListener {
    final MusicPagerAdapter adapter;
    final int position;

    OpenPlayerClickListener(MusicPagerAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    public void onClick(View v) {
      // Only open music player if song was started
      if (((globalPool) adapter.context.getApplicationContext()).musicTrackNo == position && ((globalPool) adapter.context.getApplicationContext()).mediaPlayer.isPlaying()) {
        adapter.currentPosition = position;
        adapter.currentSong = adapter.tracks.get(adapter.currentPosition).getMusicName();

        Intent intent = new Intent(adapter.context, MusicPlayer.class);
        // NEW_TASK is needed whenever adapter.context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
      }
    }
  }
