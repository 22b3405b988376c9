/*
 * Supplies a Screen10Injector.Factory: each get call builds a new inner Screen10InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class LoginScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen10Injector.Factory>{
  final ProviderComponent component;

  LoginScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen10Injector.Factory get() {
    return  component.new Screen10InjectorFactory();
  }
}
