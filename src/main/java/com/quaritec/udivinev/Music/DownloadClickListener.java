/*
 * Handles a tap on one card's download control. It swaps the adapter's shared download panel from
 * the main layout to the progress layout, then flags the download on the application object,
 * starts it and broadcasts the position. The adapter supplies the context, track list, panel view
 * and broadcast manager.
 */
package com.quaritec.udivinev.Music;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

class DownloadClickListener implements View.OnClickListener {
    final MusicPagerAdapter adapter;
    final int position;

    DownloadClickListener(MusicPagerAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    public void onClick(View v) {
      // Show downloading progress
      TextView textView = (TextView) adapter.downloadLayout.findViewById(R.id.main_download_desc);
      // The localized format string is filled with the chosen track's name. Position must be a
      // valid index into adapter.tracks, or get throws.
      textView.setText(String.format(adapter.context.getString(R.string.downloading_specific_music), adapter.tracks.get(position).getMusicName()));
      adapter.setDownloadIcons();
      LinearLayout mainLl = (LinearLayout) adapter.downloadLayout.findViewById(R.id.main_ll);
      LinearLayout downloadLl = (LinearLayout) adapter.downloadLayout.findViewById(R.id.download_program_to_phone_ll);
      mainLl.setVisibility(View.GONE);
      downloadLl.setVisibility(View.VISIBLE);

      // Start dowloading Music files
      if (downloadLl.getVisibility() == View.VISIBLE) {
        Context context = adapter.context;
        // isMusicDownloading is set before downloadMusic is called, and the URL and id both come
        // from the same position.
        if (context != null) {
          ((globalPool) context.getApplicationContext()).isMusicDownloading = true;
          ((globalPool) adapter.context.getApplicationContext()).bluetoothHelper.downloadMusic(adapter.tracks.get(position).getMusicUrl(),
            adapter.tracks.get(position).getMusicId());

          // The broadcast carries a show-downloading flag and the position, and currentTrackIndex
          // is set to that position before sending.
          Intent sendIntent = new Intent("MusicApiBroadcast");
          sendIntent.putExtra("show downloading", true);
          sendIntent.putExtra("position", position);
          ((globalPool) adapter.context.getApplicationContext()).currentTrackIndex = position;
          adapter.broadcastManager.sendBroadcast(sendIntent);
        }
      }

    }
  }
