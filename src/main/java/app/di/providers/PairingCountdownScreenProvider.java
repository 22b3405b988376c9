/*
 * Supplies a Screen3Injector.Factory: each get call creates a fresh inner Screen3InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class PairingCountdownScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen3Injector.Factory>{
  final ProviderComponent component;

  PairingCountdownScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen3Injector.Factory get() {
    return  component.new Screen3InjectorFactory();
  }
}
