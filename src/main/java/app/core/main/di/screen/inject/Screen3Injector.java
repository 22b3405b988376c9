package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.PairingCountdownActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of PairingCountdownActivity, bound in the app's graph by PairingCountdownScreenProvider.
 */
public interface Screen3Injector extends AndroidInjector<PairingCountdownActivity> {
    interface Factory extends AndroidInjector.Factory<PairingCountdownActivity> {
    }
}
