package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.SplashActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of SplashActivity, bound in the app's graph by SplashScreenProvider.
 */
public interface Screen31Injector extends AndroidInjector<SplashActivity> {
    interface Factory extends AndroidInjector.Factory<SplashActivity> {
    }
}
