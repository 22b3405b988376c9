package app.core.main.di.screen.inject;

import com.quaritec.udivinev.raynet.DeviceListActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of DeviceListActivity, bound in the app's graph by DeviceListScreenProvider.
 */
public interface Screen2Injector extends AndroidInjector<DeviceListActivity> {
    interface Factory extends AndroidInjector.Factory<DeviceListActivity> {
    }
}
