/*
 * Supplies a Screen21Injector.Factory: each get call builds a new inner Screen21InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class DrawerMoreScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen21Injector.Factory>{
  final ProviderComponent component;

  DrawerMoreScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen21Injector.Factory get() {
    return  component.new Screen21InjectorFactory();
  }
}
