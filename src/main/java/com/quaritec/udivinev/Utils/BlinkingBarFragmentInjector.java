package com.quaritec.udivinev.Utils;

import app.ble.chair.BleChairConnection;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Static setters for the package-visible viewModel and storage fields of BlinkingBarFragment.
 */
public final class BlinkingBarFragmentInjector implements MembersInjector<BlinkingBarFragment> {
    private final Provider<ChairViewModel> viewModelProvider;
    private final Provider<BleChairConnection> storageProvider;

    public BlinkingBarFragmentInjector(Provider<ChairViewModel> viewModelProvider,
            Provider<BleChairConnection> storageProvider) {
        this.viewModelProvider = viewModelProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public void injectMembers(BlinkingBarFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectStorage(instance, storageProvider.get());
    }


    public static void injectViewModel(BlinkingBarFragment instance, ChairViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectStorage(BlinkingBarFragment instance, BleChairConnection storage) {
        instance.storage = storage;
    }

}
