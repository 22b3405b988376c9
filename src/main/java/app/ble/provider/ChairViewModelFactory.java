package app.ble.provider;

import app.chair.viewmodel.ChairDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChairViewModelFactory implements Factory<ChairViewModel> {

  private final Provider<ChairDataRepository> repositoryProvider;

  public ChairViewModelFactory(Provider<ChairDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ChairViewModelFactory create(Provider<ChairDataRepository> repositoryProvider) {
    return new ChairViewModelFactory(repositoryProvider);
  }

  public static ChairViewModel newInstance(Provider<ChairDataRepository> repositoryProvider) {
    // The repository is read from the provider on every call, so each get() returns a new
    // ChairViewModel.
    return new ChairViewModel(repositoryProvider.get());
  }

  @Override
  public ChairViewModel get() {
    return newInstance(repositoryProvider);
  }

}
