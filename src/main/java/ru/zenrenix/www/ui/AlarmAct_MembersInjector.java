/*
 * Assigns a MediaWrapper and an AnalyticsProvider to AlarmAct's package-visible fields, taking a
 * value from each Provider on every injectMembers call, media wrapper first and analytics second.
 * The static inject methods perform the same plain field assignment without needing an injector
 * instance, which is why those fields in AlarmAct cannot be private.
 */
package ru.zenrenix.www.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;

public final class AlarmAct_MembersInjector implements MembersInjector<AlarmAct> {
  private final Provider<MediaWrapper> mediaWrapperProvider;

  private final Provider<AnalyticsProvider> analyticsProvider;

  public AlarmAct_MembersInjector(Provider<MediaWrapper> mediaWrapperProvider,
      Provider<AnalyticsProvider> analyticsProvider) {
    this.mediaWrapperProvider = mediaWrapperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AlarmAct> create(Provider<MediaWrapper> mediaWrapperProvider,
      Provider<AnalyticsProvider> analyticsProvider) {
    return new AlarmAct_MembersInjector(mediaWrapperProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AlarmAct instance) {
    injectMediaWrapper(instance, mediaWrapperProvider.get());
    injectAnalyticsProvider(instance, analyticsProvider.get());
  }

  public static void injectMediaWrapper(AlarmAct instance, MediaWrapper mediaWrapper) {
    instance.mediaWrapper = mediaWrapper;
  }

  public static void injectAnalyticsProvider(AlarmAct instance, AnalyticsProvider analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }
}
