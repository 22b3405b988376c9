/*
 * Lookup tables from enum ordinal to a small case number: STATE_PAIRED maps to 1, STATE_UNPAIRED
 * to 2 and DISCONNECTED to 1, and every other constant stays 0. A NoSuchFieldError for a constant
 * missing at run time skips only that entry.
 */
package com.quaritec.udivinev.UI;

import com.polidea.rxandroidble2.RxBleConnection;
import app.state.PairingState;

class PairStateSwitchMap {
    static final int[] pairingStateCases = new int[PairingState.values().length];
    static final int[] connectionStateCases;

    static {
        try {
            pairingStateCases[PairingState.STATE_PAIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            pairingStateCases[PairingState.STATE_UNPAIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        connectionStateCases = new int[RxBleConnection.RxBleConnectionState.values().length];
        try {
            connectionStateCases[RxBleConnection.RxBleConnectionState.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
