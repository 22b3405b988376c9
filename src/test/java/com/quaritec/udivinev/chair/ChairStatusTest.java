package com.quaritec.udivinev.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import chair.ChairStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.Utils.BlinkingBarFragment;

import app.ble.provider.ChairViewModel;
import app.state.ProgramType;
import app.state.ShoulderDetection;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** J21: a program running on the paired chair reaches the view model, the countdown and the blinking bar. */
@RunWith(RobolectricTestRunner.class)
public class ChairStatusTest {
    @Test
    public void aRunningProgramShowsInTheBlinkingBarAndHidesWhenStopped() {
        ChairStandIn chair = Chair.inRange();
        PairingPageActivity host = Robolectric.buildActivity(PairingPageActivity.class, Chair.pair(chair)).setup().get();
        // No layout of the first commit places the bar; it is added as the app's screens would hold it.
        BlinkingBarFragment bar = new BlinkingBarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();
        ChairViewModel vm = ReflectionHelpers.getField(Chair.app(), "chairViewModel");
        TextView text = bar.getView().findViewById(R.id.program_name);
        String label = Chair.app().getString(R.string.schedule_plan_neck_and_shoulders);

        chair.startProgram(4);
        assertTrue(TestSupport.pumpUntil(5000, () -> vm.getProgramType().getValue() == ProgramType.NECK_AND_SHOULDER_PROGRAM));
        assertEquals(ShoulderDetection.SHOULDER_DETECTED, vm.getChairState().getSensorData().getValue());
        assertTrue(vm.getChairState().getRemainingTime().isRunning());
        TestSupport.pump(1000);
        assertEquals(View.VISIBLE, bar.getView().getVisibility());
        assertEquals("15 mins " + label + " in progress", text.getText().toString());

        // A minute on, the countdown has moved and the bar says so.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(TestSupport.pumpUntil(3000, () -> text.getText().toString().startsWith("14 mins")));

        chair.stopProgram();
        assertTrue(TestSupport.pumpUntil(3000, () -> bar.getView().getVisibility() == View.GONE));
        assertEquals(ProgramType.STOPPED, vm.getProgramType().getValue());
        assertTrue(!vm.getChairState().getRemainingTime().isRunning());

        // A program started after a stop shows the bar again.
        chair.startProgram(4);
        assertTrue(TestSupport.pumpUntil(3000, () -> bar.getView().getVisibility() == View.VISIBLE));
    }
}
