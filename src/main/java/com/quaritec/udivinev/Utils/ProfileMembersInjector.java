package com.quaritec.udivinev.Utils;

import app.chair.viewmodel.ChairConnectionManager;
import app.scan.inject.AppStore;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import e.b_2;

/**
 * Each method sets one BaseActivity field, and the field names differ from the parameter names.
 * For example, the ChairViewModel goes into deviceConnection and the AppStore into deviceManager.
 */
public final class ProfileMembersInjector implements b_2<BaseActivity> {
    public static void injectStore(BaseActivity baseActivity, AppStore store) {
        baseActivity.deviceManager = store;
    }

    public static void injectStartupInitializer(BaseActivity baseActivity, ChairConnectionManager startupInitializer) {
        baseActivity.startupInitializer = startupInitializer;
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
