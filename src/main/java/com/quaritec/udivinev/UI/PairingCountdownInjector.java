/*
 * Fills the four dependency fields of a PairingCountdownActivity under Dagger's MembersInjector
 * contract. The constructor keeps one Provider per field; injectMembers calls get() on each, in
 * the order connection, connection manager, view model, commands, and passes each value to the
 * matching static method, which assigns a single field. The fields must be reachable from this
 * package, and injection has to run before the activity reads them.
 */
package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;
import app.chair.viewmodel.ChairConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairingCountdownInjector implements MembersInjector<PairingCountdownActivity> {
   private final Provider<BleChairConnection> pairingManagerProvider;
   private final Provider<ChairConnectionManager> pairedDeviceHolderProvider;
   private final Provider<ChairViewModel> pairingViewModelProvider;
   private final Provider<ChairCommands> deviceInfoProviderProvider;

   public PairingCountdownInjector(Provider<BleChairConnection> pairingManagerProvider,
                                   Provider<ChairConnectionManager> pairedDeviceHolderProvider,
                                   Provider<ChairViewModel> pairingViewModelProvider,
                                   Provider<ChairCommands> deviceInfoProviderProvider) {
      this.pairingManagerProvider = pairingManagerProvider;
      this.pairedDeviceHolderProvider = pairedDeviceHolderProvider;
      this.pairingViewModelProvider = pairingViewModelProvider;
      this.deviceInfoProviderProvider = deviceInfoProviderProvider;
   }

   @Override
   public void injectMembers(PairingCountdownActivity instance) {
      // Each get() may return a new or a shared object, as its Provider decides; nothing is cached
      // in this class.
      injectPairingManager(instance, pairingManagerProvider.get());
      injectPairedDeviceHolder(instance, pairedDeviceHolderProvider.get());
      injectPairingViewModel(instance, pairingViewModelProvider.get());
      injectDeviceInfoProvider(instance, deviceInfoProviderProvider.get());
   }

   /**
    * Each static method assigns the value exactly as given, null included, and can be called on
    * its own.
    */
   public static void injectPairingManager(PairingCountdownActivity activity, BleChairConnection pairingManager) {
      activity.pairingManager = pairingManager;
   }

   public static void injectPairedDeviceHolder(PairingCountdownActivity activity, ChairConnectionManager pairedDeviceHolder) {
      activity.pairedDeviceHolder = pairedDeviceHolder;
   }

   public static void injectPairingViewModel(PairingCountdownActivity activity, ChairViewModel pairingViewModel) {
      activity.pairingViewModel = pairingViewModel;
   }

   public static void injectDeviceInfoProvider(PairingCountdownActivity activity, ChairCommands deviceInfoProvider) {
      activity.deviceInfoProvider = deviceInfoProvider;
   }
}
