package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.DrawerDeviceActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of DrawerDeviceActivity, bound in the app's graph by DrawerDeviceScreenProvider.
 */
public interface Screen20Injector extends AndroidInjector<DrawerDeviceActivity> {
    interface Factory extends AndroidInjector.Factory<DrawerDeviceActivity> {
    }
}
