/*
 * Supplies a Screen31Injector.Factory: each get call builds a new inner Screen31InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class SplashScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen31Injector.Factory>{
  final ProviderComponent component;

  SplashScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen31Injector.Factory get() {
    return  component.new Screen31InjectorFactory();
  }
}
