package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.ScanActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of ScanActivity, bound in the app's graph by ScanScreenProvider.
 */
public interface Screen30Injector extends AndroidInjector<ScanActivity> {
    interface Factory extends AndroidInjector.Factory<ScanActivity> {
    }
}
