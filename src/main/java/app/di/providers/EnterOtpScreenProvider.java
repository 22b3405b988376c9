/*
 * Supplies a Screen13Injector.Factory: each get call builds a new inner Screen13InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class EnterOtpScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen13Injector.Factory>{
  final ProviderComponent component;

  EnterOtpScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen13Injector.Factory get() {
    return  component.new Screen13InjectorFactory();
  }
}
