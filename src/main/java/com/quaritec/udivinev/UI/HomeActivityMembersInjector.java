package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import e.b_2;

public final class HomeActivityMembersInjector implements b_2<HomeActivity> {

    public static void injectBleChairConnection(HomeActivity homeActivity, BleChairConnection bleChairConnection) {
        homeActivity.bleChairConnection = bleChairConnection;
    }

    public static void injectChairViewModel(HomeActivity homeActivity, ChairViewModel chair) {
        homeActivity.chairViewModel = chair;
    }

    public static void injectChairCommands(HomeActivity homeActivity, ChairCommands commands) {
        homeActivity.chairCommands = commands;
    }
}
