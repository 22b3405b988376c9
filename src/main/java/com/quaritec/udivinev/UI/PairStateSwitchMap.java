package com.quaritec.udivinev.UI;

import com.polidea.rxandroidble2.RxBleConnection;
import app.state.PairingState;

/**
 * Maps enum ordinals to case numbers used by switches; slots left at 0 match no case.
 */
class PairStateSwitchMap {
    static final int[] $SwitchMap$app$shared$core$bluetooth$pairing$state$PairingState = new int[PairingState.values().length];
    static final int[] $SwitchMap$app$connection$client$BleConnection$ConnectionState;

    static {
        // Each entry is guarded so a constant missing at run time leaves its slot at 0 instead of
        // failing class initialisation.
        try {
            $SwitchMap$app$shared$core$bluetooth$pairing$state$PairingState[PairingState.STATE_PAIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$shared$core$bluetooth$pairing$state$PairingState[PairingState.STATE_UNPAIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$connection$client$BleConnection$ConnectionState = new int[RxBleConnection.RxBleConnectionState.values().length];
        try {
            $SwitchMap$app$connection$client$BleConnection$ConnectionState[RxBleConnection.RxBleConnectionState.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
