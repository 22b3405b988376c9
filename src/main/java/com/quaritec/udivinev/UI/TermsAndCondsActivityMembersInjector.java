/*
 * Injects two dependencies into a TermsAndCondsActivity. injectMembers takes one instance from
 * each provider and hands it to the matching static setter, which writes the activity's field
 * directly. Being static, the setters can also assign a single field without going through the
 * providers.
 */
package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsAndCondsActivityMembersInjector implements MembersInjector<TermsAndCondsActivity> {

    private final Provider<BleChairConnection> deviceConnectorProvider;
    private final Provider<ChairViewModel> connectionStateProviderProvider;

    public TermsAndCondsActivityMembersInjector(Provider<BleChairConnection> deviceConnectorProvider,
                                                Provider<ChairViewModel> connectionStateProviderProvider) {
        this.deviceConnectorProvider = deviceConnectorProvider;
        this.connectionStateProviderProvider = connectionStateProviderProvider;
    }

    @Override
    public void injectMembers(TermsAndCondsActivity instance) {
        // get() is called on each injection, so whether activities share an instance depends on
        // the scope of the providers.
        injectDeviceConnector(instance, deviceConnectorProvider.get());
        injectConnectionStateProvider(instance, connectionStateProviderProvider.get());
    }

    public static void injectDeviceConnector(TermsAndCondsActivity instance, BleChairConnection deviceConnector) {
        instance.deviceConnector = deviceConnector;
    }

    public static void injectConnectionStateProvider(TermsAndCondsActivity instance, ChairViewModel connectionStateProvider) {
        instance.connectionStateProvider = connectionStateProvider;
    }
}
