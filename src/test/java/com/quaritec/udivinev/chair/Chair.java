package com.quaritec.udivinev.chair;

import static com.quaritec.udivinev.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import chair.ChairStandIn;

import com.quaritec.udivinev.Music.MusicPagerAdapter;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.PairingCountdownActivity;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.raynet.DeviceListActivity;
import com.quaritec.udivinev.raynet.globalPool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the chair tests share: the chair in range, the app's own way of finding and pairing it. */
final class Chair {
    static final String MAC = "D4:36:39:00:00:01";

    private Chair() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ChairStandIn inRange() {
        return TestSupport.chairInRange(MAC, "MCHAIR-0001");
    }

    /** The list screen, once it lists at least n chairs. */
    static DeviceListActivity listing(int n) {
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.new_devices);
        TestSupport.pumpUntil(5000, () -> rows.getAdapter().getCount() >= n);
        return list;
    }

    /** Taps row 0 of the list, as the user does. */
    static void tapFirst(DeviceListActivity list) {
        ListView rows = list.findViewById(R.id.new_devices);
        View row = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(row, 0, 0);
    }

    /** Music playing as the music screens leave it (J19/J20): their pager adapter set, the player started. */
    static MediaPlayer musicPlaying(BaseActivity screen) throws Exception {
        globalPool pool = (globalPool) app();
        pool.musicPagerAdapter = new MusicPagerAdapter(screen.getSupportFragmentManager(), screen, 0, null, null);
        String file = app().getExternalFilesDir(null) + "/OsimMusic/M01.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(40000, 0));
        pool.mediaPlayer.setDataSource(file);
        pool.mediaPlayer.prepare();
        pool.mediaPlayer.start();
        return pool.mediaPlayer;
    }

    static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /** A press and release, as the app's PressEffectListener buttons take them. */
    /** Waits for the screen to start another one. */
    static Intent next(Activity a) {
        Intent[] got = new Intent[1];
        TestSupport.pumpUntil(10000, () -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Finds, taps and pairs the chair the way J3 and J4 do; returns the paired page's intent. */
    static Intent pair(ChairStandIn chair) {
        DeviceListActivity list = listing(1);
        tapFirst(list);
        Intent countdown = next(list);
        assertNotNull("no countdown screen", countdown);
        assertEquals(PairingCountdownActivity.class.getName(), countdown.getComponent().getClassName());
        PairingCountdownActivity screen = Robolectric.buildActivity(PairingCountdownActivity.class, countdown).setup().get();
        TestSupport.pumpUntil(5000, () -> ((globalPool) app()).isChairPaired);
        Intent page = next(screen);
        assertNotNull("not paired", page);
        assertEquals(PairingPageActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }
}
