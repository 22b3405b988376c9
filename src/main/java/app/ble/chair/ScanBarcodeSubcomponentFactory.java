/*
 * Dagger factory for HexConverter: create always returns one shared factory instance, while get
 * and newInstance return a new converter on each call.
 */
package app.ble.chair;

import dagger.internal.Factory;

public final class ScanBarcodeSubcomponentFactory implements Factory<HexConverter> {
  private static final ScanBarcodeSubcomponentFactory INSTANCE = new ScanBarcodeSubcomponentFactory();

  public static ScanBarcodeSubcomponentFactory create() {
    return INSTANCE;
  }

  public static HexConverter newInstance() {
    return new HexConverter();
  }

  @Override
  public HexConverter get() {
    return newInstance();
  }

 }
