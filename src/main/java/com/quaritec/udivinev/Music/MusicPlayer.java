/*
 * Runs the full-screen player for the shared playlist. The buttons move through musicPagerAdapter,
 * the shared globalPool mediaPlayer plays the audio, and the globalPool fields musicTrackNo and
 * playbackCommand record the chosen track and its intended state. onCreate binds the views, shows
 * the current track's background, and builds the volume keeper, two broadcast receivers and a
 * completion listener. onResume wires the buttons, posts the keeper and registers the receivers.
 * onPause removes the keeper and unregisters the receivers, so the two methods must stay paired.
 */
package com.quaritec.udivinev.Music;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import timber.log.Timber;

/**
 * Player screen that drives the shared globalPool.mediaPlayer through the musicPagerAdapter playlist. It
 * keeps the title, description and background in step with the current track.
 */
public class MusicPlayer extends BaseActivity {
    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView playButton;
    public TextView titleView;
    public TextView musicTextView;
    public AudioManager audioManager;
    /**
     * Holds a copy of the music stream volume. It is read from AudioManager in onResume and then
     * adjusted by dispatchKeyEvent.
     */
    public int currentVolume = 0;
    /**
     * dismissDialog closes this dialog and clears the audio jack preference.
     */
    public Dialog audioJackDialog;
    public Handler handler;
    /**
     * Posted to handler in onResume and removed in onPause.
     */
    public Runnable volumeKeeper;
    /**
     * This is the same musicPagerAdapter instance that globalPool holds, so position changes made
     * here are seen across the app.
     */
    MusicPagerAdapter playlist;
    private String pendingSong = "";
    private BroadcastReceiver playlistReceiver;
    private BroadcastReceiver bluetoothReceiver;
    public ImageView backgroundView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        Timber.d("In dispatchKeyEvent...");


