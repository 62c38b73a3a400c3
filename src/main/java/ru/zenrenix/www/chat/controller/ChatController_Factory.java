/*
 * Builds ChatController instances for Dagger. Each get() resolves the context, seven DAOs, the
 * chat and app network clients and the preferences, and passes them to the ChatController
 * constructor through newInstance. It then sets the user source on the base controller as a field.
 * The constructor and create only store providers, so nothing is resolved until get() is called.
 * This factory keeps no instance, so every get() builds a new controller unless the calling
 * component caches it.
 */
package ru.zenrenix.www.chat.controller;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.database.dao.ClientDao;
import ru.zenrenix.www.core.data.database.dao.DriverDao;
import ru.zenrenix.www.core.data.database.dao.OperatorDao;
import ru.zenrenix.www.core.data.database.dao.chat.ChatClientDao;
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriverDao;
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriversDao;
import ru.zenrenix.www.core.data.database.dao.chat.ChatOperatorDao;
import ru.zenrenix.www.core.data.network.AppNetwork;
import ru.zenrenix.www.core.data.network.chat.ChatNetwork;
import ru.zenrenix.www.core.data.preferences.AppPreference;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController_MembersInjector;

public final class ChatController_Factory implements Factory<ChatController> {
  private final Provider<Context> contextProvider;

  private final Provider<ChatOperatorDao> chatOperatorDaoProvider;

  private final Provider<ChatDriversDao> chatDriversDaoProvider;

  private final Provider<ChatDriverDao> chatDriverDaoProvider;

  private final Provider<ChatClientDao> chatClientDaoProvider;

  private final Provider<OperatorDao> operatorDaoProvider;

  private final Provider<DriverDao> driverDaoProvider;

  private final Provider<ClientDao> clientDaoProvider;

  private final Provider<ChatNetwork> chatNetworkProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  private final Provider<AppNetwork> appNetworkProvider;

  /**
   * Kept apart from the others: its value is never passed to the constructor but assigned as a
   * field after construction.
   */
  private final Provider<UserSource> userSourceProvider;

  public ChatController_Factory(Provider<Context> contextProvider,
      Provider<ChatOperatorDao> chatOperatorDaoProvider,
      Provider<ChatDriversDao> chatDriversDaoProvider,
      Provider<ChatDriverDao> chatDriverDaoProvider,
      Provider<ChatClientDao> chatClientDaoProvider, Provider<OperatorDao> operatorDaoProvider,
      Provider<DriverDao> driverDaoProvider, Provider<ClientDao> clientDaoProvider,
      Provider<ChatNetwork> chatNetworkProvider, Provider<AppPreference> appPreferenceProvider,
      Provider<AppNetwork> appNetworkProvider, Provider<UserSource> userSourceProvider) {
    this.contextProvider = contextProvider;
    this.chatOperatorDaoProvider = chatOperatorDaoProvider;
    this.chatDriversDaoProvider = chatDriversDaoProvider;
    this.chatDriverDaoProvider = chatDriverDaoProvider;
    this.chatClientDaoProvider = chatClientDaoProvider;
    this.operatorDaoProvider = operatorDaoProvider;
    this.driverDaoProvider = driverDaoProvider;
    this.clientDaoProvider = clientDaoProvider;
    this.chatNetworkProvider = chatNetworkProvider;
    this.appPreferenceProvider = appPreferenceProvider;
    this.appNetworkProvider = appNetworkProvider;
    this.userSourceProvider = userSourceProvider;
  }

  /**
   * The user source is assigned only after the constructor returns, so any code in
   * ChatController's constructor runs before that field is set. The eleven other providers are
   * queried in a fixed order on every call.
   */
  @Override
  public ChatController get() {
    ChatController instance = newInstance(contextProvider.get(), chatOperatorDaoProvider.get(), chatDriversDaoProvider.get(), chatDriverDaoProvider.get(), chatClientDaoProvider.get(), operatorDaoProvider.get(), driverDaoProvider.get(), clientDaoProvider.get(), chatNetworkProvider.get(), appPreferenceProvider.get(), appNetworkProvider.get());
    BaseSimpleController_MembersInjector.injectUserSource(instance, userSourceProvider.get());
    return instance;
  }

  /**
   * Static entry point that does the same as the constructor; it takes all twelve providers,
   * including the user source one that get() applies separately.
   */
  public static ChatController_Factory create(Provider<Context> contextProvider,
      Provider<ChatOperatorDao> chatOperatorDaoProvider,
      Provider<ChatDriversDao> chatDriversDaoProvider,
      Provider<ChatDriverDao> chatDriverDaoProvider,
      Provider<ChatClientDao> chatClientDaoProvider, Provider<OperatorDao> operatorDaoProvider,
      Provider<DriverDao> driverDaoProvider, Provider<ClientDao> clientDaoProvider,
      Provider<ChatNetwork> chatNetworkProvider, Provider<AppPreference> appPreferenceProvider,
      Provider<AppNetwork> appNetworkProvider, Provider<UserSource> userSourceProvider) {
    return new ChatController_Factory(contextProvider, chatOperatorDaoProvider, chatDriversDaoProvider, chatDriverDaoProvider, chatClientDaoProvider, operatorDaoProvider, driverDaoProvider, clientDaoProvider, chatNetworkProvider, appPreferenceProvider, appNetworkProvider, userSourceProvider);
  }

  /**
   * Builds a controller without the user source, so a caller that uses this directly must set it
   * itself, as get() does with BaseSimpleController_MembersInjector. Argument order mirrors the
   * ChatController constructor, so any change to that constructor's parameters must be matched
   * here.
   */
  public static ChatController newInstance(Context context, ChatOperatorDao chatOperatorDao,
      ChatDriversDao chatDriversDao, ChatDriverDao chatDriverDao, ChatClientDao chatClientDao,
      OperatorDao operatorDao, DriverDao driverDao, ClientDao clientDao, ChatNetwork chatNetwork,
      AppPreference appPreference, AppNetwork appNetwork) {
    return new ChatController(context, chatOperatorDao, chatDriversDao, chatDriverDao, chatClientDao, operatorDao, driverDao, clientDao, chatNetwork, appPreference, appNetwork);
  }
}
