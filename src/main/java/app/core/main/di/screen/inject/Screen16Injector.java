package app.core.main.di.screen.inject;

import com.quaritec.udivinev.UI.ScanBarcodeActivity;

import dagger.android.AndroidInjector;

/**
 * Injector of ScanBarcodeActivity, bound in the app's graph by ScanBarcodeScreenProvider.
 */
public interface Screen16Injector extends AndroidInjector<ScanBarcodeActivity> {
    interface Factory extends AndroidInjector.Factory<ScanBarcodeActivity> {
    }
}
