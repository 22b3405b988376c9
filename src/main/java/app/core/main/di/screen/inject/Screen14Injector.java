package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.ForgotPasswordActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of ForgotPasswordActivity, bound in the app's graph by ForgotPasswordScreenProvider.
 */
public interface Screen14Injector extends AndroidInjector<ForgotPasswordActivity> {
    interface Factory extends AndroidInjector.Factory<ForgotPasswordActivity> {
    }
}
