/*
 * Supplies a Screen6Injector.Factory: each get call builds a new inner Screen6InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class TermsAndCondsScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen6Injector.Factory>{
  final ProviderComponent component;

  TermsAndCondsScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen6Injector.Factory get() {
    return  component.new Screen6InjectorFactory();
  }
}
