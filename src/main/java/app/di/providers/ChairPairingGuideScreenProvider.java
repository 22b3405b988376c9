/*
 * Supplies a Screen27Injector.Factory: each get call creates a fresh inner Screen27InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class ChairPairingGuideScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen27Injector.Factory>{
  final ProviderComponent component;

  ChairPairingGuideScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen27Injector.Factory get() {
    return  component.new Screen27InjectorFactory();
  }
}
