/*
 * Dagger factory that builds an AddBankCardModel from three providers and asks each provider again
 * on every get call. create only wraps the providers, and newInstance calls the constructor with
 * values that are already resolved.
 */
package ru.zenrenix.www.account.addbankcard.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.core.domain.RxSchedulers;

public final class AddBankCardModel_Factory implements Factory<AddBankCardModel> {
  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<Boolean> isSbpProvider;

  private final Provider<AddBankCardRepository> repositoryProvider;

  public AddBankCardModel_Factory(Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Boolean> isSbpProvider, Provider<AddBankCardRepository> repositoryProvider) {
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.isSbpProvider = isSbpProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddBankCardModel get() {
    // newInstance takes a primitive boolean, so the Boolean from isSbpProvider is unboxed here.
    return newInstance(rxSchedulersProvider.get(), isSbpProvider.get(), repositoryProvider.get());
  }

  public static AddBankCardModel_Factory create(Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Boolean> isSbpProvider, Provider<AddBankCardRepository> repositoryProvider) {
    return new AddBankCardModel_Factory(rxSchedulersProvider, isSbpProvider, repositoryProvider);
  }

  public static AddBankCardModel newInstance(RxSchedulers rxSchedulers, boolean isSbp,
      AddBankCardRepository repository) {
    return new AddBankCardModel(rxSchedulers, isSbp, repository);
  }
}
