/*
 * Supplies a Screen16Injector.Factory: each get call builds a new inner Screen16InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class ScanBarcodeScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen16Injector.Factory>{
  final ProviderComponent component;

  ScanBarcodeScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen16Injector.Factory get() {
    return  component.new Screen16InjectorFactory();
  }
}
