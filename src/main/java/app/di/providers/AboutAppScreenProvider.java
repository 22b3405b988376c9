/*
 * Supplies a Screen22Injector.Factory: each get call builds a new inner Screen22InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class AboutAppScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen22Injector.Factory>{
  final ProviderComponent component;

  AboutAppScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen22Injector.Factory get() {
    return  component.new Screen22InjectorFactory();
  }
}
