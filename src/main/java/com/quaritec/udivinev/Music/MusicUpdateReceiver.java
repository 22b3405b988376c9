/*
 * Applies download-status broadcasts to the OsimMusic screen. Each broadcast first copies the
 * response code, message and progress into the activity and marks a completed download as
 * finished, then updates the percent text. When updateAdapter is set, it dismisses the dialog,
 * moves the pager to the current track, restores the main panel for the card recorded in
 * pendingPosition and reports any non-200 response through EventTracker. A "show downloading"
 * broadcast starts the download panel only while the Bluetooth helper reports a connection, and it
 * records the position that updateAdapter later restores.
 */
package com.quaritec.udivinev.Music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.EventTracker;
import com.quaritec.udivinev.raynet.globalPool;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class MusicUpdateReceiver extends BroadcastReceiver {

    final OsimMusic music;

    MusicUpdateReceiver(OsimMusic music){
        this.music = music;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean updateAdapter = intent.getBooleanExtra("updateAdapter", false);
        boolean downloadMusicCompleted = intent.getBooleanExtra("downloadMusicCompleted", false);
        // The responseCode extra is kept as is. 200 counts as success. Any other value,
        // including -1 when the extra is missing, is reported as a failure further down.
        music.responseCode = intent.getIntExtra("responseCode", -1);
        music.responseMessage = intent.getStringExtra("responseMessage");

        // A missing progress extra gives -1, which leaves the percent text untouched.
        music.downloadProgress = intent.getIntExtra("updateProgress", -1);
        if (downloadMusicCompleted){
            Timber.d("Music downloaded...");
            music.downloadFinished = true;
            // Success is assumed when the status extra is absent.
            music.downloadSucceeded = intent.getBooleanExtra("downloadMusicStatus", true);
            music.downloadStarted = false;
        }

        if (music.downloadProgress >=0)
            ((TextView)music.findViewById(R.id.main_download_percent)).setText(String.valueOf(music.downloadProgress) + " %");

        if (updateAdapter) {
            Timber.d("Updating adapter...");
            music.dismissDialog();

            Timber.d("musicTrackNo>: " + ((globalPool) music.getApplicationContext()).musicTrackNo);

            Timber.d("Position: " + music.pendingPosition);
            // A single page has no padding, so the card is rebound directly with its listeners and
            // the pager is placed on page 0.
            if (music.pagerAdapter.getCount()==1) {
                Timber.d("Only one music!");
                music.pagerAdapter.refreshCards();
                music.pagerAdapter.getCardView(0);
                music.pager.setCurrentItem(0, true);
            }
            else
                music.pager.setCurrentItem(((globalPool) music.getApplicationContext()).musicTrackNo, true);

            // pendingPosition is reset to -1 afterwards, so the card is restored once per
            // download.
            if (music.pendingPosition>=0) {
                LinearLayout mainLayout = music.downloadContainer.findViewById(R.id.main_ll);
                LinearLayout downloadLayout = music.downloadContainer.findViewById(R.id.download_program_to_phone_ll);

                downloadLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                music.downloadStarted = false;

                music.pagerAdapter.refreshCard(music.pendingPosition);
                // Marking the track selected lets nextPosition and previousPosition stop on it.
                music.pagerAdapter.tracks.get(music.pendingPosition).setSelected(true);
                music.pagerAdapter.notifyDataSetChanged();
                music.pendingPosition = -1;
            }

            if (music.responseCode != 200){
                Map<String, String> properties = new HashMap<>();
                properties.put("http_status_code", String.valueOf(music.responseCode));
                properties.put("server_error_message", music.responseMessage);
                // The music_id property is filled from currentTrackIndex.
                properties.put("music_id", String.valueOf(((globalPool)music.getApplicationContext()).currentTrackIndex));
                new EventTracker(music.appContext).trackEvent("download_music_from_server_failed", properties);
                Timber.d("Add AppCenter Event: getMusicList, " + music.responseCode);
            }
        }

        if (intent.getBooleanExtra("show downloading", false)){
            if (((globalPool) music.getApplicationContext()).bluetoothHelper.isConnected()) {
                Timber.d("Show downloading...");
                music.getSupportActionBar().setDisplayShowHomeEnabled(false);
                music.startDownload(500);
                music.downloadStarted = true;
                // Without a position extra this stays -1, and the updateAdapter branch then skips
                // the card restore.
                music.pendingPosition = intent.getIntExtra("position", -1);
            }

        }

    }
}
