/*
 * Supplies a Screen19Injector.Factory: each get call builds a new inner Screen19InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class MusicPlayerScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen19Injector.Factory>{
  final ProviderComponent component;

  MusicPlayerScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen19Injector.Factory get() {
    return  component.new Screen19InjectorFactory();
  }
}
