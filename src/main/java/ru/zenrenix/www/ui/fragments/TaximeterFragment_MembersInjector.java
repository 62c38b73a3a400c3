package ru.zenrenix.www.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.usersource.UserSource;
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
public final class TaximeterFragment_MembersInjector implements MembersInjector<TaximeterFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<CurrentOrderDao> currentOrderDaoProvider;

  private final Provider<CurrentCombineOrderPartDao> currentCombineOrderPartDaoProvider;

  private final Provider<UserSource> userSourceProvider;

  public TaximeterFragment_MembersInjector(Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider,
      Provider<CurrentCombineOrderPartDao> currentCombineOrderPartDaoProvider,
      Provider<UserSource> userSourceProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.currentOrderDaoProvider = currentOrderDaoProvider;
    this.currentCombineOrderPartDaoProvider = currentCombineOrderPartDaoProvider;
    this.userSourceProvider = userSourceProvider;
  }

  public static MembersInjector<TaximeterFragment> create(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<CurrentOrderDao> currentOrderDaoProvider,
      Provider<CurrentCombineOrderPartDao> currentCombineOrderPartDaoProvider,
      Provider<UserSource> userSourceProvider) {
    return new TaximeterFragment_MembersInjector(mainActivityRouterProvider, currentOrderDaoProvider, currentCombineOrderPartDaoProvider, userSourceProvider);
  }

  @Override
  public void injectMembers(TaximeterFragment instance) {
    injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    injectCurrentOrderDao(instance, currentOrderDaoProvider.get());
    injectCurrentCombineOrderPartDao(instance, currentCombineOrderPartDaoProvider.get());
    injectUserSource(instance, userSourceProvider.get());
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterFragment.mainActivityRouter")
  public static void injectMainActivityRouter(TaximeterFragment instance,
      MainActivityRouter mainActivityRouter) {
    instance.mainActivityRouter = mainActivityRouter;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterFragment.currentOrderDao")
  public static void injectCurrentOrderDao(TaximeterFragment instance,
      CurrentOrderDao currentOrderDao) {
    instance.currentOrderDao = currentOrderDao;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterFragment.currentCombineOrderPartDao")
  public static void injectCurrentCombineOrderPartDao(TaximeterFragment instance,
      CurrentCombineOrderPartDao currentCombineOrderPartDao) {
    instance.currentCombineOrderPartDao = currentCombineOrderPartDao;
  }

  @InjectedFieldSignature("ru.zenrenix.www.ui.fragments.TaximeterFragment.userSource")
  public static void injectUserSource(TaximeterFragment instance, UserSource userSource) {
    instance.userSource = userSource;
  }
}
