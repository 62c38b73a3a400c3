/*
 * Supplies CashboxReportModel instances through Dagger's Factory interface. create wraps five
 * providers. get pulls one value from each provider on every call and hands them to newInstance in
 * the model constructor's argument order. newInstance builds the model from values the caller
 * already holds.
 */
package ru.zenrenix.www.cashbox.cashboxreport.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.preferences.AppPreference;
import ru.zenrenix.www.core.domain.RxSchedulers;
import ru.zenrenix.www.core.domain.repository.CashBoxRepository;
import ru.zenrenix.www.core.domain.usecase.qrcode.GetQrCodeUseCase;

public final class CashboxReportModel_Factory implements Factory<CashboxReportModel> {
  private final Provider<RxSchedulers> schedulersProvider;

  private final Provider<CashBoxRepository> cashboxRepositoryProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  private final Provider<GetQrCodeUseCase> getQrCodeUseCaseProvider;

  /**
   * Holds a boxed Boolean that get unboxes into newInstance's boolean parameter, so a null from
   * this provider makes get throw NullPointerException.
   */
  private final Provider<Boolean> isOpenedProvider;

  public CashboxReportModel_Factory(Provider<RxSchedulers> schedulersProvider,
      Provider<CashBoxRepository> cashboxRepositoryProvider,
      Provider<AppPreference> appPreferenceProvider,
      Provider<GetQrCodeUseCase> getQrCodeUseCaseProvider, Provider<Boolean> isOpenedProvider) {
    this.schedulersProvider = schedulersProvider;
    this.cashboxRepositoryProvider = cashboxRepositoryProvider;
    this.appPreferenceProvider = appPreferenceProvider;
    this.getQrCodeUseCaseProvider = getQrCodeUseCaseProvider;
    this.isOpenedProvider = isOpenedProvider;
  }

  @Override
  public CashboxReportModel get() {
    // Every call queries all five providers again, so whether two models share a repository or
    // scheduler depends on how those providers are scoped, not on this factory.
    return newInstance(schedulersProvider.get(), cashboxRepositoryProvider.get(), appPreferenceProvider.get(), getQrCodeUseCaseProvider.get(), isOpenedProvider.get());
  }

  public static CashboxReportModel_Factory create(Provider<RxSchedulers> schedulersProvider,
      Provider<CashBoxRepository> cashboxRepositoryProvider,
      Provider<AppPreference> appPreferenceProvider,
      Provider<GetQrCodeUseCase> getQrCodeUseCaseProvider, Provider<Boolean> isOpenedProvider) {
    return new CashboxReportModel_Factory(schedulersProvider, cashboxRepositoryProvider, appPreferenceProvider, getQrCodeUseCaseProvider, isOpenedProvider);
  }

  /**
   * Skips the providers entirely: callers pass resolved values, and the isOpened flag arrives
   * already unboxed.
   */
  public static CashboxReportModel newInstance(RxSchedulers schedulers,
      CashBoxRepository cashboxRepository, AppPreference appPreference,
      GetQrCodeUseCase getQrCodeUseCase, boolean isOpened) {
    return new CashboxReportModel(schedulers, cashboxRepository, appPreference, getQrCodeUseCase, isOpened);
  }
}
