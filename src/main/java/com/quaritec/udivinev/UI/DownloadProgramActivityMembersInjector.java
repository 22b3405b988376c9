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
    private final Provider<ChairCommands> programRepositoryProvider;
    private final Provider<ChairViewModel> chairViewModelProvider;

    public DownloadProgramActivityMembersInjector(Provider<BleChairConnection> chairControllerProvider,
                                                  Provider<ChairCommands> programRepositoryProvider,
                                                  Provider<ChairViewModel> chairViewModelProvider) {
        this.chairControllerProvider = chairControllerProvider;
        this.programRepositoryProvider = programRepositoryProvider;
        this.chairViewModelProvider = chairViewModelProvider;
    }

    @Override
    public void injectMembers(DownloadProgramActivity instance) {
        injectChairController(instance, chairControllerProvider.get());
        injectProgramRepository(instance, programRepositoryProvider.get());
        injectChairViewModel(instance, chairViewModelProvider.get());
    }

    public static void injectChairController(DownloadProgramActivity activity, BleChairConnection chairController) {
        activity.chairController = chairController;
    }

    public static void injectProgramRepository(DownloadProgramActivity activity, ChairCommands programRepository) {
        activity.chairCommands = programRepository;
    }

    public static void injectChairViewModel(DownloadProgramActivity activity, ChairViewModel chairViewModel) {
        activity.chairViewModel = chairViewModel;
    }
}
