package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.TermsAndCondsActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of TermsAndCondsActivity, bound in the app's graph by TermsAndCondsScreenProvider.
 */
public interface Screen6Injector extends AndroidInjector<TermsAndCondsActivity> {
    interface Factory extends AndroidInjector.Factory<TermsAndCondsActivity> {
    }
}
