/*
 * Supplies a Screen9Injector.Factory: each get call builds a new inner Screen9InjectorFactory on
 * the ProviderComponent given at construction.
 */
package app.di.providers;

class ChangePasswordScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen9Injector.Factory>{
  final ProviderComponent component;

  ChangePasswordScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen9Injector.Factory get() {
    return  component.new Screen9InjectorFactory();
  }
}
