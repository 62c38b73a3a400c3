/*
 * Declares the main screen activity, which Hilt creates and supplies with its collaborators. These
 * are network clients, database DAOs, device sources for location, power and permissions, two
 * notification receivers and a floating-window delegate. No behaviour is defined in the class
 * body; it only holds these dependencies as injected fields. The type arguments of its base class
 * tie together a view binding, a domain state, a parcelable form of that state and a presenter.
 * None of the fields can be read until Hilt has injected them while the activity is being created.
 */
package ru.zenrenix.www.mainactivity.presentation

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.battery.PowerSource
import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriverDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatOperatorDao
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.poll.PollTypesDao
import ru.zenrenix.www.core.data.database.dao.systemmessage.SystemMessageDao
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.data.network.bannedapplication.BannedApplicationNetwork
import ru.zenrenix.www.core.data.network.candidate.CandidateNetwork
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.data.network.driverblock.DriverBlockNetwork
import ru.zenrenix.www.core.data.network.drivercollision.DriverCollisionNetwork
import ru.zenrenix.www.core.data.network.drivercontrol.DriverControlNetwork
import ru.zenrenix.www.core.data.network.map.MapNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.data.network.servertime.ServerTimeNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.core.presentation.standoutwindow.StandOutWindowDelegate
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.mainactivity.presentation.receiver.ChatNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.NewsNotificationReceiver

@AndroidEntryPoint
class MainActivity :
    Hilt_MainActivity<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(),
    MainActivityView {

    @Inject
    lateinit var accountNetwork: AccountNetwork

    @Inject
    lateinit var auctionNetwork: AuctionNetwork

    @Inject
    lateinit var authorizationNetwork: AuthorizationNetwork

    @Inject
    lateinit var bannedAppNetwork: BannedApplicationNetwork

    @Inject
    lateinit var candidateNetwork: CandidateNetwork

    @Inject
    lateinit var cashboxNetwork: CashboxNetwork

    @Inject
    lateinit var chatDriverDao: ChatDriverDao

    /**
     * The chat and news receivers are injected rather than constructed here, so their scope and
     * lifetime come from their Hilt bindings and not from this activity.
     */
    @Inject
    lateinit var chatNotificationReceiver: ChatNotificationReceiver

    @Inject
    lateinit var chatOperatorDao: ChatOperatorDao

    @Inject
    lateinit var currentOrderDao: CurrentOrderDao

    @Inject
    lateinit var driverBlockNetwork: DriverBlockNetwork

    @Inject
    lateinit var driverCollisionNetwork: DriverCollisionNetwork

    @Inject
    lateinit var driverControlNetwork: DriverControlNetwork

    @Inject
    lateinit var localeSettingsDao: LocaleSettingsDao

    @Inject
    lateinit var locationSource: LocationSource

    @Inject
    lateinit var mapNetwork: MapNetwork

    @Inject
    lateinit var newsDao: NewsDao

    @Inject
    lateinit var newsNotificationReceiver: NewsNotificationReceiver

    @Inject
    lateinit var orderNetwork: OrderNetwork

    @Inject
    lateinit var orderSettingsDao: OrderSettingsDao

    /**
     * Permission, location and power sources are device-facing dependencies. Like the rest, they
     * are resolved from the Hilt graph, so tests can swap them by replacing their bindings instead
     * of editing this class.
     */
    @Inject
    lateinit var permissionSource: PermissionSource

    @Inject
    lateinit var photoInspectionNetwork: PhotoInspectionNetwork

    @Inject
    lateinit var pollTypesDao: PollTypesDao

    @Inject
    lateinit var pollsNetwork: PollsNetwork

    @Inject
    lateinit var powerSource: PowerSource

    @Inject
    lateinit var serverTimeNetwork: ServerTimeNetwork

    @Inject
    lateinit var shiftNetwork: ShiftNetwork

    /**
     * The stand-out window delegate is the only delegate among these fields; the others are
     * network clients, DAOs, sources or receivers.
     */
    @Inject
    lateinit var standOutWindowDelegate: StandOutWindowDelegate

    @Inject
    lateinit var systemMessageDao: SystemMessageDao

    @Inject
    lateinit var systemMessageNetwork: SystemMessageNetwork

    @Inject
    lateinit var taximeterNetwork: TaximeterNetwork

    @Inject
    lateinit var userSource: UserSource
}
