/*
 * Supplies a Screen1Injector.Factory: each get call builds a new inner Screen1InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class ExploreScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen1Injector.Factory>{
  final ProviderComponent component;

  ExploreScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen1Injector.Factory get() {
    return  component.new Screen1InjectorFactory();
  }
}
