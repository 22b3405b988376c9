package app.di.providers;

class ScreenProvider3 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen3Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider3(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen3Injector.Factory get() {
    return  component.new Screen3InjectorFactory();
  }
}
