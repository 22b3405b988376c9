/*
 * Supplies a Screen17Injector.Factory: each get call creates a fresh inner Screen17InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class DownloadProgramScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen17Injector.Factory>{
  final ProviderComponent component;

  DownloadProgramScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen17Injector.Factory get() {
    return  component.new Screen17InjectorFactory();
  }
}
