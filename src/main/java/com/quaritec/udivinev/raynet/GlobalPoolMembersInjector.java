/*
 * Fills five fields of a globalPool instance, the activity injector and the chair helpers, each
 * from its own Provider. The constructor stores the providers, and each injectMembers call asks
 * every provider once. Whether a field gets a shared object or a new one depends on how the graph
 * scopes that provider.
 */
package com.quaritec.udivinev.raynet;

import android.app.Activity;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.chair.HexConverter;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the fields of globalPool that the app's graph provides.
 */
public final class GlobalPoolMembersInjector implements MembersInjector<globalPool> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;
    private final Provider<ChairCommands> chairCommandsProvider;
    private final Provider<BleChairConnection> chairConnectionProvider;
    private final Provider<HexConverter> hexConverterProvider;
    private final Provider<ChairViewModel> chairViewModelProvider;

    public GlobalPoolMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
                                     Provider<ChairCommands> chairCommandsProvider,
                                     Provider<BleChairConnection> chairConnectionProvider,
                                     Provider<HexConverter> hexConverterProvider,
                                     Provider<ChairViewModel> chairViewModelProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
        this.chairCommandsProvider = chairCommandsProvider;
        this.chairConnectionProvider = chairConnectionProvider;
        this.hexConverterProvider = hexConverterProvider;
        this.chairViewModelProvider = chairViewModelProvider;
    }

    @Override
    public void injectMembers(globalPool instance) {
        // Only assignment happens here and nothing else on the instance is touched, so globalPool
        // must not use these fields until this has run.
        instance.activityInjector = activityInjectorProvider.get();
        instance.chairCommands = chairCommandsProvider.get();
        instance.chairConnection = chairConnectionProvider.get();
        instance.hexConverter = hexConverterProvider.get();
        instance.chairViewModel = chairViewModelProvider.get();
    }
}
