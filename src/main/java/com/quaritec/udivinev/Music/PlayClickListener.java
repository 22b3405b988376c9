package com.quaritec.udivinev.Music;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

/**
 * Toggles playback for one card. A different track starts playing, the same playing track stops,
 * and a stopped one restarts. Starting playback also opens the player page.
 */
class PlayClickListener implements View.OnClickListener {
    final MusicPagerAdapter adapter;
    final int position;
    final CardView cardView;
    PlayClickListener(MusicPagerAdapter adapter, int position, CardView cardView) {
      this.adapter = adapter;
      this.position = position;
      this.cardView = cardView;
    }

    public void onClick(View v) {

      Timber.d("Play clicked! position = " + position + ", musicTrackNo = " + ((globalPool) adapter.context.getApplicationContext()).musicTrackNo);
      // The title is read from songs, but playTrack gets its track from tracks, so both lists must
      // keep the same order.
      adapter.currentSong = adapter.songs.get(position);
      adapter.currentPosition = position;
      int musicTrackNo = ((globalPool) adapter.context.getApplicationContext()).musicTrackNo;
      if (position != musicTrackNo) {      // Different Music from the last one played, so restart playback
        musicTrackNo = position;
        ((globalPool) adapter.context.getApplicationContext()).musicTrackNo = musicTrackNo;
        ((globalPool) adapter.context.getApplicationContext()).playbackCommand = "play";
      } else {
        // If the track is playing, stop it and change the icon
        if (((globalPool) adapter.context.getApplicationContext()).playbackCommand == "play") {
          // Stopping returns early, so the player page is not opened.
          adapter.stopPlayback();
          ((globalPool) adapter.context.getApplicationContext()).playbackCommand = "stop";
          LinearLayout playLayout = (LinearLayout) cardView.findViewById(R.id.play_layout);
          ImageView imageView = (ImageView) playLayout.findViewById(R.id.play);
          imageView.setImageDrawable(adapter.context.getDrawable(R.drawable.play_music_button));
          return;
        } else {
          // If the track is stopped, restart playback
          musicTrackNo = position;
          ((globalPool) adapter.context.getApplicationContext()).playbackCommand = "play";
        }
      }

      Timber.d("=> musicTrackNo = " + musicTrackNo);
      // This is reached for a new track or a restart, and in both cases musicTrackNo already equals
      // position.
      adapter.playTrack(adapter.currentSong, adapter.tracks.get(position));

      // Open Music Player page
      Intent intent = new Intent(adapter.context, MusicPlayer.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      adapter.context.startActivity(intent);
    }
  }
