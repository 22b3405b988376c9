/*
 * Supplies a Screen30Injector.Factory: each get call builds a new inner Screen30InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class ScanScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen30Injector.Factory>{
  final ProviderComponent component;

  ScanScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen30Injector.Factory get() {
    return  component.new Screen30InjectorFactory();
  }
}
