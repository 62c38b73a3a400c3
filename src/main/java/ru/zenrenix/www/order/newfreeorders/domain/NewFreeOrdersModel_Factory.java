/*
 * Builds NewFreeOrdersModel instances for Dagger out of four providers. The constructor or create
 * stores the providers. Each get call then pulls one value from every provider and passes them, in
 * constructor order, to newInstance. Nothing is cached here, so every get makes a new model and
 * asks each provider again; any reuse of values depends on the providers' own scopes.
 */
package ru.zenrenix.www.order.newfreeorders.domain;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

import ru.zenrenix.www.core.domain.RxSchedulers;
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository;

public final class NewFreeOrdersModel_Factory implements Factory<NewFreeOrdersModel> {
  private final Provider<RxSchedulers> rxSchedulersProvider;

  /**
   * Supplies the set of order ids that goes straight to the model; its contents are neither copied
   * nor checked here.
   */
  private final Provider<Set<Integer>> orderIdsProvider;

  private final Provider<NewFreeOrdersRepository> repositoryProvider;

  private final Provider<OrderSettingsRepository> orderSettingsRepositoryProvider;

  public NewFreeOrdersModel_Factory(Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Set<Integer>> orderIdsProvider,
      Provider<NewFreeOrdersRepository> repositoryProvider,
      Provider<OrderSettingsRepository> orderSettingsRepositoryProvider) {
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.orderIdsProvider = orderIdsProvider;
    this.repositoryProvider = repositoryProvider;
    this.orderSettingsRepositoryProvider = orderSettingsRepositoryProvider;
  }

  @Override
  public NewFreeOrdersModel get() {
    // Each provider is queried exactly once per call, in the same order as the model's constructor
    // arguments.
    return newInstance(rxSchedulersProvider.get(), orderIdsProvider.get(), repositoryProvider.get(), orderSettingsRepositoryProvider.get());
  }

  public static NewFreeOrdersModel_Factory create(
      Provider<RxSchedulers> rxSchedulersProvider, Provider<Set<Integer>> orderIdsProvider,
      Provider<NewFreeOrdersRepository> repositoryProvider,
      Provider<OrderSettingsRepository> orderSettingsRepositoryProvider) {
    return new NewFreeOrdersModel_Factory(rxSchedulersProvider, orderIdsProvider, repositoryProvider, orderSettingsRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds the four values can build the model without creating
   * any providers or a factory.
   */
  public static NewFreeOrdersModel newInstance(RxSchedulers rxSchedulers, Set<Integer> orderIds,
      NewFreeOrdersRepository repository, OrderSettingsRepository orderSettingsRepository) {
    return new NewFreeOrdersModel(rxSchedulers, orderIds, repository, orderSettingsRepository);
  }
}
