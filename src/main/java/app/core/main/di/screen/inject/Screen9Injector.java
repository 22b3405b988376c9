package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.ChangePasswordActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of ChangePasswordActivity, bound in the app's graph by ChangePasswordScreenProvider.
 */
public interface Screen9Injector extends AndroidInjector<ChangePasswordActivity> {
    interface Factory extends AndroidInjector.Factory<ChangePasswordActivity> {
    }
}
