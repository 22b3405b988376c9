/*
 * Supplies a Screen24Injector.Factory: each get call creates a fresh inner Screen24InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class TmallGenieGuideScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen24Injector.Factory>{
  final ProviderComponent component;

  TmallGenieGuideScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen24Injector.Factory get() {
    return  component.new Screen24InjectorFactory();
  }
}
