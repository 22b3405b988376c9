package app.ble.provider;

import app.chair.viewmodel.ChairDataRepository;

import e.a.c_2;

import g.a.a_2;

public final class ServiceFactory implements c_2<ChairViewModel> {

  private final a_2<ChairDataRepository> repositoryProvider;

  public ServiceFactory(a_2<ChairDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ServiceFactory create(a_2<ChairDataRepository> repositoryProvider) {
    return new ServiceFactory(repositoryProvider);
  }

  public static ChairViewModel newInstance(a_2<ChairDataRepository> repositoryProvider) {
    // The repository is read from the provider on every call, so each get() returns a new
    // ChairViewModel.
    return new ChairViewModel(repositoryProvider.get());
  }

  @Override
  public ChairViewModel get() {
    return newInstance(repositoryProvider);
  }

}
