package app.di.providers;

class ScreenProvider19 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen19Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider19(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen19Injector.Factory get() {
    return  component.new Screen19InjectorFactory();
  }
}
