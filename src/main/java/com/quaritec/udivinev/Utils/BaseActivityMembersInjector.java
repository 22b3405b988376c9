/*
 * Dagger member injector that fills the four chair fields of BaseActivity2 from their providers.
 * injectMembers asks each provider for a value once per call, in the order view model, connection,
 * commands, manager, and passes each value to the matching static setter. The static setters can
 * also set a single field on its own. They write package-private fields, so they only compile from
 * this package.
 */
package com.quaritec.udivinev.Utils;

import app.chair.viewmodel.ChairConnectionManager;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four fields BaseActivity2 reads in onCreate. It must run before observeConnectionState
 * and connectionManager.connect.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity2> {
    /**
     * The providers are held rather than their values, so each get returns a shared or fresh
     * object depending on how that provider is bound.
     */
    private final Provider<ChairViewModel> chairViewModelProvider;
    private final Provider<BleChairConnection> chairConnectionProvider;
    private final Provider<ChairCommands> chairCommandsProvider;
    private final Provider<ChairConnectionManager> connectionManagerProvider;

    public BaseActivityMembersInjector(Provider<ChairViewModel> chairViewModelProvider,
            Provider<BleChairConnection> chairConnectionProvider,
            Provider<ChairCommands> chairCommandsProvider,
            Provider<ChairConnectionManager> connectionManagerProvider) {
        this.chairViewModelProvider = chairViewModelProvider;
        this.chairConnectionProvider = chairConnectionProvider;
        this.chairCommandsProvider = chairCommandsProvider;
        this.connectionManagerProvider = connectionManagerProvider;
    }

    @Override
    public void injectMembers(BaseActivity2 instance) {
        // Runs on every injection, so an unscoped provider gives each injected activity its own
        // object.
        injectChairViewModel(instance, chairViewModelProvider.get());
        injectChairConnection(instance, chairConnectionProvider.get());
        injectChairCommands(instance, chairCommandsProvider.get());
        injectConnectionManager(instance, connectionManagerProvider.get());
    }

    public static void injectChairViewModel(BaseActivity2 baseActivity, ChairViewModel chairViewModel) {
        baseActivity.chairViewModel = chairViewModel;
    }

    public static void injectChairConnection(BaseActivity2 baseActivity, BleChairConnection chairConnection) {
        baseActivity.chairConnection = chairConnection;
    }

    public static void injectChairCommands(BaseActivity2 baseActivity, ChairCommands chairCommands) {
        baseActivity.chairCommands = chairCommands;
    }

    public static void injectConnectionManager(BaseActivity2 baseActivity, ChairConnectionManager connectionManager) {
        baseActivity.connectionManager = connectionManager;
    }
}
