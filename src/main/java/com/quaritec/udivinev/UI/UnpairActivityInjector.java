package com.quaritec.udivinev.UI;

import app.chair.viewmodel.ChairDataRepository;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import e.b_2;

/**
 * Field setters for UnpairActivity. Each overwrites the field with the value passed, including
 * null.
 */
public final class UnpairActivityInjector implements b_2<UnpairActivity> {
   /**
    * BleChairConnection is stored as downloadStateHolder; UnpairAction uses it to forget the
    * device and close the connection.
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
}
