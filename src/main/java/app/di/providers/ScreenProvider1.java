package app.di.providers;

class ScreenProvider1 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen1Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider1(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen1Injector.Factory get() {
    return  component.new Screen1InjectorFactory();
  }
}
