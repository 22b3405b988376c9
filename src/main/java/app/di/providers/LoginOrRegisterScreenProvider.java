/*
 * Supplies a Screen11Injector.Factory: each get call creates a fresh inner Screen11InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class LoginOrRegisterScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen11Injector.Factory>{
  final ProviderComponent component;

  LoginOrRegisterScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen11Injector.Factory get() {
    return  component.new Screen11InjectorFactory();
  }
}
