package com.quaritec.udivinev.raynet;

import android.content.SharedPreferences;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.chair.viewmodel.ChairConnectionManager;
import app.scan.inject.AppStore;

import d.d.a.K;

import e.MembersInjector;

/**
 * Static setters for the fields DeviceListActivity reads after AndroidInjection.inject. Each
 * setter only assigns, so a null argument leaves its field null. These fields must stay
 * non-private for the assignments to compile.
 */
public final class DeviceListActivityInjector implements MembersInjector<DeviceListActivity> {

  public static void injectConnectionManager(DeviceListActivity instance, ChairConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
  public static void injectPairingRepository(DeviceListActivity instance, ChairCommands pairingRepository) {
    instance.pairingRepository = pairingRepository;
  }
  public static void injectViewModelFactory(DeviceListActivity instance, AppStore viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
  public static void injectConnector(DeviceListActivity instance, K bleConnector) {
    instance.bleConnector = bleConnector;
  }
  public static void injectPairingHelper(DeviceListActivity instance, BleChairConnection pairingHelper) {
    instance.pairingHelper = pairingHelper;
  }
  public static void injectPreferences(DeviceListActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
