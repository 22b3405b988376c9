package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.LoginOrRegisterActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of LoginOrRegisterActivity, bound in the app's graph by LoginOrRegisterScreenProvider.
 */
public interface Screen11Injector extends AndroidInjector<LoginOrRegisterActivity> {
    interface Factory extends AndroidInjector.Factory<LoginOrRegisterActivity> {
    }
}
