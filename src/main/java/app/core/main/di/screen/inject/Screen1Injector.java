package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.ExploreActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of ExploreActivity, bound in the app's graph by ExploreScreenProvider.
 */
public interface Screen1Injector extends AndroidInjector<ExploreActivity> {
    interface Factory extends AndroidInjector.Factory<ExploreActivity> {
    }
}
