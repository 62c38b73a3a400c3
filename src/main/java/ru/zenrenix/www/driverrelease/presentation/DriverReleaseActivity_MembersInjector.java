/*
 * Fills the injectable members of a DriverReleaseActivity from four providers held since
 * construction. injectMembers first sets the three base-activity members through
 * BaseActivity_MembersInjector, then this class's own map navigator field, so base-class state is
 * in place before the subclass field is written.
 */
package ru.zenrenix.www.driverrelease.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
import ru.zenrenix.www.core.presentation.BaseActivity_MembersInjector;
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;

public final class DriverReleaseActivity_MembersInjector implements MembersInjector<DriverReleaseActivity> {
  private final Provider<RouterMediator> routerProvider;

  private final Provider<DriverReleasePresenter> presenterProvider;

  private final Provider<AnalyticsProvider> analyticsProvider;

  private final Provider<MapNavigatorDelegate> mapNavigatorProvider;

  public DriverReleaseActivity_MembersInjector(Provider<RouterMediator> routerProvider,
      Provider<DriverReleasePresenter> presenterProvider,
      Provider<AnalyticsProvider> analyticsProvider,
      Provider<MapNavigatorDelegate> mapNavigatorProvider) {
    this.routerProvider = routerProvider;
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
    this.mapNavigatorProvider = mapNavigatorProvider;
  }

  public static MembersInjector<DriverReleaseActivity> create(
      Provider<RouterMediator> routerProvider, Provider<DriverReleasePresenter> presenterProvider,
      Provider<AnalyticsProvider> analyticsProvider,
      Provider<MapNavigatorDelegate> mapNavigatorProvider) {
    return new DriverReleaseActivity_MembersInjector(routerProvider, presenterProvider,
        analyticsProvider, mapNavigatorProvider);
  }

  @Override
  public void injectMembers(DriverReleaseActivity instance) {
    BaseActivity_MembersInjector.injectRouterProvider(instance, routerProvider);
    BaseActivity_MembersInjector.injectPresenterProvider(instance, presenterProvider);
    // Analytics and the map navigator are resolved with get() at injection time, one call each per
    // injectMembers. The router and presenter providers are handed over unresolved, so when and
    // how often they are resolved is left to the activity.
    BaseActivity_MembersInjector.injectAnalyticsProvider(instance, analyticsProvider.get());
    injectMapNavigator(instance, mapNavigatorProvider.get());
  }

  public static void injectMapNavigator(DriverReleaseActivity instance,
      MapNavigatorDelegate mapNavigator) {
    // Writes the field directly, so mapNavigator cannot be private in DriverReleaseActivity.
    instance.mapNavigator = mapNavigator;
  }
}
