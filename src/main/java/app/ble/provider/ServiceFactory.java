/*
 * Dagger factory that builds a new ChairViewModel from the ChairDataRepository its provider
 * returns, on each get() call. create wraps the provider, and newInstance calls get on it once for
 * each view model.
 */
package app.ble.provider;

import app.chair.viewmodel.ChairDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<ChairViewModel> {

  private final Provider<ChairDataRepository> repositoryProvider;

  public ServiceFactory(Provider<ChairDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ServiceFactory create(Provider<ChairDataRepository> repositoryProvider) {
    return new ServiceFactory(repositoryProvider);
  }

  public static ChairViewModel newInstance(Provider<ChairDataRepository> repositoryProvider) {
    return new ChairViewModel(repositoryProvider.get());
  }

  @Override
  public ChairViewModel get() {
    return newInstance(repositoryProvider);
  }

}
