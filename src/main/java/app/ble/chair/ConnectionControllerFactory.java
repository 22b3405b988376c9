/*
 * Dagger factory that builds a new CountdownTimer from the ChairCommands its provider supplies, on
 * every get() call. create wraps a provider in a factory, and newInstance builds the timer
 * directly from a provider.
 */
package app.ble.chair;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionControllerFactory implements Factory<CountdownTimer> {
  private final Provider<ChairCommands> chairCommandsProvider;

  public ConnectionControllerFactory(Provider<ChairCommands> chairCommandsProvider) {
    this.chairCommandsProvider = chairCommandsProvider;
  }

  public static ConnectionControllerFactory create(Provider<ChairCommands> chairCommandsProvider) {
    return new ConnectionControllerFactory(chairCommandsProvider);
  }

  public static CountdownTimer newInstance(Provider<ChairCommands> chairCommandsProvider) {
    return new CountdownTimer(chairCommandsProvider.get());
  }

  @Override
  public CountdownTimer get() {
    return newInstance(chairCommandsProvider);
  }
}