        // Volume keys are handled without calling super. Key-down moves currentVolume within 0 and
        // the stream maximum and returns false, and any other action returns true. Example: with a
        // maximum of 15 and currentVolume at 15, volume-up leaves it at 15.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    if(currentVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        currentVolume++;
                    }
                    Timber.d("Current volume = "+currentVolume);
                    return false;
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    if(currentVolume > 0)
                        currentVolume--;
                    Timber.d("Current volume = "+currentVolume);
                    return false;
                }
                return true;
            default:
                Timber.d("Current volume == "+ currentVolume);
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_player);
        // appContext is the BaseActivity field, and here it points at this activity.
        appContext = this;

        playlist = ((globalPool) getApplicationContext()).musicPagerAdapter;

        getIntent();

        // Set references to UI elements
        titleView = (TextView) findViewById(R.id.song_title);
        prevButton = (ImageView) findViewById(R.id.play_prev);
        nextButton = (ImageView) findViewById(R.id.play_next);
        playButton = (ImageView) findViewById(R.id.play_button);
        musicTextView = (TextView) findViewById(R.id.music_text);

        handler = new Handler();

        // toolbarLayout, toolbar and hideMenuButton are inherited fields, set here before the
        // action bar is configured.
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        hideMenuButton = true;

        backgroundView = (ImageView) findViewById(R.id.music_background);

        // The background is shown at once from the adapter's current position and song, before
        // onResume fills in the title and description.
        int position = ((globalPool) getApplicationContext()).musicPagerAdapter.currentPosition;
        MusicTrack track = ((globalPool) getApplicationContext()).musicPagerAdapter.getTrack(position);

        updateBackground(((globalPool) getApplicationContext()).musicPagerAdapter.currentSong, track);

        // The keeper and both receivers are only built here. They take effect when onResume posts
        // and registers them.
        volumeKeeper = new VolumeKeeper(this);

        bluetoothReceiver = new BluetoothStateReceiver(this);

        // The completion listener set next replaces any earlier listener on the shared
        // mediaPlayer.
        playlistReceiver = new PlaylistUpdateReceiver(this);


        ((globalPool) getApplicationContext()).mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        Timber.d("MusicPlayer destroyed!");
    }


    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(volumeKeeper);
        // The receivers are unregistered here because onResume registers them again each time the
        // screen returns.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.playlistReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.bluetoothReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Setup display name for music
        titleView.setText(((globalPool) getApplicationContext()).musicPagerAdapter.currentSong);
        // The description comes from the track at the adapter's current position, which matches
        // the title set above.
        musicTextView.setText(((globalPool) getApplicationContext()).musicPagerAdapter.getTrack(playlist.currentPosition).getMusicDescription());
        // Setup listeners
        playButton.setImageResource(R.drawable.music_pause);
        // The pause icon is set unconditionally just before this. The first tap then pauses or
        // starts according to the player's real state.
        playButton.setOnClickListener(v -> togglePlayPause());

        // Previous: past 500 ms into the track it restarts from zero. Otherwise it moves to the
        // previous selected track. Example: at 300 ms it switches tracks, and at 2000 ms it seeks
        // to 0.
        prevButton.setOnClickListener(v -> {
            if(((globalPool) getApplicationContext()).mediaPlayer.isPlaying()) {
                if (((globalPool) getApplicationContext()).mediaPlayer.getCurrentPosition() > 500) {
                    ((globalPool) getApplicationContext()).mediaPlayer.seekTo(0);
                    ((globalPool) getApplicationContext()).mediaPlayer.start();
                } else {
                    int pos = playlist.previousPosition(playlist.currentPosition);

                    if (pos == playlist.currentPosition) {
                        // No other track to switch to.
                    } else {
                        playlist.currentPosition = pos;
                        // currentSong comes from the adapter's songs list at the new index. The
                        // title, background and playback all use this song and position pair.
                        playlist.currentSong = ((globalPool) getApplicationContext()).musicPagerAdapter.songs.get(playlist.currentPosition);

                        Timber.d("Pos: " + pos);

                        ((globalPool) getApplicationContext()).musicTrackNo = pos;
                        ((globalPool) getApplicationContext()).playbackCommand = "play";
                        // playTrack runs before togglePlayPause, so the toggle's branch, icon and
                        // playbackCommand follow whatever state playTrack leaves the player in.
                        playlist.playTrack(playlist.currentSong,playlist.getTrack(playlist.currentPosition));

                        titleView.setText(playlist.currentSong);
                        togglePlayPause();
                        MusicTrack track = playlist.getTrack(playlist.currentPosition);
                        updateBackground(playlist.currentSong, track);
                    }
                }

            } else{
                // When paused with more than 500 ms played, it rewinds to 0 and stays paused.
                if (((globalPool) getApplicationContext()).mediaPlayer.getCurrentPosition() > 500) {
                    ((globalPool) getApplicationContext()).mediaPlayer.seekTo(0);
                    ((globalPool) getApplicationContext()).mediaPlayer.pause();

                } else {
                    ((globalPool) getApplicationContext()).mediaPlayer.stop();

                    // The player was stopped just above, so whichever branch follows must load a
                    // track again before play can start it.
                    int pos = playlist.previousPosition(playlist.currentPosition);
                    if (pos == playlist.currentPosition) {
                        // No other track to switch to.
                        // The stopped track is loaded again, as a switch loads its track, so play can start it.
                        playlist.playTrackWithListener(playlist.currentSong,playlist.getTrack(playlist.currentPosition));
                    } else {
                        playlist.currentPosition = pos;
                        playlist.currentSong = ((globalPool) getApplicationContext()).musicPagerAdapter.songs.get(playlist.currentPosition);

                        Timber.d("Pos: " + pos);

                        ((globalPool) getApplicationContext()).musicTrackNo = pos;
                        ((globalPool) getApplicationContext()).playbackCommand = "pause";
                        // The paused path loads the new track through playTrackWithListener
                        // instead of playTrack, and sets playbackCommand to pause first.
                        playlist.playTrackWithListener(playlist.currentSong,playlist.getTrack(playlist.currentPosition));

                        titleView.setText(playlist.currentSong);
                        MusicTrack track = playlist.getTrack(playlist.currentPosition);
                        updateBackground(playlist.currentSong, track);
                    }
                }
            }
        });

        // Next: moves to the next selected track and keeps the play or paused state by choosing
        // playTrack or playTrackWithListener. Nothing changes when no other track qualifies.
        nextButton.setOnClickListener(v -> {
            Timber.d("adapter.curr_pos = " + playlist.currentPosition);
            int pos = playlist.nextPosition(playlist.currentPosition);
            Timber.d("next pos = " + pos);


            if (pos == playlist.currentPosition) {
                // No other track to switch to.
            } else {
                playlist.currentPosition = pos;
                playlist.currentSong = ((globalPool) getApplicationContext()).musicPagerAdapter.songs.get(playlist.currentPosition);

                Timber.d("Pos: " + pos);

                ((globalPool) getApplicationContext()).musicTrackNo = pos;

                // isPlaying is read before the new track loads, so it reflects the previous
                // track's state.
                if (((globalPool) getApplicationContext()).mediaPlayer.isPlaying()) {
                    ((globalPool) getApplicationContext()).playbackCommand = "play";
                    playlist.playTrack(playlist.currentSong,playlist.getTrack(playlist.currentPosition));
                    togglePlayPause();
                } else {
                    ((globalPool) getApplicationContext()).playbackCommand = "pause";
                    playlist.playTrackWithListener(playlist.currentSong,playlist.getTrack(playlist.currentPosition));
                }


                titleView.setText(playlist.currentSong);
                MusicTrack track = playlist.getTrack(playlist.currentPosition);
                updateBackground(playlist.currentSong, track);
            }
        });

        // handler was created on the main thread, so volumeKeeper first runs after onResume
        // returns. By then currentVolume below has been read.
        handler.post(volumeKeeper);

        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The action strings must match what the senders use. UpdatePlaylistUIBroadcast is the
        // action PlaylistAdapter.sendPlaylistUpdate sends.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.playlistReceiver, new IntentFilter("UpdatePlaylistUIBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.bluetoothReceiver, new IntentFilter("btStateChangeBroadcast"));
    }

    /**
     * Flips on the player's live state and keeps the icon and playbackCommand in step. A playing
     * track is paused and shows the play icon; anything else is started and shows the pause icon.
     */
    public void togglePlayPause() {
        if (((globalPool) getApplicationContext()).mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.play_music_button);
            ((globalPool) getApplicationContext()).playbackCommand = "pause";
            ((globalPool) getApplicationContext()).mediaPlayer.pause();
        } else {
            playButton.setImageResource(R.drawable.music_pause);
            ((globalPool) getApplicationContext()).playbackCommand = "play";
            ((globalPool) getApplicationContext()).mediaPlayer.start();
        }
    }

    @Override
    public void dismissDialog() {
        // The remove-audio-jack preference is cleared only when a showing dialog is dismissed. A
        // hidden or null dialog leaves the preference unchanged.
        if (audioJackDialog != null && audioJackDialog.isShowing()) {
            SharePref.set_remove_audio_jack(this, false);
            audioJackDialog.dismiss();
        }
    }

    /**
     * Runs case-sensitive substring checks in order, so a key containing both balance and Relax 1
     * maps to balance. No match gives an empty string.
     */
    public String getTitleForKey(String key){
        if(key.contains("balance")){
            return getString(R.string.osim_balance);
        }
        else if(key.contains("Relax 1")){
            return getString(R.string.osim_relax_1);
        }
        else if(key.contains("Relax 2")){
            return getString(R.string.osim_relax_2);
        }
        return "";
    }

    /**
     * Downloaded tracks use a bundled drawable chosen by substring of song, and a song that
     * matches none keeps the current image. Other tracks load their banner URL through Picasso,
     * scaled to fill the view. A null track changes nothing.
     */
    public void updateBackground(String song, MusicTrack track){
        if(track != null){
            Timber.tag("MusicBackground ").d(String.valueOf(track.isDownloaded()));
            if(track.isDownloaded()){
                if(song.contains("balance")){
                    backgroundView.setImageResource(R.drawable.osim_balance);
                }
                else if(song.contains("relax_1")){
                    backgroundView.setImageResource(R.drawable.osim_relax_1);
                }
                else if(song.contains("relax_2")){
                    backgroundView.setImageResource(R.drawable.osim_relax_2);
                }
            }
            else{
                Timber.tag("Picasso load ").d(track.getBannerUrl());
                RequestCreator requestCreator = Picasso.get().load(track.getBannerUrl());
                // The tag groups this request so Picasso can pause or cancel it together with
                // others that carry the same tag.
                requestCreator.tag("MucisBackground");
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(backgroundView, new PicassoLoadListener(this));
            }
        }
        else{
            Timber.d("Music null");
        }
    }
}
