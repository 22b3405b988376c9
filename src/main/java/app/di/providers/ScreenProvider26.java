package app.di.providers;

class ScreenProvider26 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen26Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider26(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen26Injector.Factory get() {
    return  component.new Screen26InjectorFactory();
  }
}
