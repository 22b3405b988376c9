/*
 * Dagger Android injector for ScanBarcodeActivity, with an abstract Builder that takes the
 * activity instance.
 */
package app.scan.inject;

import com.quaritec.udivinev.UI.ScanBarcodeActivity;

import dagger.android.AndroidInjector;

public interface ScanBarcodeSubcomponent extends AndroidInjector<ScanBarcodeActivity> {

    abstract class Builder extends AndroidInjector.Builder<ScanBarcodeActivity> {
    }

}
