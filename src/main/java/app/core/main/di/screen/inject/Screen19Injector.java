package app.core.main.di.screen.inject;

import com.quaritec.udivinev.Music.MusicPlayer;

import dagger.android.AndroidInjector;

/**
 * Injector of MusicPlayer, bound in the app's graph by MusicPlayerScreenProvider.
 */
public interface Screen19Injector extends AndroidInjector<MusicPlayer> {
    interface Factory extends AndroidInjector.Factory<MusicPlayer> {
    }
}
