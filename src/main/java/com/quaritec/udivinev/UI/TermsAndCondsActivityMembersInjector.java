package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;
import app.ble.provider.ChairViewModel;

import e.MembersInjector;

/**
 * Both setters write the fields directly with no check, so whatever is passed, including null, is
 * stored.
 */
public final class TermsAndCondsActivityMembersInjector implements MembersInjector<TermsAndCondsActivity> {

    public static void injectDeviceConnector(TermsAndCondsActivity instance, BleChairConnection deviceConnector) {
        instance.deviceConnector = deviceConnector;
    }

    public static void injectConnectionStateProvider(TermsAndCondsActivity instance, ChairViewModel connectionStateProvider) {
        instance.connectionStateProvider = connectionStateProvider;
    }
}
