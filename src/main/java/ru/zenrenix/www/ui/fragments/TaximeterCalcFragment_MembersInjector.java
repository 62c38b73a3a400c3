package ru.zenrenix.www.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.domain.usecase.order.IsCalcEnabledByLocationUseCase;
import ru.zenrenix.www.core.domain.usecase.route.GetEnabledOrderRouteForNavigatorUseCase;
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate;
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaximeterCalcFragment_MembersInjector implements MembersInjector<TaximeterCalcFragment> {
  private final Provider<AlarmDelegate> alarmDelegateProvider;

  private final Provider<CurrentOrderDao> currentOrderDaoProvider;

  private final Provider<CurrentCombineOrderPartDao> currentCombineOrderPartDaoProvider;

  private final Provider<OrderSettingsDao> orderSettingsDaoProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<MapNavigatorDelegate> mapNavigatorProvider;

  private final Provider<GetEnabledOrderRouteForNavigatorUseCase> getRouteForNavigatorUseCaseProvider;

  private final Provider<IsCalcEnabledByLocationUseCase> isCalcEnabledByLocationUseCaseProvider;

  private final Provider<AnalyticsProvider> analyticsProvider;

  public TaximeterCalcFragment_MembersInjector(Provider<AlarmDelegate> alarmDelegateProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider,
      Provider<CurrentCombineOrderPartDao> currentCombineOrderPartDaoProvider,
      Provider<OrderSettingsDao> orderSettingsDaoProvider, Provider<UserSource> userSourceProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<MapNavigatorDelegate> mapNavigatorProvider,
      Provider<GetEnabledOrderRouteForNavigatorUseCase> getRouteForNavigatorUseCaseProvider,
      Provider<IsCalcEnabledByLocationUseCase> isCalcEnabledByLocationUseCaseProvider,
      Provider<AnalyticsProvider> analyticsProvider) {
    this.alarmDelegateProvider = alarmDelegateProvider;
    this.currentOrderDaoProvider = currentOrderDaoProvider;
    this.currentCombineOrderPartDaoProvider = currentCombineOrderPartDaoProvider;
    this.orderSettingsDaoProvider = orderSettingsDaoProvider;
    this.userSourceProvider = userSourceProvider;
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.mapNavigatorProvider = mapNavigatorProvider;
    this.getRouteForNavigatorUseCaseProvider = getRouteForNavigatorUseCaseProvider;
    this.isCalcEnabledByLocationUseCaseProvider = isCalcEnabledByLocationUseCaseProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<TaximeterCalcFragment> create(
      Provider<AlarmDelegate> alarmDelegateProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider,
      Provider<CurrentCombineOrderPartDao> currentCombineOrderPartDaoProvider,
      Provider<OrderSettingsDao> orderSettingsDaoProvider, Provider<UserSource> userSourceProvider,
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<MapNavigatorDelegate> mapNavigatorProvider,
      Provider<GetEnabledOrderRouteForNavigatorUseCase> getRouteForNavigatorUseCaseProvider,
      Provider<IsCalcEnabledByLocationUseCase> isCalcEnabledByLocationUseCaseProvider,
      Provider<AnalyticsProvider> analyticsProvider) {
    return new TaximeterCalcFragment_MembersInjector(alarmDelegateProvider, currentOrderDaoProvider, currentCombineOrderPartDaoProvider, orderSettingsDaoProvider, userSourceProvider, mainActivityRouterProvider, mapNavigatorProvider, getRouteForNavigatorUseCaseProvider, isCalcEnabledByLocationUseCaseProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(TaximeterCalcFragment instance) {
    injectAlarmDelegate(instance, alarmDelegateProvider.get());
    injectCurrentOrderDao(instance, currentOrderDaoProvider.get());
    injectCurrentCombineOrderPartDao(instance, currentCombineOrderPartDaoProvider.get());
    injectOrderSettingsDao(instance, orderSettingsDaoProvider.get());
    injectUserSource(instance, userSourceProvider.get());
    injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    injectMapNavigator(instance, mapNavigatorProvider.get());
    injectGetRouteForNavigatorUseCase(instance, getRouteForNavigatorUseCaseProvider.get());
    injectIsCalcEnabledByLocationUseCase(instance, isCalcEnabledByLocationUseCaseProvider.get());
    injectAnalyticsProvider(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.alarmDelegate")
  public static void injectAlarmDelegate(TaximeterCalcFragment instance,
      AlarmDelegate alarmDelegate) {
    instance.alarmDelegate = alarmDelegate;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.currentOrderDao")
  public static void injectCurrentOrderDao(TaximeterCalcFragment instance,
      CurrentOrderDao currentOrderDao) {
    instance.currentOrderDao = currentOrderDao;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.currentCombineOrderPartDao")
  public static void injectCurrentCombineOrderPartDao(TaximeterCalcFragment instance,
      CurrentCombineOrderPartDao currentCombineOrderPartDao) {
    instance.currentCombineOrderPartDao = currentCombineOrderPartDao;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.orderSettingsDao")
  public static void injectOrderSettingsDao(TaximeterCalcFragment instance,
      OrderSettingsDao orderSettingsDao) {
    instance.orderSettingsDao = orderSettingsDao;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.userSource")
  public static void injectUserSource(TaximeterCalcFragment instance, UserSource userSource) {
    instance.userSource = userSource;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.mainActivityRouter")
  public static void injectMainActivityRouter(TaximeterCalcFragment instance,
      MainActivityRouter mainActivityRouter) {
    instance.mainActivityRouter = mainActivityRouter;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.mapNavigator")
  public static void injectMapNavigator(TaximeterCalcFragment instance,
      MapNavigatorDelegate mapNavigator) {
    instance.mapNavigator = mapNavigator;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.getRouteForNavigatorUseCase")
  public static void injectGetRouteForNavigatorUseCase(TaximeterCalcFragment instance,
      GetEnabledOrderRouteForNavigatorUseCase getRouteForNavigatorUseCase) {
    instance.getRouteForNavigatorUseCase = getRouteForNavigatorUseCase;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.isCalcEnabledByLocationUseCase")
  public static void injectIsCalcEnabledByLocationUseCase(TaximeterCalcFragment instance,
      IsCalcEnabledByLocationUseCase isCalcEnabledByLocationUseCase) {
    instance.isCalcEnabledByLocationUseCase = isCalcEnabledByLocationUseCase;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterCalcFragment.analyticsProvider")
  public static void injectAnalyticsProvider(TaximeterCalcFragment instance,
      AnalyticsProvider analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }
}
