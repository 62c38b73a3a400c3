/*
 * Builds LeaseContractController instances for Dagger in two stages. The network, Base64 file
 * provider and DAO go through the constructor via newInstance, and
 * BaseSimpleController_MembersInjector then sets the UserSource on the finished object. Each get()
 * creates a new controller, and its user source is in place only once get() returns. A controller
 * made by calling newInstance directly lacks the user source until the injector is applied to it.
 */
package ru.zenrenix.www.order.controller.leasecontract;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.database.dao.leasecontract.LeaseContractDao;
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractNetwork;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController_MembersInjector;
import ru.zenrenix.www.core.presentation.file.Base64FileProvider;

public final class LeaseContractController_Factory implements Factory<LeaseContractController> {
  private final Provider<LeaseContractNetwork> leaseContractNetworkProvider;

  private final Provider<Base64FileProvider> pdfFileProvider;

  private final Provider<LeaseContractDao> leaseContractDaoProvider;

  private final Provider<UserSource> userSourceProvider;

  public LeaseContractController_Factory(
      Provider<LeaseContractNetwork> leaseContractNetworkProvider,
      Provider<Base64FileProvider> pdfFileProvider,
      Provider<LeaseContractDao> leaseContractDaoProvider,
      Provider<UserSource> userSourceProvider) {
    this.leaseContractNetworkProvider = leaseContractNetworkProvider;
    this.pdfFileProvider = pdfFileProvider;
    this.leaseContractDaoProvider = leaseContractDaoProvider;
    this.userSourceProvider = userSourceProvider;
  }

  @Override
  public LeaseContractController get() {
    LeaseContractController instance = newInstance(leaseContractNetworkProvider.get(), pdfFileProvider.get(), leaseContractDaoProvider.get());
    // Member injection can only follow construction, so the UserSource is not yet set while the
    // constructor runs; this step must stay after newInstance.
    BaseSimpleController_MembersInjector.injectUserSource(instance, userSourceProvider.get());
    return instance;
  }

  public static LeaseContractController_Factory create(
      Provider<LeaseContractNetwork> leaseContractNetworkProvider,
      Provider<Base64FileProvider> pdfFileProvider,
      Provider<LeaseContractDao> leaseContractDaoProvider,
      Provider<UserSource> userSourceProvider) {
    return new LeaseContractController_Factory(leaseContractNetworkProvider, pdfFileProvider, leaseContractDaoProvider, userSourceProvider);
  }

  /**
   * Takes only the three constructor dependencies; the fourth provider held by the factory is used
   * only inside get().
   */
  public static LeaseContractController newInstance(LeaseContractNetwork leaseContractNetwork,
      Base64FileProvider pdfFileProvider, LeaseContractDao leaseContractDao) {
    return new LeaseContractController(leaseContractNetwork, pdfFileProvider, leaseContractDao);
  }
}
