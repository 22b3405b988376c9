/*
 * Supplies a Screen29Injector.Factory: each get call builds a new inner Screen29InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class BlinkingBarScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen29Injector.Factory>{
  final ProviderComponent component;

  BlinkingBarScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen29Injector.Factory get() {
    return  component.new Screen29InjectorFactory();
  }
}
