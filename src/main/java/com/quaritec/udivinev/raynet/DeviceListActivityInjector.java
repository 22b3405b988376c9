/*
 * Copies the six dependencies DeviceListActivity needs from Dagger providers into its
 * package-private fields. It runs when DeviceListActivity.onCreate calls AndroidInjection.inject,
 * once per activity instance. Each provider is asked for a value at that moment, so whether the
 * activity gets a shared or a new object depends on how that binding is scoped. The static inject
 * methods set one field each and can also be called on their own.
 */
package com.quaritec.udivinev.raynet;

import android.content.SharedPreferences;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.chair.viewmodel.ChairConnectionManager;
import app.scan.inject.AppStore;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceListActivityInjector implements MembersInjector<DeviceListActivity> {
  private final Provider<ChairConnectionManager> connectionManagerProvider;
  private final Provider<ChairCommands> chairCommandsProvider;
  private final Provider<AppStore> viewModelFactoryProvider;
  private final Provider<RxBleClient> connectorProvider;
  private final Provider<BleChairConnection> chairConnectionProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public DeviceListActivityInjector(Provider<ChairConnectionManager> connectionManagerProvider,
                                    Provider<ChairCommands> chairCommandsProvider,
                                    Provider<AppStore> viewModelFactoryProvider,
                                    Provider<RxBleClient> connectorProvider,
                                    Provider<BleChairConnection> chairConnectionProvider,
                                    Provider<SharedPreferences> preferencesProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.chairCommandsProvider = chairCommandsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.connectorProvider = connectorProvider;
    this.chairConnectionProvider = chairConnectionProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(DeviceListActivity instance) {
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectChairCommands(instance, chairCommandsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConnector(instance, connectorProvider.get());
    injectChairConnection(instance, chairConnectionProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }


  /**
   * These static setters write straight into the activity's fields, which is why those fields are
   * package-private rather than private.
   */
  public static void injectConnectionManager(DeviceListActivity instance, ChairConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
  public static void injectChairCommands(DeviceListActivity instance, ChairCommands chairCommands) {
    instance.chairCommands = chairCommands;
  }
  public static void injectViewModelFactory(DeviceListActivity instance, AppStore viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
  public static void injectConnector(DeviceListActivity instance, RxBleClient bleConnector) {
    instance.bleConnector = bleConnector;
  }
  public static void injectChairConnection(DeviceListActivity instance, BleChairConnection chairConnection) {
    instance.chairConnection = chairConnection;
  }
  public static void injectPreferences(DeviceListActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
