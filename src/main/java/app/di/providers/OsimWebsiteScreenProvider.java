/*
 * Supplies a Screen26Injector.Factory: each get call builds a new inner Screen26InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class OsimWebsiteScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen26Injector.Factory>{
  final ProviderComponent component;

  OsimWebsiteScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen26Injector.Factory get() {
    return  component.new Screen26InjectorFactory();
  }
}
