package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.PairingPageActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of PairingPageActivity, bound in the app's graph by PairingPageScreenProvider.
 */
public interface Screen4Injector extends AndroidInjector<PairingPageActivity> {
    interface Factory extends AndroidInjector.Factory<PairingPageActivity> {
    }
}
