/*
 * Supplies a Screen20Injector.Factory: each get call builds a new inner Screen20InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class DrawerDeviceScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen20Injector.Factory>{
  final ProviderComponent component;

  DrawerDeviceScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen20Injector.Factory get() {
    return  component.new Screen20InjectorFactory();
  }
}
