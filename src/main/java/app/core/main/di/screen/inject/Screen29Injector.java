package app.core.main.di.screen.inject;

import com.quaritec.udivinev.Utils.BlinkingBarFragment;

import dagger.android.AndroidInjector;

/**
 * Injector of BlinkingBarFragment, bound in the app's graph by BlinkingBarScreenProvider.
 */
public interface Screen29Injector extends AndroidInjector<BlinkingBarFragment> {
    interface Factory extends AndroidInjector.Factory<BlinkingBarFragment> {
    }
}
