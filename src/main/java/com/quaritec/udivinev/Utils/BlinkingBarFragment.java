package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ProgramCatalog;
import app.state.ProgramType;
import app.ble.provider.ChairViewModel;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import k.a.b_2;

import java.util.HashMap;
import java.util.List;

/**
 * Bar that names the running program with its remaining minutes and glows; when a program stops it
 * hides, unless storage is underway.
 */
public class BlinkingBarFragment extends Fragment {
    ChairViewModel viewModel;
    BleChairConnection storage;
    private LinearLayout blinkingBar;
    private TextView programName;
    private RelativeLayout glowLayout;
    private boolean barVisible = false;
    private boolean duringStorage;
    private HashMap<ProgramType, Integer> stateLabels = new HashMap<>();
    private AnimationDrawable glowAnimation;


    public BlinkingBarFragment() {
        // Required empty public constructor
    }

    @Override
    public void M() {
        super.M();
    }

    @Override
    public void O() {
        super.O();
    }

    @Override
    public void P() {
        super.P();
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void R() {
        super.R();
    }

    @Override
    public void S() {
        super.S();
        B();
    }

    @Override
    public void i(boolean isVisibleToUser) {
        super.i(isVisibleToUser);
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void a(boolean flag) {
        super.a(flag);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dagger.android.a.a_2.a(this);

        // Inflate the layout for this fragment
        blinkingBar = (LinearLayout) inflater.inflate(R.layout.blinkingbar_fragment, container, false);
        programName = blinkingBar.findViewById(R.id.program_name);
        glowLayout = blinkingBar.findViewById(R.id.glow_rl);
        // Pairs types with title ids by index, so getScheduleTitleIds must be at least as long as
        // getProgramTypes.
        List<ProgramType> types = ProgramCatalog.getProgramTypes();
        List<Integer> stringIds = ProgramCatalog.getScheduleTitleIds();

        for(int i = 0; i < types.size(); i++) {
            stateLabels.put(types.get(i), stringIds.get(i));
        }

        // Remembers whether storage is underway for the STOPPED case below; null values and
        // updates while B() returns null are ignored.
        viewModel.getStorageState().a(this, action -> {
            if (B() != null && action != null) {
                this.duringStorage = action;
            }
        });

        viewModel.getProgramType().a(this, programTypeObservable -> {
            if (B() != null && programTypeObservable != null) {
                switch (programTypeObservable) {
                    // Stopping during storage keeps the bar up with the roller message and orange
                    // glow instead of hiding it and resetting the program.
                    case STOPPED:
                        b_2.a("Program STOPPED: duringStorage = " + duringStorage, new Object[0]);
                        if (!duringStorage) {
                            setBarVisible(false);
                            viewModel.getChairState().resetProgram();
                        } else {
                            programName.setText(a(R.string.roller_going_back));
                            setBarVisible(true);
                            startGlow(true);
                        }
                        break;
                    default:
                        startGlow(false);
                        // Text reads minutes, the mins string, a label and the in-progress string,
                        // space-separated; every non-STOPPED type needs an entry in stateLabels.
                        if (!(viewModel.isCustomProgram())) {
                            programName.setText(String.format("%s %s %s %s", String.valueOf(viewModel.getChairState().getRemainingTime().getMinutes()), a(R.string.mins), a(stateLabels.get(programTypeObservable)), a(R.string.in_progress)));
                        } else {
                            // Custom programs use lastMessage, so the application context must be
                            // a globalPool.
                            programName.setText(String.format("%s %s %s %s", String.valueOf(viewModel.getChairState().getRemainingTime().getMinutes()), a(R.string.mins), ((globalPool) d().getApplicationContext()).lastMessage, a(R.string.in_progress)));
                        }
                        break;
                }
            }
        });

        return blinkingBar;
    }

    /**
     * With B() null nothing changes, barVisible included. GONE frees the bar's space.
     */
    public void setBarVisible(boolean visible) {
        if (visible) {
            if (B() != null) {
                barVisible = true;
                B().setVisibility(View.VISIBLE);
            }
        } else {
            if (B() != null) {
                barVisible = false;
                B().setVisibility(View.GONE);

            }
        }
    }

    public void startGlow(boolean isAlert) {
        if (isAlert) {
            glowLayout.setBackgroundResource(R.drawable.blinking_bar_animation_orange);
        } else {
            glowLayout.setBackgroundResource(R.drawable.blinking_bar_animation);
        }

        // The background is re-read every time because setBackgroundResource has just replaced it;
        // starting the old AnimationDrawable would not affect the new one. Fades last 1000 ms.
        if(glowAnimation == null) {
            glowAnimation=(AnimationDrawable)glowLayout.getBackground();
            glowAnimation.setEnterFadeDuration(1000);
            glowAnimation.setExitFadeDuration(1000);
            glowAnimation.start();
        } else {
            glowAnimation=(AnimationDrawable)glowLayout.getBackground();
            glowAnimation.setEnterFadeDuration(1000);
            glowAnimation.setExitFadeDuration(1000);
            glowAnimation.start();
        }
    }
}
