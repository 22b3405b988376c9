/*
 * Supplies a Screen23Injector.Factory: each get call builds a new inner Screen23InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class FeaturesScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen23Injector.Factory>{
  final ProviderComponent component;

  FeaturesScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen23Injector.Factory get() {
    return  component.new Screen23InjectorFactory();
  }
}
