package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.RegisterActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of RegisterActivity, bound in the app's graph by RegisterScreenProvider.
 */
public interface Screen12Injector extends AndroidInjector<RegisterActivity> {
    interface Factory extends AndroidInjector.Factory<RegisterActivity> {
    }
}
