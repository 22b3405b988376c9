package com.quaritec.udivinev.Utils;

import app.chair.viewmodel.ChairConnectionManager;
import app.scan.inject.AppStore;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each method sets one BaseActivity field, and the field names differ from the parameter names.
 * For example, the ChairViewModel goes into deviceConnection and the AppStore into deviceManager.
 */
public final class ProfileMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<AppStore> storeProvider;
    private final Provider<ChairConnectionManager> startupInitializerProvider;
    private final Provider<ChairViewModel> pairingManagerProvider;
    private final Provider<BleChairConnection> deviceManagerProvider;
    private final Provider<ChairCommands> sessionManagerProvider;

    public ProfileMembersInjector(Provider<AppStore> storeProvider,
            Provider<ChairConnectionManager> startupInitializerProvider,
            Provider<ChairViewModel> pairingManagerProvider,
            Provider<BleChairConnection> deviceManagerProvider,
            Provider<ChairCommands> sessionManagerProvider) {
        this.storeProvider = storeProvider;
        this.startupInitializerProvider = startupInitializerProvider;
        this.pairingManagerProvider = pairingManagerProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        injectStore(instance, storeProvider.get());
        injectStartupInitializer(instance, startupInitializerProvider.get());
        injectPairingManager(instance, pairingManagerProvider.get());
        injectDeviceManager(instance, deviceManagerProvider.get());
        injectSessionManager(instance, sessionManagerProvider.get());
    }

    public static void injectStore(BaseActivity baseActivity, AppStore store) {
        baseActivity.deviceManager = store;
    }

    public static void injectStartupInitializer(BaseActivity baseActivity, ChairConnectionManager startupInitializer) {
        baseActivity.connectionManager = startupInitializer;
    }

    public static void injectPairingManager(BaseActivity baseActivity, ChairViewModel pairingManager) {
        baseActivity.deviceConnection = pairingManager;
    }

    public static void injectDeviceManager(BaseActivity baseActivity, BleChairConnection deviceManager) {
        baseActivity.sessionController = deviceManager;
    }

    public static void injectSessionManager(BaseActivity baseActivity, ChairCommands sessionManager) {
        baseActivity.stateMachine = sessionManager;
    }
}
