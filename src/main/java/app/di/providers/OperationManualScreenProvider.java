/*
 * Supplies a Screen25Injector.Factory: each get call creates a fresh inner Screen25InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class OperationManualScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen25Injector.Factory>{
  final ProviderComponent component;

  OperationManualScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen25Injector.Factory get() {
    return  component.new Screen25InjectorFactory();
  }
}
