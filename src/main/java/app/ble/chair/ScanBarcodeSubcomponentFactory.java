package app.ble.chair;

import e.a.c_2;

/**
 * One shared factory instance, but get() builds a new HexConverter on every call.
 */
public final class ScanBarcodeSubcomponentFactory implements c_2<HexConverter> {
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
