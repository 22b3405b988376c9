package app.ble.chair;

import e.a.c_2;

import g.a.a_2;

public final class ConnectionControllerFactory implements c_2<CountdownTimer> {
  private final a_2<ChairCommands> chairCommandsProvider;

  public ConnectionControllerFactory(a_2<ChairCommands> chairCommandsProvider) {
    this.chairCommandsProvider = chairCommandsProvider;
  }

  public static ConnectionControllerFactory create(a_2<ChairCommands> chairCommandsProvider) {
    return new ConnectionControllerFactory(chairCommandsProvider);
  }

  public static CountdownTimer newInstance(a_2<ChairCommands> chairCommandsProvider) {
    // The provider is read each time a CountdownTimer is built, so each one gets whatever
    // ChairCommands the provider returns at that moment.
    return new CountdownTimer(chairCommandsProvider.get());
  }

  @Override
  public CountdownTimer get() {
    return newInstance(chairCommandsProvider);
  }
}
