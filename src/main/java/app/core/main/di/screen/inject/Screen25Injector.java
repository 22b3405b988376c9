package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.OperationManualActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of OperationManualActivity, bound in the app's graph by OperationManualScreenProvider.
 */
public interface Screen25Injector extends AndroidInjector<OperationManualActivity> {
    interface Factory extends AndroidInjector.Factory<OperationManualActivity> {
    }
}
