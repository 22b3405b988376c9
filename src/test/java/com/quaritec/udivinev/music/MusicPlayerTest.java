package com.quaritec.udivinev.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.Music.MusicPlayer;
import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.raynet.globalPool;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J20: playing stored tracks from a card and on the MusicPlayer screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private static final int DURATION = 5000;

    private BackendStandIn backend;
    private globalPool app;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        app = Music.signIn(backend);
    }

    @After
    public void tearDown() {
        Music.closeAll();
        TestSupport.stopBackend(backend);
    }

    /** A stored track the player can open: Robolectric's MediaPlayer plays a registered source. */
    private void storePlayable(String id) throws Exception {
        String path = Music.store(app, id).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    private DataSource source(String id) {
        return DataSource.toDataSource(Music.trackFile(app, id).getAbsolutePath());
    }

    /** Taps play on the card in view and opens the MusicPlayer screen it starts. */
    private MusicPlayer playFromCard(OsimMusic screen) {
        Music.visibleCard(screen.pager).findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        return Music.open(MusicPlayer.class, player);
    }

    private String title(MusicPlayer player) {
        return ((TextView) player.findViewById(R.id.song_title)).getText().toString();
    }

    @Test
    public void cardPlayStartsTheStoredFileAndThePlayerControlsIt() throws Exception {
        storePlayable("M01");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        OsimMusic screen = Music.openLibrary(app);
        MusicPlayer player = playFromCard(screen);
        MediaPlayer media = app.mediaPlayer;
        assertTrue(media.isPlaying());
        assertEquals(source("M01"), shadowOf(media).getDataSource());
        assertEquals("Calm Waters", title(player));
        assertEquals("Soft water sounds.", ((TextView) player.findViewById(R.id.music_text)).getText().toString());

        player.findViewById(R.id.play_button).performClick();
        assertFalse(media.isPlaying());
        assertEquals("pause", app.playbackCommand);
        // previous at the start with no other playable track leaves the track ready to play (a
        // stopped player refuses start, as on a device).
        shadowOf(media).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.findViewById(R.id.play_prev).performClick();
        player.findViewById(R.id.play_button).performClick();
        assertTrue(media.isPlaying());
        assertEquals("play", app.playbackCommand);

        // The volume keys move the music stream one step per press, held by the player's keeper.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        TestSupport.pump(300);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        TestSupport.pump(300);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Leaving the player lets go of its receivers.
        Music.closeAll();
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("btStateChangeBroadcast")));
    }

    @Test
    public void nextPreviousAndCompletionFollowThePlayableOrder() throws Exception {
        storePlayable("M01");
        storePlayable("M02");
        backend.markPurchased("M02");
        OsimMusic screen = Music.openLibrary(app);
        MusicPlayer player = playFromCard(screen);
        MediaPlayer media = app.mediaPlayer;
        assertEquals(source("M01"), shadowOf(media).getDataSource());

        // next: Calm Waters -> Evening Breeze -> (wraps) Calm Waters, playing on.
        player.findViewById(R.id.play_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(source("M02"), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
        assertEquals("Evening Breeze", title(player));
        player.findViewById(R.id.play_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(source("M01"), shadowOf(media).getDataSource());
        assertEquals("Calm Waters", title(player));

        // previous at the start of a track: back (wrapping) to Evening Breeze.
        player.findViewById(R.id.play_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(source("M02"), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
        assertEquals("Evening Breeze", title(player));

        // previous after more than 500 ms: the same track from its start.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(media.getCurrentPosition() > 500);
        player.findViewById(R.id.play_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(source("M02"), shadowOf(media).getDataSource());
        assertTrue(media.getCurrentPosition() < 500);
        assertTrue(media.isPlaying());

        // at the end of the track the next playable one starts.
        ShadowLooper.idleMainLooper(DURATION + 100, TimeUnit.MILLISECONDS);
        assertEquals(source("M01"), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
        assertEquals("Calm Waters", title(player));
        assertEquals(1, app.musicTrackNo);
    }
}
