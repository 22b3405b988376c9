package com.quaritec.udivinev.Utils;

import app.chair.viewmodel.ChairConnectionManager;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import e.b_2;

/**
 * Sets the four fields BaseActivity2 reads in onCreate. It must run before observeConnectionState
 * and startupInitializer.initialize.
 */
public final class BaseActivityMembersInjector implements b_2<BaseActivity2> {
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
