/*
 * Supplies a Screen4Injector.Factory: each get call builds a new inner Screen4InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class PairingPageScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen4Injector.Factory>{
  final ProviderComponent component;

  PairingPageScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen4Injector.Factory get() {
    return  component.new Screen4InjectorFactory();
  }
}
