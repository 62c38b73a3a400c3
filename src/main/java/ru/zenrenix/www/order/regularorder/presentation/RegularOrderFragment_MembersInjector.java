/*
 * Fills the injectable fields of a RegularOrderFragment for Dagger. The steps mirror the other
 * fragment injectors: the router, RouterMediator provider and presenter provider go through
 * BaseFragment_MembersInjector, and then the fragment's own AlarmDelegate is set. The router and
 * alarm delegate are resolved to instances during injection. The RouterMediator and
 * RegularOrderPresenter are passed as providers, so they are obtained only when the fragment asks
 * for them.
 */
package ru.zenrenix.www.order.regularorder.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.presentation.BaseFragment_MembersInjector;
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;

public final class RegularOrderFragment_MembersInjector implements MembersInjector<RegularOrderFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<RouterMediator> routerProvider;

  private final Provider<RegularOrderPresenter> presenterProvider;

  private final Provider<AlarmDelegate> alarmDelegateProvider;

  public RegularOrderFragment_MembersInjector(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<RegularOrderPresenter> presenterProvider,
      Provider<AlarmDelegate> alarmDelegateProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.routerProvider = routerProvider;
    this.presenterProvider = presenterProvider;
    this.alarmDelegateProvider = alarmDelegateProvider;
  }

  public static MembersInjector<RegularOrderFragment> create(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<RegularOrderPresenter> presenterProvider,
      Provider<AlarmDelegate> alarmDelegateProvider) {
    return new RegularOrderFragment_MembersInjector(mainActivityRouterProvider, routerProvider, presenterProvider, alarmDelegateProvider);
  }

  @Override
  public void injectMembers(RegularOrderFragment instance) {
    // Fields declared on the base fragment are assigned before the subclass field below, and this
    // order is the same on every injectMembers call.
    BaseFragment_MembersInjector.injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    BaseFragment_MembersInjector.injectRouterProvider(instance, routerProvider);
    // The presenter provider itself is stored, so no RegularOrderPresenter is built while
    // injection runs.
    BaseFragment_MembersInjector.injectPresenterProvider(instance, presenterProvider);
    // get is called once per injection; whether the fragment gets a shared or a new AlarmDelegate
    // depends on the provider's scope.
    injectAlarmDelegate(instance, alarmDelegateProvider.get());
  }

  /**
   * Static, so the single field can be set without building the full injector.
   */
  public static void injectAlarmDelegate(RegularOrderFragment instance,
      AlarmDelegate alarmDelegate) {
    // The direct assignment requires alarmDelegate to be a non-private field visible from this
    // package.
    instance.alarmDelegate = alarmDelegate;
  }
}
