/*
 * Supplies a Screen15Injector.Factory: each get call creates a fresh inner Screen15InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class UpdateFbAccountScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen15Injector.Factory>{
  final ProviderComponent component;

  UpdateFbAccountScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen15Injector.Factory get() {
    return  component.new Screen15InjectorFactory();
  }
}
