package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.AboutAppActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of AboutAppActivity, bound in the app's graph by AboutAppScreenProvider.
 */
public interface Screen22Injector extends AndroidInjector<AboutAppActivity> {
    interface Factory extends AndroidInjector.Factory<AboutAppActivity> {
    }
}
