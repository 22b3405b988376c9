package com.quaritec.udivinev.Utils;

import app.ble.chair.BleChairConnection;
import app.ble.provider.ChairViewModel;

import e.b_2;

/**
 * Static setters for the package-visible viewModel and storage fields of BlinkingBarFragment.
 */
public final class BlinkingBarFragmentInjector implements b_2<BlinkingBarFragment> {

    public static void injectViewModel(BlinkingBarFragment instance, ChairViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectStorage(BlinkingBarFragment instance, BleChairConnection storage) {
        instance.storage = storage;
    }

}
