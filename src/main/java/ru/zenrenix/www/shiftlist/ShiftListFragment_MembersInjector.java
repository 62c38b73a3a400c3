/*
 * Fills the three injected fields of a ShiftListFragment (router, account network, shift network)
 * from Dagger providers. The providers are stored at construction and queried only when
 * injectMembers runs, once per field per call, in the order router, account, shift. Whether each
 * call yields a new object depends on how each provider is bound. The public static inject methods
 * assign one field directly, and injectMembers uses them too.
 */
package ru.zenrenix.www.shiftlist;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.network.account.AccountNetwork;
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;

public final class ShiftListFragment_MembersInjector implements MembersInjector<ShiftListFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<AccountNetwork> accountNetworkProvider;

  private final Provider<ShiftNetwork> shiftNetworkProvider;

  public ShiftListFragment_MembersInjector(Provider<MainActivityRouter> mainActivityRouterProvider, Provider<AccountNetwork> accountNetworkProvider, Provider<ShiftNetwork> shiftNetworkProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.accountNetworkProvider = accountNetworkProvider;
    this.shiftNetworkProvider = shiftNetworkProvider;
  }

  /**
   * Static factory, equivalent to calling the constructor with the three providers.
   */
  public static MembersInjector<ShiftListFragment> create(Provider<MainActivityRouter> mainActivityRouterProvider, Provider<AccountNetwork> accountNetworkProvider, Provider<ShiftNetwork> shiftNetworkProvider) {
    return new ShiftListFragment_MembersInjector(mainActivityRouterProvider, accountNetworkProvider, shiftNetworkProvider);
  }

  @Override
  public void injectMembers(ShiftListFragment instance) {
    injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    injectAccountNetwork(instance, accountNetworkProvider.get());
    injectShiftNetwork(instance, shiftNetworkProvider.get());
  }

  public static void injectMainActivityRouter(ShiftListFragment instance,
      MainActivityRouter mainActivityRouter) {
    // Writes the fragment's field directly, so that field has to be accessible from this package.
    instance.mainActivityRouter = mainActivityRouter;
  }

  public static void injectAccountNetwork(ShiftListFragment instance, AccountNetwork accountNetwork) {
    instance.accountNetwork = accountNetwork;
  }

  public static void injectShiftNetwork(ShiftListFragment instance, ShiftNetwork shiftNetwork) {
    instance.shiftNetwork = shiftNetwork;
  }
}
