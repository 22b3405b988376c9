package com.quaritec.udivinev.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.ble.chair.BleChairConnection;

import chair.ChairStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.PairingCountdownActivity;
import com.quaritec.udivinev.Utils.ChairCommandBuilder;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.DeviceListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** J4: tapping a listed chair connects, sends the pair command, counts down, and opens the paired page. */
@RunWith(RobolectricTestRunner.class)
public class PairChairTest {
    @Test
    public void tapConnectsPairsAndOpensThePairedPage() {
        ChairStandIn chair = Chair.inRange();
        Chair.pair(chair);

        assertTrue(chair.paired);
        assertTrue(chair.wrote(chair.commands().getPairCommand()));
        // After the pair reply the app sends the settings frame ChairCommandBuilder made.
        assertTrue(TestSupport.pumpUntil(2000, () -> chair.written.stream().anyMatch(w -> w.length == 13 && w[0] == (byte) 0xC0)));
        assertEquals("MCHAIR-0001", SharePref.get_bluetooth_id(Chair.app()));
    }

    @Test
    public void backOnThePairingDialogDropsTheConnectionAndClosesTheList() {
        Chair.inRange();
        DeviceListActivity list = Chair.listing(1);
        Chair.tapFirst(list);
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        BleChairConnection link = ReflectionHelpers.getField(Chair.app(), "chairConnection");
        assertTrue(link.getConnectionDisposable().isDisposed());
        assertTrue(list.isFinishing());
    }

    @Test
    public void theSettingsFrameKeepsEachSettingInItsFieldAndSendsTheSavedOnes() {
        // First run: the defaults (knead direction 0, vendor mode 00, 3D strengths 11) are built and saved.
        byte[] first = new ChairCommandBuilder(Chair.app()).buildCommand();
        assertEquals(0x37, first[4] & 0xFF); // knead direction 0 | lumbar 3D 011 | waist air 01 | calf 11
        assertEquals(0x39, first[8] & 0xFF); // vendor mode 0 | auto 3D 011 | auto air 1 | back warm air 001
        // The user's settings since: upper arm air 0, shoulder 3D 10, auto back warm air 10.
        SharePref.set_status(Chair.app(), "shoulder_air_strength", "00");
        SharePref.set_status(Chair.app(), "shoulder_3d_strength", "10");
        SharePref.set_status(Chair.app(), "auto_back_warm_air", "10");

        ChairStandIn chair = Chair.inRange();
        Chair.pair(chair);
        byte[][] sent = new byte[1][];
        assertTrue(TestSupport.pumpUntil(2000, () -> (sent[0] = chair.written.stream()
                .filter(w -> w.length == 13 && w[0] == (byte) 0xC0).findFirst().orElse(null)) != null));
        // thigh air 01 | lower arm air 1 | upper arm air 0 | shoulder 3D 010 | foot heater 1
        assertEquals(0x40 | 0x20 | 2 << 1 | 0x01, sent[0][3] & 0xFF);
        assertEquals(2, sent[0][8] & 0x07);
    }

    @Test
    public void aChairThatNeverAnswersEndsInTheFailLayout() {
        ChairStandIn chair = Chair.inRange();
        chair.staySilent();
        DeviceListActivity list = Chair.listing(1);
        Chair.tapFirst(list);
        Intent countdown = Chair.next(list);
        PairingCountdownActivity screen = Robolectric.buildActivity(PairingCountdownActivity.class, countdown).setup().get();

        ShadowLooper.idleMainLooper(28, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pairing_countdown_rl).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pairing_fail_rl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pairing_countdown_rl).getVisibility());
        assertTrue(chair.wrote(chair.commands().getPairCommand()));
    }
}
