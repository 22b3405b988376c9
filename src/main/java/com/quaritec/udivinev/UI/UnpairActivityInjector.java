/*
 * Fills the five dependency fields of an UnpairActivity under Dagger's MembersInjector contract.
 * One Provider is kept per field, and injectMembers calls get() on each in a fixed order
 * (connection, commands, view model, data repository, preferences), passing every value to the
 * matching static method, which assigns that one field. UnpairAction later reads several of these
 * fields, so injection has to run before the unpair button can be released.
 */
package com.quaritec.udivinev.UI;

import android.content.SharedPreferences;

import app.chair.viewmodel.ChairDataRepository;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnpairActivityInjector implements MembersInjector<UnpairActivity> {
   private final Provider<BleChairConnection> downloadStateHolderProvider;
   private final Provider<ChairCommands> pairingStateProvider;
   private final Provider<ChairViewModel> pairingInfoProvider;
   private final Provider<ChairDataRepository> pairingStatusProvider;
   private final Provider<SharedPreferences> preferencesProvider;

   public UnpairActivityInjector(Provider<BleChairConnection> downloadStateHolderProvider,
                                 Provider<ChairCommands> pairingStateProvider,
                                 Provider<ChairViewModel> pairingInfoProvider,
                                 Provider<ChairDataRepository> pairingStatusProvider,
                                 Provider<SharedPreferences> preferencesProvider) {
      this.downloadStateHolderProvider = downloadStateHolderProvider;
      this.pairingStateProvider = pairingStateProvider;
      this.pairingInfoProvider = pairingInfoProvider;
      this.pairingStatusProvider = pairingStatusProvider;
      this.preferencesProvider = preferencesProvider;
   }

   @Override
   public void injectMembers(UnpairActivity instance) {
      // Each get() may return a new or a shared object, as its Provider decides; no value is kept
      // in this class.
      injectDownloadStateHolder(instance, downloadStateHolderProvider.get());
      injectPairingState(instance, pairingStateProvider.get());
      injectPairingInfo(instance, pairingInfoProvider.get());
      injectPairingStatus(instance, pairingStatusProvider.get());
      injectPreferences(instance, preferencesProvider.get());
   }

   /**
    * Each static method only assigns its field, null included, and can be called alone to set one
    * dependency.
    */
   public static void injectDownloadStateHolder(UnpairActivity activity, BleChairConnection downloadStateHolder) {
      activity.downloadStateHolder = downloadStateHolder;
   }

   public static void injectPairingState(UnpairActivity activity, ChairCommands pairingState) {
      activity.pairingState = pairingState;
   }

   public static void injectPairingInfo(UnpairActivity activity, ChairViewModel pairingInfo) {
      activity.pairingInfo = pairingInfo;
   }

   public static void injectPairingStatus(UnpairActivity activity, ChairDataRepository pairingStatus) {
      activity.pairingStatus = pairingStatus;
   }

   /**
    * The preferences that hold the chair's address ("deviceMacAddr"); UnpairAction removes it.
    */
   public static void injectPreferences(UnpairActivity activity, SharedPreferences preferences) {
      activity.preferences = preferences;
   }
}
