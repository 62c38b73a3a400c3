package ru.zenrenix.www.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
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
public final class ParkFragment_MembersInjector implements MembersInjector<ParkFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<AnalyticsProvider> analyticsProvider;

  public ParkFragment_MembersInjector(Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<AnalyticsProvider> analyticsProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ParkFragment> create(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<AnalyticsProvider> analyticsProvider) {
    return new ParkFragment_MembersInjector(mainActivityRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ParkFragment instance) {
    injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    injectAnalyticsProvider(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.ParkFragment.mainActivityRouter")
  public static void injectMainActivityRouter(ParkFragment instance,
      MainActivityRouter mainActivityRouter) {
    instance.mainActivityRouter = mainActivityRouter;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.ParkFragment.analyticsProvider")
  public static void injectAnalyticsProvider(ParkFragment instance,
      AnalyticsProvider analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }
}
