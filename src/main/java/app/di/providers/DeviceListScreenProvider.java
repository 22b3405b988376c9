/*
 * Supplies a Screen2Injector.Factory: each get call builds a new inner Screen2InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class DeviceListScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen2Injector.Factory>{
  final ProviderComponent component;

  DeviceListScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen2Injector.Factory get() {
    return  component.new Screen2InjectorFactory();
  }
}
