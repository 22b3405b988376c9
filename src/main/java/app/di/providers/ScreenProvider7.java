package app.di.providers;

class ScreenProvider7 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen7Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider7(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen7Injector.Factory get() {
    return  component.new Screen7InjectorFactory();
  }
}
