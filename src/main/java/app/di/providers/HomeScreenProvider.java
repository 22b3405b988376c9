/*
 * Supplies a Screen7Injector.Factory: each get call builds a new inner Screen7InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class HomeScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen7Injector.Factory>{
  final ProviderComponent component;

  HomeScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen7Injector.Factory get() {
    return  component.new Screen7InjectorFactory();
  }
}
