/*
 * Sets eight dependency fields of a HandSumFragment from Provider objects, through Dagger's
 * MembersInjector interface. Construction only stores the providers. injectMembers calls get() on
 * each once per call, in declaration order, and hands each result to a static method that writes
 * one field. Those static methods also work alone, so a single dependency can be set without
 * touching the rest. Some field names differ from their types: mapNavigator holds a
 * MapNavigatorDelegate, and getRouteForNavigatorUseCase holds a
 * GetEnabledOrderRouteForNavigatorUseCase.
 */
package ru.zenrenix.www.ui.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.domain.usecase.order.IsCalcEnabledByLocationUseCase;
import ru.zenrenix.www.core.domain.usecase.route.GetEnabledOrderRouteForNavigatorUseCase;
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate;
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;

public final class HandSumFragment_MembersInjector implements MembersInjector<HandSumFragment> {
  /**
   * All providers are final and stored as passed, so each injectMembers call uses the same
   * providers.
   */
  private final Provider<AlarmDelegate> alarmDelegateProvider;

  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<MapNavigatorDelegate> mapNavigatorProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<CurrentOrderDao> currentOrderDaoProvider;

  private final Provider<OrderSettingsDao> orderSettingsDaoProvider;

  private final Provider<GetEnabledOrderRouteForNavigatorUseCase> getRouteForNavigatorUseCaseProvider;

  private final Provider<IsCalcEnabledByLocationUseCase> isCalcEnabledByLocationUseCaseProvider;

  /**
   * No get() call happens here, so building the injector creates none of the dependencies.
   */
  public HandSumFragment_MembersInjector(Provider<AlarmDelegate> alarmDelegateProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<MapNavigatorDelegate> mapNavigatorProvider, Provider<UserSource> userSourceProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider,
      Provider<OrderSettingsDao> orderSettingsDaoProvider,
      Provider<GetEnabledOrderRouteForNavigatorUseCase> getRouteForNavigatorUseCaseProvider,
      Provider<IsCalcEnabledByLocationUseCase> isCalcEnabledByLocationUseCaseProvider) {
    this.alarmDelegateProvider = alarmDelegateProvider;
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.mapNavigatorProvider = mapNavigatorProvider;
    this.userSourceProvider = userSourceProvider;
    this.currentOrderDaoProvider = currentOrderDaoProvider;
    this.orderSettingsDaoProvider = orderSettingsDaoProvider;
    this.getRouteForNavigatorUseCaseProvider = getRouteForNavigatorUseCaseProvider;
    this.isCalcEnabledByLocationUseCaseProvider = isCalcEnabledByLocationUseCaseProvider;
  }

  /**
   * Static factory taking the same eight providers in the same order as the constructor.
   */
  public static MembersInjector<HandSumFragment> create(
      Provider<AlarmDelegate> alarmDelegateProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<MapNavigatorDelegate> mapNavigatorProvider, Provider<UserSource> userSourceProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider,
      Provider<OrderSettingsDao> orderSettingsDaoProvider,
      Provider<GetEnabledOrderRouteForNavigatorUseCase> getRouteForNavigatorUseCaseProvider,
      Provider<IsCalcEnabledByLocationUseCase> isCalcEnabledByLocationUseCaseProvider) {
    return new HandSumFragment_MembersInjector(alarmDelegateProvider, mainActivityRouterProvider, mapNavigatorProvider, userSourceProvider, currentOrderDaoProvider, orderSettingsDaoProvider, getRouteForNavigatorUseCaseProvider, isCalcEnabledByLocationUseCaseProvider);
  }

  /**
   * Each provider is asked once per call. If one get() throws, the fields before it stay set and
   * the later ones stay untouched.
   */
  @Override
  public void injectMembers(HandSumFragment instance) {
    injectAlarmDelegate(instance, alarmDelegateProvider.get());
    injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    injectMapNavigator(instance, mapNavigatorProvider.get());
    injectUserSource(instance, userSourceProvider.get());
    injectCurrentOrderDao(instance, currentOrderDaoProvider.get());
    injectOrderSettingsDao(instance, orderSettingsDaoProvider.get());
    injectGetRouteForNavigatorUseCase(instance, getRouteForNavigatorUseCaseProvider.get());
    injectIsCalcEnabledByLocationUseCase(instance, isCalcEnabledByLocationUseCaseProvider.get());
  }

  public static void injectAlarmDelegate(HandSumFragment instance, AlarmDelegate alarmDelegate) {
    // A direct assignment with no null check, so the field must be visible within this package and
    // a null passes through.
    instance.alarmDelegate = alarmDelegate;
  }

  public static void injectMainActivityRouter(HandSumFragment instance,
      MainActivityRouter mainActivityRouter) {
    instance.mainActivityRouter = mainActivityRouter;
  }

  public static void injectMapNavigator(HandSumFragment instance,
      MapNavigatorDelegate mapNavigator) {
    // The provider is named mapNavigatorProvider and the field is mapNavigator, but both carry a
    // MapNavigatorDelegate.
    instance.mapNavigator = mapNavigator;
  }

  public static void injectUserSource(HandSumFragment instance, UserSource userSource) {
    instance.userSource = userSource;
  }

  public static void injectCurrentOrderDao(HandSumFragment instance,
      CurrentOrderDao currentOrderDao) {
    instance.currentOrderDao = currentOrderDao;
  }

  public static void injectOrderSettingsDao(HandSumFragment instance,
      OrderSettingsDao orderSettingsDao) {
    instance.orderSettingsDao = orderSettingsDao;
  }

  public static void injectGetRouteForNavigatorUseCase(HandSumFragment instance,
      GetEnabledOrderRouteForNavigatorUseCase getRouteForNavigatorUseCase) {
    // The field and setter use the shorter name getRouteForNavigatorUseCase for the
    // GetEnabledOrderRouteForNavigatorUseCase type.
    instance.getRouteForNavigatorUseCase = getRouteForNavigatorUseCase;
  }

  public static void injectIsCalcEnabledByLocationUseCase(HandSumFragment instance,
      IsCalcEnabledByLocationUseCase isCalcEnabledByLocationUseCase) {
    // The last of the eight injections, and also usable alone to set only this field.
    instance.isCalcEnabledByLocationUseCase = isCalcEnabledByLocationUseCase;
  }
}
