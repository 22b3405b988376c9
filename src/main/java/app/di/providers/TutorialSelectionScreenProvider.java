/*
 * Supplies a Screen28Injector.Factory: each get call creates a fresh inner Screen28InjectorFactory
 * tied to the ProviderComponent passed to the constructor.
 */
package app.di.providers;

class TutorialSelectionScreenProvider implements javax.inject.Provider<app.core.main.di.screen.inject.Screen28Injector.Factory>{
  final ProviderComponent component;

  TutorialSelectionScreenProvider(ProviderComponent component) {
    this.component = component;
  }

  @Override
  public app.core.main.di.screen.inject.Screen28Injector.Factory get() {
    return  component.new Screen28InjectorFactory();
  }
}
