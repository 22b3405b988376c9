package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.FeaturesActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of FeaturesActivity, bound in the app's graph by FeaturesScreenProvider.
 */
public interface Screen23Injector extends AndroidInjector<FeaturesActivity> {
    interface Factory extends AndroidInjector.Factory<FeaturesActivity> {
    }
}
