package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.TutorialSelectionActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of TutorialSelectionActivity, bound in the app's graph by TutorialSelectionScreenProvider.
 */
public interface Screen28Injector extends AndroidInjector<TutorialSelectionActivity> {
    interface Factory extends AndroidInjector.Factory<TutorialSelectionActivity> {
    }
}
