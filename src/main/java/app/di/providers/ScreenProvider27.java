package app.di.providers;

class ScreenProvider27 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen27Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider27(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen27Injector.Factory get() {
    return  component.new Screen27InjectorFactory();
  }
}
