package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;
import app.chair.viewmodel.ChairConnectionManager;

import e.b_2;

/**
 * Field setters for PairingCountdownActivity. Each one overwrites the field with whatever is
 * passed, including null.
 */
public final class PairingCountdownInjector implements b_2<PairingCountdownActivity> {
   public static void injectPairingManager(PairingCountdownActivity activity, BleChairConnection pairingManager) {
      activity.pairingManager = pairingManager;
   }

   public static void injectPairedDeviceHolder(PairingCountdownActivity activity, ChairConnectionManager pairedDeviceHolder) {
      activity.pairedDeviceHolder = pairedDeviceHolder;
   }

   public static void injectPairingViewModel(PairingCountdownActivity activity, ChairViewModel pairingViewModel) {
      activity.pairingViewModel = pairingViewModel;
   }

   /**
    * ChairCommands is stored under the name deviceInfoProvider.
    */
   public static void injectDeviceInfoProvider(PairingCountdownActivity activity, ChairCommands deviceInfoProvider) {
      activity.deviceInfoProvider = deviceInfoProvider;
   }
}
