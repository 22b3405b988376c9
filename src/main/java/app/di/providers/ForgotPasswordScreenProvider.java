/*
 * Supplies a Screen14Injector.Factory: each get call creates a fresh inner Screen14InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class ForgotPasswordScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen14Injector.Factory>{
  final ProviderComponent component;

  ForgotPasswordScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen14Injector.Factory get() {
    return  component.new Screen14InjectorFactory();
  }
}
