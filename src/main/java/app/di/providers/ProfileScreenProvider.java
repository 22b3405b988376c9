/*
 * Supplies a Screen8Injector.Factory: each get call builds a new inner Screen8InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class ProfileScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen8Injector.Factory>{
  final ProviderComponent component;

  ProfileScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen8Injector.Factory get() {
    return  component.new Screen8InjectorFactory();
  }
}
