package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.DownloadProgramActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of DownloadProgramActivity, bound in the app's graph by DownloadProgramScreenProvider.
 */
public interface Screen17Injector extends AndroidInjector<DownloadProgramActivity> {
    interface Factory extends AndroidInjector.Factory<DownloadProgramActivity> {
    }
}
