/*
 * Dagger MembersInjector for BlinkingBarFragment: injectMembers takes one instance from each
 * provider and passes it to the static setters, which write the fragment's package-visible fields
 * directly, something only possible from the same package.
 */
package com.quaritec.udivinev.Utils;

import app.ble.chair.BleChairConnection;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Static setters for the package-visible viewModel and chairConnection fields of BlinkingBarFragment.
 */
public final class BlinkingBarFragmentInjector implements MembersInjector<BlinkingBarFragment> {
    private final Provider<ChairViewModel> viewModelProvider;
    private final Provider<BleChairConnection> chairConnectionProvider;

    public BlinkingBarFragmentInjector(Provider<ChairViewModel> viewModelProvider,
            Provider<BleChairConnection> chairConnectionProvider) {
        this.viewModelProvider = viewModelProvider;
        this.chairConnectionProvider = chairConnectionProvider;
    }

    @Override
    public void injectMembers(BlinkingBarFragment instance) {
        // viewModel is assigned before chairConnection. Neither setter checks for null.
        injectViewModel(instance, viewModelProvider.get());
        injectChairConnection(instance, chairConnectionProvider.get());
    }


    public static void injectViewModel(BlinkingBarFragment instance, ChairViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectChairConnection(BlinkingBarFragment instance, BleChairConnection chairConnection) {
        instance.chairConnection = chairConnection;
    }

}
