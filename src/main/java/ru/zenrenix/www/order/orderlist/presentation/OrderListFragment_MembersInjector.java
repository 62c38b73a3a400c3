/*
 * Fills the injectable fields of an OrderListFragment for Dagger. Fields declared on the base
 * fragment are set first, through BaseFragment_MembersInjector, and the fragment's own
 * appPreference is set last. MainActivityRouter and AppPreference are resolved to instances while
 * injection runs. The RouterMediator and OrderListPresenter providers are handed over unresolved,
 * so the fragment chooses when, and how often, to obtain those objects.
 */
package ru.zenrenix.www.order.orderlist.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.preferences.AppPreference;
import ru.zenrenix.www.core.presentation.BaseFragment_MembersInjector;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;

public final class OrderListFragment_MembersInjector implements MembersInjector<OrderListFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<RouterMediator> routerProvider;

  private final Provider<OrderListPresenter> presenterProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  public OrderListFragment_MembersInjector(Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<OrderListPresenter> presenterProvider,
      Provider<AppPreference> appPreferenceProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.routerProvider = routerProvider;
    this.presenterProvider = presenterProvider;
    this.appPreferenceProvider = appPreferenceProvider;
  }

  public static MembersInjector<OrderListFragment> create(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<OrderListPresenter> presenterProvider,
      Provider<AppPreference> appPreferenceProvider) {
    return new OrderListFragment_MembersInjector(mainActivityRouterProvider, routerProvider, presenterProvider, appPreferenceProvider);
  }

  @Override
  public void injectMembers(OrderListFragment instance) {
    // get is called on every injectMembers call, so a fragment injected again receives whatever
    // router the provider returns at that moment.
    BaseFragment_MembersInjector.injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    // Passing the provider instead of its value means no RouterMediator is created during
    // injection.
    BaseFragment_MembersInjector.injectRouterProvider(instance, routerProvider);
    BaseFragment_MembersInjector.injectPresenterProvider(instance, presenterProvider);
    injectAppPreference(instance, appPreferenceProvider.get());
  }

  /**
   * Static, so the single field can be set without building the whole injector.
   */
  public static void injectAppPreference(OrderListFragment instance, AppPreference appPreference) {
    // Assigned directly, which requires appPreference to be a non-private field that this package
    // can see.
    instance.appPreference = appPreference;
  }
}
