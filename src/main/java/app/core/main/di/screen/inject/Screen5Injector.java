package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.UnpairActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of UnpairActivity, bound in the app's graph by UnpairScreenProvider.
 */
public interface Screen5Injector extends AndroidInjector<UnpairActivity> {
    interface Factory extends AndroidInjector.Factory<UnpairActivity> {
    }
}
