/*
 * Injects the home screen's three chair fields under Dagger's MembersInjector contract. It holds
 * one provider per field, and injectMembers asks each provider for an instance and assigns it
 * straight to the activity's field. The static inject methods do the single assignments and can
 * also be called on their own.
 */
package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets HomeActivity's own chair fields; the BaseActivity2 fields are set by BaseActivityMembersInjector.
 */
public final class HomeActivityMembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<BleChairConnection> bleChairConnectionProvider;
    private final Provider<ChairViewModel> chairViewModelProvider;
    private final Provider<ChairCommands> chairCommandsProvider;

    public HomeActivityMembersInjector(Provider<BleChairConnection> bleChairConnectionProvider,
            Provider<ChairViewModel> chairViewModelProvider,
            Provider<ChairCommands> chairCommandsProvider) {
        this.bleChairConnectionProvider = bleChairConnectionProvider;
        this.chairViewModelProvider = chairViewModelProvider;
        this.chairCommandsProvider = chairCommandsProvider;
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        // get() is called on every injection, so whether activities share an instance depends on
        // how each provider is scoped.
        injectBleChairConnection(instance, bleChairConnectionProvider.get());
        injectChairViewModel(instance, chairViewModelProvider.get());
        injectChairCommands(instance, chairCommandsProvider.get());
    }

    /**
     * The field is assigned directly, so it must not be private on HomeActivity.
     */
    public static void injectBleChairConnection(HomeActivity homeActivity, BleChairConnection bleChairConnection) {
        homeActivity.bleChairConnection = bleChairConnection;
    }

    public static void injectChairViewModel(HomeActivity homeActivity, ChairViewModel chairViewModel) {
        homeActivity.chairViewModel = chairViewModel;
    }

    public static void injectChairCommands(HomeActivity homeActivity, ChairCommands chairCommands) {
        homeActivity.chairCommands = chairCommands;
    }
}
