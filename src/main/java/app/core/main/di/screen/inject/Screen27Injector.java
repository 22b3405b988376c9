package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.ChairPairingGuideActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of ChairPairingGuideActivity, bound in the app's graph by ChairPairingGuideScreenProvider.
 */
public interface Screen27Injector extends AndroidInjector<ChairPairingGuideActivity> {
    interface Factory extends AndroidInjector.Factory<ChairPairingGuideActivity> {
    }
}
