/*
 * Fills three fields of a DownloadProgramActivity from providers passed to its constructor.
 * injectMembers asks each provider once per call, in the order connection, commands, view model,
 * and hands the results to the static setters, which other code may also call to set a single
 * field directly.
 */
package com.quaritec.udivinev.UI;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the chair connection, the commands and the view model DownloadProgramActivity reads in
 * onCreate; the BaseActivity fields are set by BaseActivity's own injector.
 */
public final class DownloadProgramActivityMembersInjector implements MembersInjector<DownloadProgramActivity> {
    private final Provider<BleChairConnection> chairControllerProvider;
    private final Provider<ChairCommands> chairCommandsProvider;
    private final Provider<ChairViewModel> chairViewModelProvider;

    public DownloadProgramActivityMembersInjector(Provider<BleChairConnection> chairControllerProvider,
                                                  Provider<ChairCommands> chairCommandsProvider,
                                                  Provider<ChairViewModel> chairViewModelProvider) {
        this.chairControllerProvider = chairControllerProvider;
        this.chairCommandsProvider = chairCommandsProvider;
        this.chairViewModelProvider = chairViewModelProvider;
    }

    @Override
    public void injectMembers(DownloadProgramActivity instance) {
        // The get calls are made afresh on every injection; whether instances are shared between
        // activities depends on how the providers are scoped.
        injectChairController(instance, chairControllerProvider.get());
        injectChairCommands(instance, chairCommandsProvider.get());
        injectChairViewModel(instance, chairViewModelProvider.get());
    }

    /**
     * Writes the field directly, which needs the field to be visible from this package rather than
     * private.
     */
    public static void injectChairController(DownloadProgramActivity activity, BleChairConnection chairController) {
        activity.chairController = chairController;
    }

    public static void injectChairCommands(DownloadProgramActivity activity, ChairCommands chairCommands) {
        activity.chairCommands = chairCommands;
    }

    public static void injectChairViewModel(DownloadProgramActivity activity, ChairViewModel chairViewModel) {
        activity.chairViewModel = chairViewModel;
    }
}
