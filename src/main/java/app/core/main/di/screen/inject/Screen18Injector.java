package app.core.main.di.screen.inject;

import com.quaritec.udivinev.Music.OsimMusic;

import dagger.android.AndroidInjector;

/**
 * Injector of OsimMusic, bound in the app's graph by OsimMusicScreenProvider.
 */
public interface Screen18Injector extends AndroidInjector<OsimMusic> {
    interface Factory extends AndroidInjector.Factory<OsimMusic> {
    }
}
