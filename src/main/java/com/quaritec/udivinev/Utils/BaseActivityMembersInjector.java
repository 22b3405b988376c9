package com.quaritec.udivinev.Utils;

import app.chair.viewmodel.ChairConnectionManager;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four fields BaseActivity2 reads in onCreate. It must run before observeConnectionState
 * and startupInitializer.initialize.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity2> {
    private final Provider<ChairViewModel> pairingManagerProvider;
    private final Provider<BleChairConnection> deviceManagerProvider;
    private final Provider<ChairCommands> sessionManagerProvider;
    private final Provider<ChairConnectionManager> startupInitializerProvider;

    public BaseActivityMembersInjector(Provider<ChairViewModel> pairingManagerProvider,
            Provider<BleChairConnection> deviceManagerProvider,
            Provider<ChairCommands> sessionManagerProvider,
            Provider<ChairConnectionManager> startupInitializerProvider) {
        this.pairingManagerProvider = pairingManagerProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.startupInitializerProvider = startupInitializerProvider;
    }

    @Override
    public void injectMembers(BaseActivity2 instance) {
        injectPairingManager(instance, pairingManagerProvider.get());
        injectDeviceManager(instance, deviceManagerProvider.get());
        injectSessionManager(instance, sessionManagerProvider.get());
        injectStartupInitializer(instance, startupInitializerProvider.get());
    }

    public static void injectPairingManager(BaseActivity2 baseActivity, ChairViewModel pairingManager) {
        baseActivity.pairingManager = pairingManager;
    }

    public static void injectDeviceManager(BaseActivity2 baseActivity, BleChairConnection deviceManager) {
        baseActivity.deviceManager = deviceManager;
    }

    public static void injectSessionManager(BaseActivity2 baseActivity, ChairCommands sessionManager) {
        baseActivity.sessionManager = sessionManager;
    }

    public static void injectStartupInitializer(BaseActivity2 baseActivity, ChairConnectionManager startupInitializer) {
        baseActivity.startupInitializer = startupInitializer;
    }
}
