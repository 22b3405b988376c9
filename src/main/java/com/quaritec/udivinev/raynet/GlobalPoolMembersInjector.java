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
    private final Provider<ChairCommands> stateProviderProvider;
    private final Provider<BleChairConnection> downloadManagerProvider;
    private final Provider<HexConverter> deviceServiceProvider;
    private final Provider<ChairViewModel> dataStoreProvider;

    public GlobalPoolMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
                                     Provider<ChairCommands> stateProviderProvider,
                                     Provider<BleChairConnection> downloadManagerProvider,
                                     Provider<HexConverter> deviceServiceProvider,
                                     Provider<ChairViewModel> dataStoreProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
        this.stateProviderProvider = stateProviderProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.deviceServiceProvider = deviceServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
    }

    @Override
    public void injectMembers(globalPool instance) {
        instance.activityInjector = activityInjectorProvider.get();
        instance.stateProvider = stateProviderProvider.get();
        instance.downloadManager = downloadManagerProvider.get();
        instance.deviceService = deviceServiceProvider.get();
        instance.dataStore = dataStoreProvider.get();
    }
}
