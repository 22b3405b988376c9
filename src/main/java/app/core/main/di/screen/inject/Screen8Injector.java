package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.ProfileActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of ProfileActivity, bound in the app's graph by ProfileScreenProvider.
 */
public interface Screen8Injector extends AndroidInjector<ProfileActivity> {
    interface Factory extends AndroidInjector.Factory<ProfileActivity> {
    }
}
