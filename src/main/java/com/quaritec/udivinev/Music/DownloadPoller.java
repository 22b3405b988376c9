/*
 * Polls an OsimMusic screen's download flags on that screen's handler and finishes the download UI
 * once the download ends. While downloadStarted is set and downloadFinished is not, each run
 * advances the animation and reposts itself after delayMillis. When neither flag is set, it stops
 * without reposting. On finish, it either shows the music pager at the globalPool
 * currentTrackIndex, or records a failure event with the HTTP status and shows the failure dialog.
 */
package com.quaritec.udivinev.Music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.EventTracker;
import com.quaritec.udivinev.raynet.globalPool;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class DownloadPoller implements Runnable {

    final OsimMusic musicActivity;
    final int delayMillis;

    DownloadPoller(OsimMusic activity, int delay) {
        musicActivity = activity;
        delayMillis = delay;
    }

    @Override
    public void run() {
        Timber.d("runn loop testt");
        if (musicActivity.downloadFinished) {
            Timber.d("Music download completed!");

            // The flags are cleared first so that no later run repeats the completion work.
            // downloadStep is set before updateDownloadAnimation draws it.
            musicActivity.downloadFinished = false;
            musicActivity.downloadStarted = false;
            musicActivity.downloadStep = 6;
            musicActivity.updateDownloadAnimation();


            TextView downloadDesc = musicActivity.downloadContainer.findViewById(R.id.main_download_desc);

            if (musicActivity.downloadSucceeded) {
                downloadDesc.setText(musicActivity.appContext.getString(R.string.download_music_success));

                LinearLayout mainView = (LinearLayout)musicActivity.downloadContainer.findViewById(R.id.main_ll);
                musicActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
                musicActivity.downloadContainer.findViewById(R.id.download_program_to_phone_ll).setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);

                // The adapter and page transformer are attached only after a successful download.
                // The cards are refreshed before the pager scrolls to the current track.
                musicActivity.pager.setAdapter(musicActivity.pagerAdapter);

                musicActivity.pager.setPageTransformer(false, musicActivity.cardTransformer);

                Timber.d("downloadMusicTrackNo: " + ((globalPool) musicActivity.getApplicationContext()).currentTrackIndex);
                musicActivity.pagerAdapter.refreshCards();
                musicActivity.pagerAdapter.refreshCard(((globalPool) musicActivity.getApplicationContext()).currentTrackIndex);
                musicActivity.pager.setCurrentItem(((globalPool) musicActivity.getApplicationContext()).currentTrackIndex, true);
            }
            else{

                // The event carries the server response code and the currentTrackIndex, both as
                // strings.
                Map<String, String> map = new HashMap<String, String>();
                map.put("http_status_code", String.valueOf(musicActivity.responseCode));
                map.put("music_id", String.valueOf(((globalPool) musicActivity.getApplicationContext()).currentTrackIndex));
                (new EventTracker(musicActivity.appContext)).trackEvent("download_music_from_server_failed", map);
                Timber.d("Add AppCenter Event: Music download failed, " + musicActivity.responseCode);


                downloadDesc.setText(musicActivity.appContext.getString(R.string.download_music_fail));
                musicActivity.showDownloadFailedDialog();
            }

            // Clears every pending callback and message on the shared handler, not only this
            // poller, which ends the loop.
            musicActivity.handler.removeCallbacksAndMessages(null);
        }
        else if(musicActivity.downloadStarted) {
            Timber.d("Loop again!");

            musicActivity.updateDownloadAnimation();
            // Reposting this same instance keeps a single loop running, with the next run after
            // delayMillis.
            musicActivity.handler.postDelayed(this, delayMillis);
        }
    }
}
