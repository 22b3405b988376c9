package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.TmallGenieGuideActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of TmallGenieGuideActivity, bound in the app's graph by TmallGenieGuideScreenProvider.
 */
public interface Screen24Injector extends AndroidInjector<TmallGenieGuideActivity> {
    interface Factory extends AndroidInjector.Factory<TmallGenieGuideActivity> {
    }
}
