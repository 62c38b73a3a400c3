/*
 * Supplies ProfileRepositoryImpl instances to a Dagger object graph. The factory stores eleven
 * javax.inject providers, one per repository dependency, and resolves none of them until get is
 * called. get then pulls a value from each provider and passes the values positionally to
 * newInstance, which calls the repository constructor. No repository is cached here, so every get
 * call builds a new one. create wraps the same providers in a factory, and newInstance lets code
 * construct the repository straight from ready values without any providers.
 */
package ru.zenrenix.www.menu.profile.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao;
import ru.zenrenix.www.core.data.database.dao.candidate.CandidateDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao;
import ru.zenrenix.www.core.data.database.dao.profilephoto.ProfileRemotePhotoDao;
import ru.zenrenix.www.core.data.network.drivercontrol.DriverControlNetwork;
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork;
import ru.zenrenix.www.core.data.network.order.OrderNetwork;
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork;
import ru.zenrenix.www.core.data.preferences.AppPreference;
import ru.zenrenix.www.core.data.usersource.UserSource;

public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  /**
   * Each provider is held unresolved. Its dependency is obtained only when a repository is
   * actually built, not when the factory is created.
   */
  private final Provider<DriverControlNetwork> driverControlNetworkProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  private final Provider<OrderNetwork> orderNetworkProvider;

  private final Provider<ProfileDao> profileDaoProvider;

  private final Provider<DriverInfoNetwork> driverInfoNetworkProvider;

  private final Provider<PhotoInspectionDao> photoInspectionDaoProvider;

  private final Provider<PhotoInspectionNetwork> photoInspectionNetworkProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<ProfileRemotePhotoDao> profileRemotePhotoDaoProvider;

  private final Provider<CandidateDao> candidateDaoProvider;

  private final Provider<CurrentOrderDao> currentOrderDaoProvider;

  /**
   * Stores the providers without calling them. Their order matches the argument order that get
   * later passes to newInstance.
   */
  public ProfileRepositoryImpl_Factory(
      Provider<DriverControlNetwork> driverControlNetworkProvider,
      Provider<AppPreference> appPreferenceProvider, Provider<OrderNetwork> orderNetworkProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<DriverInfoNetwork> driverInfoNetworkProvider,
      Provider<PhotoInspectionDao> photoInspectionDaoProvider,
      Provider<PhotoInspectionNetwork> photoInspectionNetworkProvider,
      Provider<UserSource> userSourceProvider,
      Provider<ProfileRemotePhotoDao> profileRemotePhotoDaoProvider,
      Provider<CandidateDao> candidateDaoProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider) {
    this.driverControlNetworkProvider = driverControlNetworkProvider;
    this.appPreferenceProvider = appPreferenceProvider;
    this.orderNetworkProvider = orderNetworkProvider;
    this.profileDaoProvider = profileDaoProvider;
    this.driverInfoNetworkProvider = driverInfoNetworkProvider;
    this.photoInspectionDaoProvider = photoInspectionDaoProvider;
    this.photoInspectionNetworkProvider = photoInspectionNetworkProvider;
    this.userSourceProvider = userSourceProvider;
    this.profileRemotePhotoDaoProvider = profileRemotePhotoDaoProvider;
    this.candidateDaoProvider = candidateDaoProvider;
    this.currentOrderDaoProvider = currentOrderDaoProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    // Calls every provider's get on each invocation, in declared order. A provider that returns a
    // new object each time gives each repository its own dependency, while one that returns a
    // shared instance makes repositories share it.
    return newInstance(driverControlNetworkProvider.get(), appPreferenceProvider.get(), orderNetworkProvider.get(), profileDaoProvider.get(), driverInfoNetworkProvider.get(), photoInspectionDaoProvider.get(), photoInspectionNetworkProvider.get(), userSourceProvider.get(), profileRemotePhotoDaoProvider.get(), candidateDaoProvider.get(), currentOrderDaoProvider.get());
  }

  /**
   * Static counterpart to the constructor. It takes the same eleven providers in the same order
   * and returns a factory that has not yet resolved any of them.
   */
  public static ProfileRepositoryImpl_Factory create(
      Provider<DriverControlNetwork> driverControlNetworkProvider,
      Provider<AppPreference> appPreferenceProvider, Provider<OrderNetwork> orderNetworkProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<DriverInfoNetwork> driverInfoNetworkProvider,
      Provider<PhotoInspectionDao> photoInspectionDaoProvider,
      Provider<PhotoInspectionNetwork> photoInspectionNetworkProvider,
      Provider<UserSource> userSourceProvider,
      Provider<ProfileRemotePhotoDao> profileRemotePhotoDaoProvider,
      Provider<CandidateDao> candidateDaoProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider) {
    return new ProfileRepositoryImpl_Factory(driverControlNetworkProvider, appPreferenceProvider, orderNetworkProvider, profileDaoProvider, driverInfoNetworkProvider, photoInspectionDaoProvider, photoInspectionNetworkProvider, userSourceProvider, profileRemotePhotoDaoProvider, candidateDaoProvider, currentOrderDaoProvider);
  }

  /**
   * Builds a repository directly from concrete dependencies, skipping providers entirely. Every
   * parameter has a distinct type, so if the repository constructor's parameters were reordered,
   * the positional call below would fail to compile rather than silently swap two arguments.
   */
  public static ProfileRepositoryImpl newInstance(DriverControlNetwork driverControlNetwork,
      AppPreference appPreference, OrderNetwork orderNetwork, ProfileDao profileDao,
      DriverInfoNetwork driverInfoNetwork, PhotoInspectionDao photoInspectionDao,
      PhotoInspectionNetwork photoInspectionNetwork, UserSource userSource,
      ProfileRemotePhotoDao profileRemotePhotoDao, CandidateDao candidateDao,
      CurrentOrderDao currentOrderDao) {
    return new ProfileRepositoryImpl(driverControlNetwork, appPreference, orderNetwork, profileDao, driverInfoNetwork, photoInspectionDao, photoInspectionNetwork, userSource, profileRemotePhotoDao, candidateDao, currentOrderDao);
  }
}
