package app.di.providers;

class ScreenProvider25 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen25Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider25(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen25Injector.Factory get() {
    return  component.new Screen25InjectorFactory();
  }
}
