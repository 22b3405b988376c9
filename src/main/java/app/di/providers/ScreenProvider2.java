package app.di.providers;

class ScreenProvider2 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen2Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider2(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen2Injector.Factory get() {
    return  component.new Screen2InjectorFactory();
  }
}
