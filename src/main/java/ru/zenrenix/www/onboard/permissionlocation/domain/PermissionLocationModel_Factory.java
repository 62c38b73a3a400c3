/*
 * Supplies PermissionLocationModel instances for Dagger. get() takes an RxSchedulers and a
 * PermissionLocationRepository from the two stored providers and passes them to the constructor
 * through newInstance, so each get() call builds a new model from whatever the providers return at
 * that moment.
 */
package ru.zenrenix.www.onboard.permissionlocation.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.core.domain.RxSchedulers;
import ru.zenrenix.www.onboard.permissionlocation.data.PermissionLocationRepository;

public final class PermissionLocationModel_Factory implements Factory<PermissionLocationModel> {
  private final Provider<RxSchedulers> schedulersProvider;

  private final Provider<PermissionLocationRepository> repositoryProvider;

  public PermissionLocationModel_Factory(Provider<RxSchedulers> schedulersProvider,
      Provider<PermissionLocationRepository> repositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PermissionLocationModel get() {
    return newInstance(schedulersProvider.get(), repositoryProvider.get());
  }

  public static PermissionLocationModel_Factory create(
      Provider<RxSchedulers> schedulersProvider,
      Provider<PermissionLocationRepository> repositoryProvider) {
    return new PermissionLocationModel_Factory(schedulersProvider, repositoryProvider);
  }

  /**
   * Static path that bypasses the providers, for callers that already hold both dependencies;
   * create() is the matching way to build the factory itself.
   */
  public static PermissionLocationModel newInstance(RxSchedulers schedulers,
      PermissionLocationRepository repository) {
    return new PermissionLocationModel(schedulers, repository);
  }
}
