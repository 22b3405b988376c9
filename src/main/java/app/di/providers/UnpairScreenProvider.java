/*
 * Supplies a Screen5Injector.Factory: each get call builds a new inner Screen5InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class UnpairScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen5Injector.Factory>{
  final ProviderComponent component;

  UnpairScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen5Injector.Factory get() {
    return  component.new Screen5InjectorFactory();
  }
}
