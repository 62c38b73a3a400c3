/*
 * Builds ProfilePhotoController instances for dependency injection from nine providers. The
 * constructor and create only store the providers, and nothing is resolved until get() runs. Each
 * get() call pulls a value from every provider and passes eight of them to the controller
 * constructor through newInstance. Only after that does it set the user source through the members
 * injector, so that field is still unset while the controller's constructor runs.
 */
package ru.zenrenix.www.menu.controller.profilephoto;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.database.dao.PhotoInspectionDao;
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao;
import ru.zenrenix.www.core.data.database.dao.profilephoto.ProfileRemotePhotoDao;
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork;
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork;
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoNetwork;
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController_MembersInjector;

/**
 * Implements Dagger's Factory so it can serve as a Provider<ProfilePhotoController>. It caches no
 * instance, so each get() constructs a new controller.
 */
public final class ProfilePhotoController_Factory implements Factory<ProfilePhotoController> {
  /**
   * The nine provider fields are fixed at construction. The first eight map, in order, onto the
   * controller constructor's parameters, and the last feeds member injection only.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ProfilePhotoNetwork> profilePhotoNetworkProvider;

  private final Provider<ProfileRemotePhotoDao> profileRemotePhotoDaoProvider;

  private final Provider<ProfileDao> profileDaoProvider;

  private final Provider<PhotoInspectionNetwork> photoInspectionNetworkProvider;

  private final Provider<PhotoInspectionDao> photoInspectionDaoProvider;

  private final Provider<CarAttributeNetwork> carAttributeNetworkProvider;

  private final Provider<ShiftNetwork> shiftNetworkProvider;

  private final Provider<UserSource> userSourceProvider;

  public ProfilePhotoController_Factory(Provider<Context> contextProvider,
      Provider<ProfilePhotoNetwork> profilePhotoNetworkProvider,
      Provider<ProfileRemotePhotoDao> profileRemotePhotoDaoProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<PhotoInspectionNetwork> photoInspectionNetworkProvider,
      Provider<PhotoInspectionDao> photoInspectionDaoProvider,
      Provider<CarAttributeNetwork> carAttributeNetworkProvider,
      Provider<ShiftNetwork> shiftNetworkProvider, Provider<UserSource> userSourceProvider) {
    this.contextProvider = contextProvider;
    this.profilePhotoNetworkProvider = profilePhotoNetworkProvider;
    this.profileRemotePhotoDaoProvider = profileRemotePhotoDaoProvider;
    this.profileDaoProvider = profileDaoProvider;
    this.photoInspectionNetworkProvider = photoInspectionNetworkProvider;
    this.photoInspectionDaoProvider = photoInspectionDaoProvider;
    this.carAttributeNetworkProvider = carAttributeNetworkProvider;
    this.shiftNetworkProvider = shiftNetworkProvider;
    this.userSourceProvider = userSourceProvider;
  }

  @Override
  public ProfilePhotoController get() {
    ProfilePhotoController instance = newInstance(contextProvider.get(), profilePhotoNetworkProvider.get(), profileRemotePhotoDaoProvider.get(), profileDaoProvider.get(), photoInspectionNetworkProvider.get(), photoInspectionDaoProvider.get(), carAttributeNetworkProvider.get(), shiftNetworkProvider.get());
    // Runs after construction because it writes into the existing instance. Skipping it leaves the
    // controller without the user source, which newInstance does not take.
    BaseSimpleController_MembersInjector.injectUserSource(instance, userSourceProvider.get());
    return instance;
  }

  /**
   * Takes its arguments in the same order as the constructor and only wraps it; no provider is
   * resolved here.
   */
  public static ProfilePhotoController_Factory create(Provider<Context> contextProvider,
      Provider<ProfilePhotoNetwork> profilePhotoNetworkProvider,
      Provider<ProfileRemotePhotoDao> profileRemotePhotoDaoProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<PhotoInspectionNetwork> photoInspectionNetworkProvider,
      Provider<PhotoInspectionDao> photoInspectionDaoProvider,
      Provider<CarAttributeNetwork> carAttributeNetworkProvider,
      Provider<ShiftNetwork> shiftNetworkProvider, Provider<UserSource> userSourceProvider) {
    return new ProfilePhotoController_Factory(contextProvider, profilePhotoNetworkProvider, profileRemotePhotoDaoProvider, profileDaoProvider, photoInspectionNetworkProvider, photoInspectionDaoProvider, carAttributeNetworkProvider, shiftNetworkProvider, userSourceProvider);
  }

  /**
   * Builds a controller from already-resolved dependencies without member injection. A caller
   * using it directly must supply the user source itself, as get() does right after calling it.
   */
  public static ProfilePhotoController newInstance(Context context,
      ProfilePhotoNetwork profilePhotoNetwork, ProfileRemotePhotoDao profileRemotePhotoDao,
      ProfileDao profileDao, PhotoInspectionNetwork photoInspectionNetwork,
      PhotoInspectionDao photoInspectionDao, CarAttributeNetwork carAttributeNetwork,
      ShiftNetwork shiftNetwork) {
    return new ProfilePhotoController(context, profilePhotoNetwork, profileRemotePhotoDao, profileDao, photoInspectionNetwork, photoInspectionDao, carAttributeNetwork, shiftNetwork);
  }
}
