package app.di.providers;

class ScreenProvider28 implements javax.inject.Provider<app.core.main.di.screen.inject.Screen28Injector.Factory>{
  final ProviderComponent component;

  ScreenProvider28(ProviderComponent component) {
    this.component = component;
  }

  /**
   * Each call creates a new inner factory tied to component; none is cached.
   */
  @Override
  public app.core.main.di.screen.inject.Screen28Injector.Factory get() {
    return  component.new Screen28InjectorFactory();
  }
}
