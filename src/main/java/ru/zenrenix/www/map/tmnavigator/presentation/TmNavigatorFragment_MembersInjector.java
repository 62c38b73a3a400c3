/*
 * Fills the injectable fields of an existing TmNavigatorFragment, first the fields declared on the
 * base fragment and then the two the fragment declares itself. The main activity router, alarm
 * delegate and preferences are resolved once per injection. The router and presenter providers are
 * handed over unresolved, so the fragment obtains those objects later.
 */
package ru.zenrenix.www.map.tmnavigator.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.preferences.AppPreference;
import ru.zenrenix.www.core.presentation.BaseFragment_MembersInjector;
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;

public final class TmNavigatorFragment_MembersInjector implements MembersInjector<TmNavigatorFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<RouterMediator> routerProvider;

  private final Provider<TmNavigatorPresenter> presenterProvider;

  private final Provider<AlarmDelegate> alarmDelegateProvider;

  private final Provider<AppPreference> preferencesProvider;

  public TmNavigatorFragment_MembersInjector(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<TmNavigatorPresenter> presenterProvider,
      Provider<AlarmDelegate> alarmDelegateProvider,
      Provider<AppPreference> preferencesProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.routerProvider = routerProvider;
    this.presenterProvider = presenterProvider;
    this.alarmDelegateProvider = alarmDelegateProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TmNavigatorFragment> create(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<TmNavigatorPresenter> presenterProvider,
      Provider<AlarmDelegate> alarmDelegateProvider,
      Provider<AppPreference> preferencesProvider) {
    return new TmNavigatorFragment_MembersInjector(mainActivityRouterProvider, routerProvider, presenterProvider, alarmDelegateProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(TmNavigatorFragment instance) {
    BaseFragment_MembersInjector.injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    // The Provider itself is passed rather than its value, so no RouterMediator or
    // TmNavigatorPresenter is created during injection.
    BaseFragment_MembersInjector.injectRouterProvider(instance, routerProvider);
    BaseFragment_MembersInjector.injectPresenterProvider(instance, presenterProvider);
    // Every injectMembers call resolves these providers again, so injecting the same fragment
    // twice overwrites the delegate and preferences with whatever the providers return at that
    // time.
    injectAlarmDelegate(instance, alarmDelegateProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static and writing the field directly, so it can be used with an already resolved value and no
   * Provider; it needs the field to be visible from this package.
   */
  public static void injectAlarmDelegate(TmNavigatorFragment instance,
      AlarmDelegate alarmDelegate) {
    instance.alarmDelegate = alarmDelegate;
  }

  public static void injectPreferences(TmNavigatorFragment instance,
      AppPreference preferences) {
    instance.preferences = preferences;
  }
}
