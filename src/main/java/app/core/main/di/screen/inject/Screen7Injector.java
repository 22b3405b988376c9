package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.HomeActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of HomeActivity, bound in the app's graph by HomeScreenProvider.
 */
public interface Screen7Injector extends AndroidInjector<HomeActivity> {
    interface Factory extends AndroidInjector.Factory<HomeActivity> {
    }
}
