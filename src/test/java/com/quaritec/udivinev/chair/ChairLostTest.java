/*
 * Robolectric tests for the end of a chair session. The chair reports unpaired, the link drops, or
 * the user taps Unpair. Each test first pairs the chair in range through the app's own list and
 * countdown screens, then starts music, then triggers the loss. Afterwards the music player must
 * be stopped, the chair's link closed, pairing cleared and Explore started. The shared
 * assertBackAtExplore helper checks these outcomes for the two cases where the chair ends the
 * session.
 */
package com.quaritec.udivinev.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import chair.ChairStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.UI.UnpairActivity;
import com.quaritec.udivinev.raynet.globalPool;

import app.ble.provider.ChairViewModel;
import app.state.ProgramType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** J22: the chair reporting unpaired, the link dropping, or Unpair on request: music stops, the link closes, Explore shows. */
@RunWith(RobolectricTestRunner.class)
public class ChairLostTest {
    /**
     * The music is checked as stopped before the link wait, so the player must stop no later than
     * the moment Explore is started.
     */
    private static void assertBackAtExplore(PairingPageActivity screen, ChairStandIn chair, MediaPlayer music) {
        Intent explore = Chair.next(screen);
        assertEquals(ExploreActivity.class.getName(), explore.getComponent().getClassName());
        // CLEAR_TASK drops the pairing screens from the back stack, so Back cannot return to a
        // session that has ended.
        assertTrue((explore.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(ShadowMediaPlayer.State.STOPPED, Chair.state(music));
        // The link closes asynchronously, so this polls for up to 3 s. pumpUntil returns whether
        // the condition became true.
        assertTrue(TestSupport.pumpUntil(3000, chair::linkClosed));
        assertFalse(((globalPool) Chair.app()).isChairPaired);
    }

    @Test
    public void chairReportingUnpairedThreeTimesEndsTheSession() throws Exception {
        ChairStandIn chair = Chair.inRange();
        // The page is built from the intent that pairing produced, as the app itself would start
        // it.
        PairingPageActivity screen = Robolectric.buildActivity(PairingPageActivity.class, Chair.pair(chair)).setup().get();
        MediaPlayer music = Chair.musicPlaying(screen);

        TestSupport.pump(1000); // the session runs: status frames report paired
        chair.reportUnpaired();
        assertBackAtExplore(screen, chair, music);
    }

    @Test
    public void droppedLinkEndsTheSession() throws Exception {
        ChairStandIn chair = Chair.inRange();
        PairingPageActivity screen = Robolectric.buildActivity(PairingPageActivity.class, Chair.pair(chair)).setup().get();
        MediaPlayer music = Chair.musicPlaying(screen);

        // There are no status frames here: dropping the link alone must end the session.
        chair.dropLink();
        assertBackAtExplore(screen, chair, music);
    }

    @Test
    public void unpairOnRequestForgetsTheChairAndClosesTheLink() throws Exception {
        ChairStandIn chair = Chair.inRange();
        // Only the pairing state is needed here, so the intent for the paired page is ignored.
        Chair.pair(chair);
        UnpairActivity unpair = Robolectric.buildActivity(UnpairActivity.class).setup().get();
        MediaPlayer music = Chair.musicPlaying(unpair);
        // The view model is read by reflection from the application object, to check the program
        // state after unpairing.
        ChairViewModel vm = ReflectionHelpers.getField(Chair.app(), "chairViewModel");

        TestSupport.tap(unpair.findViewById(R.id.btn_unpair));
        // Unpair removes the stored chair address, so the chair is not reconnected automatically.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(Chair.app()).contains("deviceMacAddr"));
        assertEquals(ProgramType.STOPPED, vm.getProgramType().getValue());
        assertEquals(ShadowMediaPlayer.State.STOPPED, Chair.state(music));
        assertTrue(TestSupport.pumpUntil(3000, chair::linkClosed));
        Intent explore = Chair.next(unpair);
        assertEquals(ExploreActivity.class.getName(), explore.getComponent().getClassName());
    }
}
