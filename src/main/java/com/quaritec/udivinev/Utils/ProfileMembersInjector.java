/*
 * Dagger member injector for BaseActivity, a class in this same package, that sets five fields:
 * app store, connection manager, chair view model, chair connection and chair commands.
 * injectMembers calls each provider once per injection, in that order, and passes the value to the
 * matching static setter, which writes the field directly. The static setters can also set a
 * single field on its own.
 */
package com.quaritec.udivinev.Utils;

import app.chair.viewmodel.ChairConnectionManager;
import app.scan.inject.AppStore;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each method sets the BaseActivity field that bears its parameter's name.
 */
public final class ProfileMembersInjector implements MembersInjector<BaseActivity> {
    /**
     * Providers are held rather than their values, so every injection calls get again, and a
     * provider bound without a scope gives each activity its own object.
     */
    private final Provider<AppStore> appStoreProvider;
    private final Provider<ChairConnectionManager> connectionManagerProvider;
    private final Provider<ChairViewModel> chairViewModelProvider;
    private final Provider<BleChairConnection> chairConnectionProvider;
    private final Provider<ChairCommands> chairCommandsProvider;

    public ProfileMembersInjector(Provider<AppStore> appStoreProvider,
            Provider<ChairConnectionManager> connectionManagerProvider,
            Provider<ChairViewModel> chairViewModelProvider,
            Provider<BleChairConnection> chairConnectionProvider,
            Provider<ChairCommands> chairCommandsProvider) {
        this.appStoreProvider = appStoreProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.chairViewModelProvider = chairViewModelProvider;
        this.chairConnectionProvider = chairConnectionProvider;
        this.chairCommandsProvider = chairCommandsProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // The app store is set first and the chair commands last; no setter reads another field,
        // so this order only decides when each provider runs.
        injectAppStore(instance, appStoreProvider.get());
        injectConnectionManager(instance, connectionManagerProvider.get());
        injectChairViewModel(instance, chairViewModelProvider.get());
        injectChairConnection(instance, chairConnectionProvider.get());
        injectChairCommands(instance, chairCommandsProvider.get());
    }

    public static void injectAppStore(BaseActivity baseActivity, AppStore appStore) {
        baseActivity.appStore = appStore;
    }

    public static void injectConnectionManager(BaseActivity baseActivity, ChairConnectionManager connectionManager) {
        baseActivity.connectionManager = connectionManager;
    }

    public static void injectChairViewModel(BaseActivity baseActivity, ChairViewModel chairViewModel) {
        baseActivity.chairViewModel = chairViewModel;
    }

    public static void injectChairConnection(BaseActivity baseActivity, BleChairConnection chairConnection) {
        baseActivity.chairConnection = chairConnection;
    }

    public static void injectChairCommands(BaseActivity baseActivity, ChairCommands chairCommands) {
        baseActivity.chairCommands = chairCommands;
    }
}
