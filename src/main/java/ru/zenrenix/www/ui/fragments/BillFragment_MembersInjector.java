/*
 * Fills ten dependency fields of a BillFragment from Provider objects, using Dagger's
 * MembersInjector contract. The constructor and create only store the providers. Each
 * injectMembers call then asks every provider for a value once, in a fixed order, and passes it to
 * a static inject method that assigns the matching field. The static methods can also be called on
 * their own to set one field, for example in a test. Whether get() returns a new or a shared
 * object depends on how each provider is bound.
 */
package ru.zenrenix.www.ui.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork;
import ru.zenrenix.www.core.data.network.order.OrderNetwork;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.domain.repository.CashBoxRepository;
import ru.zenrenix.www.core.presentation.bill.AppBill;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.permissions.PermissionSource;
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter;

public final class BillFragment_MembersInjector implements MembersInjector<BillFragment> {
  /**
   * Providers are kept rather than their values, so every injectMembers call asks each provider
   * again.
   */
  private final Provider<DriverInfoNetwork> driverInfoNetworkProvider;

  private final Provider<CurrentOrderDao> currentOrderDaoProvider;

  private final Provider<OrderNetwork> orderNetworkProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<AppBill> appBillProvider;

  private final Provider<CashBoxRepository> cashboxRepositoryProvider;

  private final Provider<AppTaximeter> appTaximeterProvider;

  private final Provider<AnalyticsProvider> analyticsProvider;

  private final Provider<PermissionSource> permissionSourceProvider;

  /**
   * No provider's get() runs here, so nothing is built until injectMembers.
   */
  public BillFragment_MembersInjector(Provider<DriverInfoNetwork> driverInfoNetworkProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider, Provider<OrderNetwork> orderNetworkProvider,
      Provider<UserSource> userSourceProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider, Provider<AppBill> appBillProvider,
      Provider<CashBoxRepository> cashboxRepositoryProvider,
      Provider<AppTaximeter> appTaximeterProvider, Provider<AnalyticsProvider> analyticsProvider,
      Provider<PermissionSource> permissionSourceProvider) {
    this.driverInfoNetworkProvider = driverInfoNetworkProvider;
    this.currentOrderDaoProvider = currentOrderDaoProvider;
    this.orderNetworkProvider = orderNetworkProvider;
    this.userSourceProvider = userSourceProvider;
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.appBillProvider = appBillProvider;
    this.cashboxRepositoryProvider = cashboxRepositoryProvider;
    this.appTaximeterProvider = appTaximeterProvider;
    this.analyticsProvider = analyticsProvider;
    this.permissionSourceProvider = permissionSourceProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same ten providers in the same order.
   */
  public static MembersInjector<BillFragment> create(
      Provider<DriverInfoNetwork> driverInfoNetworkProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider, Provider<OrderNetwork> orderNetworkProvider,
      Provider<UserSource> userSourceProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider, Provider<AppBill> appBillProvider,
      Provider<CashBoxRepository> cashboxRepositoryProvider,
      Provider<AppTaximeter> appTaximeterProvider, Provider<AnalyticsProvider> analyticsProvider,
      Provider<PermissionSource> permissionSourceProvider) {
    return new BillFragment_MembersInjector(driverInfoNetworkProvider, currentOrderDaoProvider, orderNetworkProvider, userSourceProvider, mainActivityRouterProvider, appBillProvider, cashboxRepositoryProvider, appTaximeterProvider, analyticsProvider, permissionSourceProvider);
  }

  /**
   * Fields are written one after another. If a provider's get() throws, the fields before it are
   * already set and those after it are not.
   */
  @Override
  public void injectMembers(BillFragment instance) {
    injectDriverInfoNetwork(instance, driverInfoNetworkProvider.get());
    injectCurrentOrderDao(instance, currentOrderDaoProvider.get());
    injectOrderNetwork(instance, orderNetworkProvider.get());
    injectUserSource(instance, userSourceProvider.get());
    injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    injectAppBill(instance, appBillProvider.get());
    injectCashboxRepository(instance, cashboxRepositoryProvider.get());
    injectAppTaximeter(instance, appTaximeterProvider.get());
    injectAnalyticsProvider(instance, analyticsProvider.get());
    injectPermissionSource(instance, permissionSourceProvider.get());
  }

  public static void injectDriverInfoNetwork(BillFragment instance,
      DriverInfoNetwork driverInfoNetwork) {
    // A direct field write with no null check, so the field must be visible within this package
    // and a null value is stored as is.
    instance.driverInfoNetwork = driverInfoNetwork;
  }

  public static void injectCurrentOrderDao(BillFragment instance,
      CurrentOrderDao currentOrderDao) {
    instance.currentOrderDao = currentOrderDao;
  }

  public static void injectOrderNetwork(BillFragment instance, OrderNetwork orderNetwork) {
    instance.orderNetwork = orderNetwork;
  }

  public static void injectUserSource(BillFragment instance, UserSource userSource) {
    instance.userSource = userSource;
  }

  public static void injectMainActivityRouter(BillFragment instance,
      MainActivityRouter mainActivityRouter) {
    instance.mainActivityRouter = mainActivityRouter;
  }

  public static void injectAppBill(BillFragment instance, AppBill appBill) {
    instance.appBill = appBill;
  }

  public static void injectCashboxRepository(BillFragment instance,
      CashBoxRepository cashboxRepository) {
    // The provider and the setter use the lowercase "box" spelling, while the type is
    // CashBoxRepository.
    instance.cashboxRepository = cashboxRepository;
  }

  public static void injectAppTaximeter(BillFragment instance, AppTaximeter appTaximeter) {
    instance.appTaximeter = appTaximeter;
  }

  public static void injectAnalyticsProvider(BillFragment instance,
      AnalyticsProvider analyticsProvider) {
    // The field named analyticsProvider receives the AnalyticsProvider object itself, not a javax
    // Provider.
    instance.analyticsProvider = analyticsProvider;
  }

  public static void injectPermissionSource(BillFragment instance,
      PermissionSource permissionSource) {
    // The last of the ten injections, and also callable alone to replace only this field.
    instance.permissionSource = permissionSource;
  }
}
