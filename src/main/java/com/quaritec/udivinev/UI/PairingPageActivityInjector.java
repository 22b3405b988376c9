package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field setter for PairingPageActivity. It overwrites the field with whatever is passed, including
 * null.
 */
public final class PairingPageActivityInjector implements MembersInjector<PairingPageActivity> {
   private final Provider<BleChairConnection> pairingFlowProvider;

   public PairingPageActivityInjector(Provider<BleChairConnection> pairingFlowProvider) {
      this.pairingFlowProvider = pairingFlowProvider;
   }

   @Override
   public void injectMembers(PairingPageActivity instance) {
      injectPairingFlow(instance, pairingFlowProvider.get());
   }

   /**
    * PairingPageLaterAction closes the chair link through this connection.
    */
   public static void injectPairingFlow(PairingPageActivity activity, BleChairConnection pairingFlow) {
      activity.pairingFlow = pairingFlow;
   }
}
