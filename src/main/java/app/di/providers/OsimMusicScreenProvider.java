/*
 * Supplies a Screen18Injector.Factory: each get call builds a new inner Screen18InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class OsimMusicScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen18Injector.Factory>{
  final ProviderComponent component;

  OsimMusicScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen18Injector.Factory get() {
    return  component.new Screen18InjectorFactory();
  }
}
