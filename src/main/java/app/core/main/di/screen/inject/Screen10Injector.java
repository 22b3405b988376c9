package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.LoginActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of LoginActivity, bound in the app's graph by LoginScreenProvider.
 */
public interface Screen10Injector extends AndroidInjector<LoginActivity> {
    interface Factory extends AndroidInjector.Factory<LoginActivity> {
    }
}
