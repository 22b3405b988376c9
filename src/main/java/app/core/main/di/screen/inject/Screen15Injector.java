package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.UpdateFbAccountActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of UpdateFbAccountActivity, bound in the app's graph by UpdateFbAccountScreenProvider.
 */
public interface Screen15Injector extends AndroidInjector<UpdateFbAccountActivity> {
    interface Factory extends AndroidInjector.Factory<UpdateFbAccountActivity> {
    }
}
