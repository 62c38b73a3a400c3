/*
 * Fills a DriverManualActivity's injected fields from four providers, built through create.
 * injectMembers first sets the BaseActivity fields through BaseActivity_MembersInjector, then the
 * YouTube API key. The router and presenter are handed over as providers to be resolved later,
 * while analytics and the key are resolved with get() at injection time.
 */
package ru.zenrenix.www.onboard.drivermanual.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
import ru.zenrenix.www.core.presentation.BaseActivity_MembersInjector;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;

public final class DriverManualActivity_MembersInjector implements MembersInjector<DriverManualActivity> {
  private final Provider<RouterMediator> routerProvider;

  private final Provider<DriverManualPresenter> presenterProvider;

  private final Provider<AnalyticsProvider> analyticsProvider;

  private final Provider<String> youtubeApiKeyProvider;

  public DriverManualActivity_MembersInjector(Provider<RouterMediator> routerProvider,
      Provider<DriverManualPresenter> presenterProvider,
      Provider<AnalyticsProvider> analyticsProvider,
      Provider<String> youtubeApiKeyProvider) {
    this.routerProvider = routerProvider;
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
    this.youtubeApiKeyProvider = youtubeApiKeyProvider;
  }

  public static MembersInjector<DriverManualActivity> create(
      Provider<RouterMediator> routerProvider, Provider<DriverManualPresenter> presenterProvider,
      Provider<AnalyticsProvider> analyticsProvider, Provider<String> youtubeApiKeyProvider) {
    return new DriverManualActivity_MembersInjector(routerProvider, presenterProvider, analyticsProvider, youtubeApiKeyProvider);
  }

  @Override
  public void injectMembers(DriverManualActivity instance) {
    BaseActivity_MembersInjector.injectRouterProvider(instance, routerProvider);
    BaseActivity_MembersInjector.injectPresenterProvider(instance, presenterProvider);
    BaseActivity_MembersInjector.injectAnalyticsProvider(instance, analyticsProvider.get());
    injectYoutubeApiKey(instance, youtubeApiKeyProvider.get());
  }

  /**
   * Static, so the key can be set on an activity without building an injector; it is a plain field
   * write, so the field must be visible to this package.
   */
  public static void injectYoutubeApiKey(DriverManualActivity instance, String youtubeApiKey) {
    instance.youtubeApiKey = youtubeApiKey;
  }
}
