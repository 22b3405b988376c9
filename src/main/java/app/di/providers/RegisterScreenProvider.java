/*
 * Supplies a Screen12Injector.Factory: each get call builds a new inner Screen12InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class RegisterScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen12Injector.Factory>{
  final ProviderComponent component;

  RegisterScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen12Injector.Factory get() {
    return  component.new Screen12InjectorFactory();
  }
}
