package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.EnterOtpActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of EnterOtpActivity, bound in the app's graph by EnterOtpScreenProvider.
 */
public interface Screen13Injector extends AndroidInjector<EnterOtpActivity> {
    interface Factory extends AndroidInjector.Factory<EnterOtpActivity> {
    }
}
