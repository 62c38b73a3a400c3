/*
 * Fills the injected fields of an OrdersHistoryDetailFragment from four Provider objects kept
 * since construction. injectMembers resolves the main activity router and the printer delegate at
 * once by calling get(). It hands the router-mediator and presenter providers to the base
 * fragment's injector as Provider objects, so no instance of either is obtained during injection.
 * The static create factory and injectPrinterDelegate let callers build the injector or set the
 * printer delegate field on its own.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.presentation.BaseFragment_MembersInjector;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;
import ru.zenrenix.www.core.presentation.printer.PrinterDelegate;

public final class OrdersHistoryDetailFragment_MembersInjector implements MembersInjector<OrdersHistoryDetailFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<RouterMediator> routerProvider;

  private final Provider<OrdersHistoryDetailPresenter> presenterProvider;

  private final Provider<PrinterDelegate> printerDelegateProvider;

  public OrdersHistoryDetailFragment_MembersInjector(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider,
      Provider<OrdersHistoryDetailPresenter> presenterProvider,
      Provider<PrinterDelegate> printerDelegateProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.routerProvider = routerProvider;
    this.presenterProvider = presenterProvider;
    this.printerDelegateProvider = printerDelegateProvider;
  }

  public static MembersInjector<OrdersHistoryDetailFragment> create(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider,
      Provider<OrdersHistoryDetailPresenter> presenterProvider,
      Provider<PrinterDelegate> printerDelegateProvider) {
    return new OrdersHistoryDetailFragment_MembersInjector(mainActivityRouterProvider, routerProvider, presenterProvider, printerDelegateProvider);
  }

  @Override
  public void injectMembers(OrdersHistoryDetailFragment instance) {
    BaseFragment_MembersInjector.injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    // The provider itself is stored, not an instance, so no RouterMediator is created at this
    // point.
    BaseFragment_MembersInjector.injectRouterProvider(instance, routerProvider);
    BaseFragment_MembersInjector.injectPresenterProvider(instance, presenterProvider);
    // Runs after the base-class members are set and writes the fragment field directly, so that
    // field must be accessible from this package.
    injectPrinterDelegate(instance, printerDelegateProvider.get());
  }

  public static void injectPrinterDelegate(OrdersHistoryDetailFragment instance,
      PrinterDelegate printerDelegate) {
    instance.printerDelegate = printerDelegate;
  }
}
