package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.DrawerMoreActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of DrawerMoreActivity, bound in the app's graph by DrawerMoreScreenProvider.
 */
public interface Screen21Injector extends AndroidInjector<DrawerMoreActivity> {
    interface Factory extends AndroidInjector.Factory<DrawerMoreActivity> {
    }
}
