package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.OsimWebsiteActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of OsimWebsiteActivity, bound in the app's graph by OsimWebsiteScreenProvider.
 */
public interface Screen26Injector extends AndroidInjector<OsimWebsiteActivity> {
    interface Factory extends AndroidInjector.Factory<OsimWebsiteActivity> {
    }
}
