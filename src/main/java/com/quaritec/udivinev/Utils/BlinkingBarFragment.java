/*
 * Shows a bar announcing the chair's running program, driven by two LiveData streams from the
 * injected view model. onCreateView injects dependencies, inflates the bar, builds a
 * program-type-to-title map from two parallel catalog lists, and registers observers tied to the
 * view's lifecycle. The storage observer only records a flag. The program-type observer reads that
 * flag when the program stops: it either hides the bar and resets the countdown, or shows a return
 * message with the orange glow. Every other program type shows the bar with the regular glow and a
 * remaining-minutes text, through setBarVisible and startGlow.
 */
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

import timber.log.Timber;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;
import java.util.List;

public class BlinkingBarFragment extends Fragment {
    /**
     * viewModel and chairConnection are package-visible so BlinkingBarFragmentInjector can assign
     * them; viewModel must be set before onCreateView registers its observers.
     */
    ChairViewModel viewModel;
    BleChairConnection chairConnection;
    private LinearLayout blinkingBar;
    private TextView programName;
    private RelativeLayout glowLayout;
    /**
     * Mirrors the last visibility applied by setBarVisible, the only place it is written.
     */
    private boolean barVisible = false;
    /**
     * Last non-null value from the storage-state stream; false until the first one arrives.
     */
    private boolean duringStorage;
    /**
     * Filled in onCreateView with string resource ids keyed by program type.
     */
    private HashMap<ProgramType, Integer> scheduleTitleIdMap = new HashMap<>();
    /**
     * Replaced by the background of glowLayout on every startGlow call.
     */
    private AnimationDrawable glowAnimation;


    public BlinkingBarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean flag) {
        super.onHiddenChanged(flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs first so that viewModel is non-null when the observers below are
        // registered.
        AndroidSupportInjection.inject(this);

        // Inflate the layout for this fragment
        blinkingBar = (LinearLayout) inflater.inflate(R.layout.blinkingbar_fragment, container, false);
        programName = blinkingBar.findViewById(R.id.program_name);
        glowLayout = blinkingBar.findViewById(R.id.glow_rl);
        // The lists are paired by index, so the title list needs at least as many entries as the
        // type list; a repeated type keeps the id of its last occurrence.
        List<ProgramType> types = ProgramCatalog.getProgramTypes();
        List<Integer> stringIds = ProgramCatalog.getScheduleTitleIds();

        for(int i = 0; i < types.size(); i++) {
            scheduleTitleIdMap.put(types.get(i), stringIds.get(i));
        }

        // Remembers whether storage is underway for the STOPPED case below; null values and
        // updates while getView() returns null are ignored.
        viewModel.getStorageState().observe(getViewLifecycleOwner(), storing -> {
            if (getView() != null && storing != null) {
                this.duringStorage = storing;
            }
        });

        // Both observers use getViewLifecycleOwner, so they stop with the view and are registered
        // again for each new view.
        viewModel.getProgramType().observe(getViewLifecycleOwner(), programType -> {
            if (getView() != null && programType != null) {
                switch (programType) {
                    case STOPPED:
                        Timber.d("Program STOPPED: duringStorage = " + duringStorage);
                        // The alert branch is taken only if a true storage value has already
                        // arrived; if STOPPED comes first, the bar is hidden.
                        if (!duringStorage) {
                            setBarVisible(false);
                            // Hiding the bar also resets the countdown kept on the chair state.
                            viewModel.getChairState().resetCountdown();
                        } else {
                            programName.setText(getString(R.string.roller_going_back));
                            setBarVisible(true);
                            startGlow(true);
                        }
                        break;
                    default:
                        setBarVisible(true);
                        startGlow(false);
                        // Text reads minutes, the mins string, a label and the in-progress string,
                        // space-separated; every non-STOPPED type needs an entry in scheduleTitleIdMap.
                        if (!(viewModel.isCustomProgram())) {
                            // Minutes are read only when programType emits, so the text does not
                            // tick down between emissions; a type missing from the map gives get()
                            // null, which throws when unboxed for getString.
                            programName.setText(String.format("%s %s %s %s", String.valueOf(viewModel.getChairState().getRemainingTime().getMinutes()), getString(R.string.mins), getString(scheduleTitleIdMap.get(programType)), getString(R.string.in_progress)));
                        } else {
                            // Custom programs use customProgramName, so the application context must be
                            // a globalPool.
                            programName.setText(String.format("%s %s %s %s", String.valueOf(viewModel.getChairState().getRemainingTime().getMinutes()), getString(R.string.mins), ((globalPool) getActivity().getApplicationContext()).customProgramName, getString(R.string.in_progress)));
                        }
                        break;
                }
            }
        });

        return blinkingBar;
    }

    /**
     * With getView() null nothing changes, barVisible included. GONE frees the bar's space.
     */
    public void setBarVisible(boolean visible) {
        // getView() is the inflated blinkingBar, so visibility is applied to the whole bar.
        if (visible) {
            if (getView() != null) {
                barVisible = true;
                getView().setVisibility(View.VISIBLE);
            }
        } else {
            if (getView() != null) {
                barVisible = false;
                getView().setVisibility(View.GONE);

            }
        }
    }

    /**
     * isAlert picks the orange animation. Both background resources must inflate to an
     * AnimationDrawable, or the cast below throws ClassCastException. Each frame fades in and out
     * over 1000 ms, and the drawable in place is restarted on every call.
     */
    public void startGlow(boolean isAlert) {
        if (isAlert) {
            glowLayout.setBackgroundResource(R.drawable.blinking_bar_animation_orange);
        } else {
            glowLayout.setBackgroundResource(R.drawable.blinking_bar_animation);
        }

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
