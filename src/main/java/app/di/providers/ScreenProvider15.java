package app.di.providers;

class ScreenProvider15 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen15Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider15(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen15Injector.Factory get() {
    return  component.new Screen15InjectorFactory();
  }
}
