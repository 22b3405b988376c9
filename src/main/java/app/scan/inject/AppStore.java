/*
 * Serves the chair view model to ViewModelProvider, drawing it from the injected provider on each
 * create call.
 */
package app.scan.inject;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ble.provider.ChairViewModel;

import javax.inject.Provider;

/**
 * ViewModel factory of the app's graph: screens ask it for the ChairViewModel.
 */
public final class AppStore implements ViewModelProvider.Factory {
    private final Provider<ChairViewModel> chairViewModelProvider;

    public AppStore(Provider<ChairViewModel> chairViewModelProvider) {
        this.chairViewModelProvider = chairViewModelProvider;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // True when modelClass is ChairViewModel or a supertype of it, so a request for ViewModel
        // itself also gets the chair view model; any other class throws.
        if (modelClass.isAssignableFrom(ChairViewModel.class)) {
            return (T) chairViewModelProvider.get();
        }
        throw new IllegalArgumentException("Unknown ViewModel " + modelClass);
    }
}
