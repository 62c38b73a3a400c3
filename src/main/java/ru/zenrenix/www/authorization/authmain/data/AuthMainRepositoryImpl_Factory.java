/*
 * Dagger factory for AuthMainRepositoryImpl. Six dependencies go through the constructor, while
 * the CandidateSource is set afterwards by member injection as a lazy wrapper. For this reason get
 * builds the instance first and injects into it second. newInstance only runs the constructor, so
 * code that calls it directly must inject the candidate source itself.
 */
package ru.zenrenix.www.authorization.authmain.data;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.authorization.core.data.AuthMainSource;
import ru.zenrenix.www.core.data.candidate.CandidateSource;
import ru.zenrenix.www.core.data.network.AppNetwork;
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork;
import ru.zenrenix.www.core.data.network.drivercollision.DriverCollisionNetwork;
import ru.zenrenix.www.core.data.preferences.AppPreference;

public final class AuthMainRepositoryImpl_Factory implements Factory<AuthMainRepositoryImpl> {
  /**
   * Providers are stored rather than their values, so each get call asks them again; whether that
   * yields a new object depends on each provider's own binding.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  private final Provider<AppNetwork> appNetworkProvider;

  private final Provider<AuthMainSource> authMainSourceProvider;

  private final Provider<AuthorizationNetwork> authorizationNetworkProvider;

  private final Provider<DriverCollisionNetwork> driverCollisionNetworkProvider;

  private final Provider<CandidateSource> candidateSourceProvider;

  public AuthMainRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AppPreference> appPreferenceProvider, Provider<AppNetwork> appNetworkProvider,
      Provider<AuthMainSource> authMainSourceProvider,
      Provider<AuthorizationNetwork> authorizationNetworkProvider,
      Provider<DriverCollisionNetwork> driverCollisionNetworkProvider,
      Provider<CandidateSource> candidateSourceProvider) {
    this.contextProvider = contextProvider;
    this.appPreferenceProvider = appPreferenceProvider;
    this.appNetworkProvider = appNetworkProvider;
    this.authMainSourceProvider = authMainSourceProvider;
    this.authorizationNetworkProvider = authorizationNetworkProvider;
    this.driverCollisionNetworkProvider = driverCollisionNetworkProvider;
    this.candidateSourceProvider = candidateSourceProvider;
  }

  @Override
  public AuthMainRepositoryImpl get() {
    // Resolves the six constructor dependencies now; the candidate provider is not asked here.
    AuthMainRepositoryImpl instance = newInstance(contextProvider.get(), appPreferenceProvider.get(), appNetworkProvider.get(), authMainSourceProvider.get(), authorizationNetworkProvider.get(), driverCollisionNetworkProvider.get());
    // DoubleCheck.lazy wraps the provider so the CandidateSource is obtained once, on the first
    // get of the Lazy, and the same value is returned after that. This step must follow
    // construction because it needs the instance.
    AuthMainRepositoryImpl_MembersInjector.injectCandidateSource(instance, DoubleCheck.lazy(candidateSourceProvider));
    return instance;
  }

  public static AuthMainRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AppPreference> appPreferenceProvider, Provider<AppNetwork> appNetworkProvider,
      Provider<AuthMainSource> authMainSourceProvider,
      Provider<AuthorizationNetwork> authorizationNetworkProvider,
      Provider<DriverCollisionNetwork> driverCollisionNetworkProvider,
      Provider<CandidateSource> candidateSourceProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new AuthMainRepositoryImpl_Factory(contextProvider, appPreferenceProvider, appNetworkProvider, authMainSourceProvider, authorizationNetworkProvider, driverCollisionNetworkProvider, candidateSourceProvider);
  }

  /**
   * Takes values that are already resolved instead of providers and skips member injection, so
   * candidateSource is not set by this path.
   */
  public static AuthMainRepositoryImpl newInstance(Context context, AppPreference appPreference,
      AppNetwork appNetwork, AuthMainSource authMainSource,
      AuthorizationNetwork authorizationNetwork,
      DriverCollisionNetwork driverCollisionNetwork) {
    return new AuthMainRepositoryImpl(context, appPreference, appNetwork, authMainSource, authorizationNetwork, driverCollisionNetwork);
  }
}
