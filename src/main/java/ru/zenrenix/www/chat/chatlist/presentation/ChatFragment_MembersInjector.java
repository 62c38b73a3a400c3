/*
 * Fills a ChatFragment's injected fields from Dagger providers: the three base-fragment members go
 * through BaseFragment_MembersInjector, then the fragment's own application and chat opponent
 * fields are set directly. Providers are only stored when this injector is built and are read when
 * injectMembers runs.
 */
package ru.zenrenix.www.chat.chatlist.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.presentation.BaseFragment_MembersInjector;
import ru.zenrenix.www.core.presentation.TMDApplication;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.navigation.RouterMediator;
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<MainActivityRouter> mainActivityRouterProvider;

  private final Provider<RouterMediator> routerProvider;

  private final Provider<ChatPresenter> presenterProvider;

  private final Provider<TMDApplication> applicationProvider;

  private final Provider<ParcelableChatOpponent> chatOpponentProvider;

  public ChatFragment_MembersInjector(Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<ChatPresenter> presenterProvider,
      Provider<TMDApplication> applicationProvider,
      Provider<ParcelableChatOpponent> chatOpponentProvider) {
    this.mainActivityRouterProvider = mainActivityRouterProvider;
    this.routerProvider = routerProvider;
    this.presenterProvider = presenterProvider;
    this.applicationProvider = applicationProvider;
    this.chatOpponentProvider = chatOpponentProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<MainActivityRouter> mainActivityRouterProvider,
      Provider<RouterMediator> routerProvider, Provider<ChatPresenter> presenterProvider,
      Provider<TMDApplication> applicationProvider,
      Provider<ParcelableChatOpponent> chatOpponentProvider) {
    return new ChatFragment_MembersInjector(mainActivityRouterProvider, routerProvider, presenterProvider, applicationProvider, chatOpponentProvider);
  }

  /**
   * Base-class fields are set before the fragment's own. The main activity router, application and
   * chat opponent are resolved once here. The router and presenter are handed over as Provider
   * objects instead, so the fragment decides when, and how often, to call get() on them.
   */
  @Override
  public void injectMembers(ChatFragment instance) {
    BaseFragment_MembersInjector.injectMainActivityRouter(instance, mainActivityRouterProvider.get());
    BaseFragment_MembersInjector.injectRouterProvider(instance, routerProvider);
    BaseFragment_MembersInjector.injectPresenterProvider(instance, presenterProvider);
    injectApplication(instance, applicationProvider.get());
    injectChatOpponent(instance, chatOpponentProvider.get());
  }

  /**
   * Writes the field directly from this class, so ChatFragment.application must stay non-private
   * and this class must stay in the fragment's package.
   */
  public static void injectApplication(ChatFragment instance, TMDApplication application) {
    instance.application = application;
  }

  /**
   * Same direct field write as injectApplication; the fragment keeps whatever the opponent
   * provider returned at injection time.
   */
  public static void injectChatOpponent(ChatFragment instance,
      ParcelableChatOpponent chatOpponent) {
    instance.chatOpponent = chatOpponent;
  }
}
