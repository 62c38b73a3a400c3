/*
 * Serves as the app's main screen: one activity hosting a navigation graph in a NavHostFragment,
 * with three navigation panels (main, free orders, my orders) whose selected item follows each
 * destination change through listeners on the NavController. Hilt fills the many injected fields
 * during onCreate. Activity-result launchers are created as field initializers, so they are
 * registered before the activity starts, as the Activity Result API requires. A blocking-screen
 * result either starts and binds TMService, tracked by serviceConnection, or closes the app.
 * Order, shift, block and authorization state is kept in plain fields on the activity.
 */
package ru.zenrenix.www.mainactivity.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.Lazy
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.R
import ru.zenrenix.www.blockingactivity.BlockingScreenType
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.battery.PowerSource
import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriverDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatOperatorDao
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.dao.poll.PollTypesDao
import ru.zenrenix.www.core.data.database.dao.systemmessage.SystemMessageDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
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
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.data.network.servertime.ServerTimeNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.usecase.order.IsAtPlaceEnabledByLocationUseCase
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouterListener
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.core.presentation.standoutwindow.StandOutWindowDelegate
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.mainactivity.presentation.receiver.ChatNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.FcmNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.NewsNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.StandOutWindowReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.SystemMessageNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.UserNotificationReceiver
import ru.zenrenix.www.service.TMService

/**
 * Hilt injects the lateinit fields below through its base class, which is generic over the view
 * binding, state, parcelable state and presenter types; MainActivityView is the contract the
 * presenter talks to.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(),
    MainActivityView {

    /**
     * Every lateinit field in this block is set by Hilt, and reading one before injection throws
     * UninitializedPropertyAccessException.
     */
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

    @Inject
    lateinit var chatNotificationReceiver: ChatNotificationReceiver

    @Inject
    lateinit var chatOperatorDao: ChatOperatorDao

    @Inject
    lateinit var currentOrderDao: CurrentOrderDao

    @Inject
    lateinit var distribsSettingsDao: DistribsSettingsDao

    @Inject
    lateinit var driverBlockNetwork: DriverBlockNetwork

    @Inject
    lateinit var driverCollisionNetwork: DriverCollisionNetwork

    @Inject
    lateinit var driverControlNetwork: DriverControlNetwork

    @Inject
    lateinit var fcmNotificationReceiver: FcmNotificationReceiver

    @Inject
    lateinit var isAtPlaceEnabledByLocationUseCase: IsAtPlaceEnabledByLocationUseCase

    @Inject
    lateinit var localeSettingsDao: LocaleSettingsDao

    @Inject
    lateinit var locationSource: LocationSource

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    @Inject
    lateinit var mapNavigator: MapNavigatorDelegate

    @Inject
    lateinit var mapNetwork: MapNetwork

    @Inject
    lateinit var network: Network

    @Inject
    lateinit var newsDao: NewsDao

    @Inject
    lateinit var newsNotificationReceiver: NewsNotificationReceiver

    @Inject
    lateinit var orderDistribsNetwork: OrderDistribsNetwork

    @Inject
    lateinit var orderFiltersDao: OrderFiltersDao

    @Inject
    lateinit var orderFiltersNetwork: OrderFiltersNetwork

    @Inject
    lateinit var orderNetwork: OrderNetwork

    @Inject
    lateinit var orderSettingsDao: OrderSettingsDao

    @Inject
    lateinit var parkingNetwork: ParkingNetwork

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

    @Inject
    lateinit var standOutWindowDelegate: StandOutWindowDelegate

    @Inject
    lateinit var standOutWindowReceiver: StandOutWindowReceiver

    @Inject
    lateinit var systemMessageDao: SystemMessageDao

    @Inject
    lateinit var systemMessageNetwork: SystemMessageNetwork

    @Inject
    lateinit var systemMessageNotificationReceiver: SystemMessageNotificationReceiver

    @Inject
    lateinit var taximeterNetwork: TaximeterNetwork

    @Inject
    lateinit var userNotificationReceiver: UserNotificationReceiver

    @Inject
    lateinit var userSource: UserSource

    /**
     * An empty result map passes the check, because all on an empty collection returns true; if
     * any single permission is denied, the callback returns without requesting notifications or
     * sending the event.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.values.all { isGranted -> isGranted }.not()) return@registerForActivityResult

            // Both conditions must hold. Because the request is made from inside this callback,
            // the notification dialog can only appear after the storage dialog has closed, never
            // at the same time.
            if (permissionSource.isNotificationPermissionGranted().not() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermissions()
            }

            // Reached only when every requested storage permission was granted.
            sendStatEvent(EventModel("get_file_permissions_click"))
        }

    // The notification permission result needs no handling here
    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
    }

    /**
     * Only RESULT_OK closes the application; a cancel or back press leaves it running.
     */
    private val startForMessageErrorAuthResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) finishApplication()
        }

    /**
     * Any non-OK result, including a back press on the blocking screen, calls finishApplication,
     * so leaving that screen without resolving it closes the app.
     */
    private val blockingActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The safe cast turns a missing extra, or a value that is not an array of
                // BlockingScreenType, into null, and the callback then returns quietly. For
                // example, extras holding arrayOf(LOCATION_PERMISSION) lead to the service start
                // below, while an empty array does nothing.
                val resolvedScreens =
                    ((result.data?.extras?.getSerializable("RESULT_RESOLVED_SCREENS")) as? Array<BlockingScreenType>)
                        ?: return@registerForActivityResult

                // The bind passes flags 0, which is without BIND_AUTO_CREATE, so it only connects
                // to a service that already exists; that is why startTmService is called first.
                if (resolvedScreens.contains(BlockingScreenType.LOCATION_PERMISSION)) {
                    startTmService()
                    bindService(Intent(this, TMService::class.java), serviceConnection, 0)
                }
            } else {
                finishApplication()
            }
        }

    /**
     * Bound to the main looper, so whatever it posts runs on the UI thread whichever thread posts
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Kept separate so that subscriptions tied to the service binding can be cleared in
     * onServiceDisconnected without disposing the activity's own subscriptions.
     */
    private val compositeDisposable = CompositeDisposable()
    private val serviceCompositeDisposable = CompositeDisposable()

    /**
     * Null until assigned; code reading these fields must handle the case where no order or
     * settings are known yet.
     */
    private var currentOrder: CurrentOrderEntity? = null
    private var orderSettings: OrderSettingsEntity? = null

    /**
     * All four status flags start false on every new instance; they are not restored automatically
     * after recreation.
     */
    private var isOnShift: Boolean = false
    private var isBlocked: Boolean = false
    private var isAuthorized: Boolean = false
    private var isNeedPhotoInspection: Boolean = false

    /**
     * Used by the bindService call in the blocking-screen result. A null binder, or one that is
     * not a TMService.ServiceBinder, is ignored by the safe cast. Android calls
     * onServiceDisconnected when the service's process dies, not on a normal unbind, and that is
     * when the service subscriptions are dropped.
     */
    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            (service as? TMService.ServiceBinder)?.run {
                getService()
            }
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            serviceCompositeDisposable.clear()
        }
    }

    /**
     * Atomic, so a check-and-set with compareAndSet stays correct even if network or location
     * callbacks arrive on other threads; both start false.
     */
    private val isShowStatusLocationOffline = AtomicBoolean(false)
    private val isShowStatusNetworkOffline = AtomicBoolean(false)

    /**
     * Starts true, unlike the other status flags.
     */
    private var isUsedTaximeter: Boolean = true

    /**
     * Resolved on first access rather than at construction, because the NavHostFragment exists
     * only after the layout holding main_activity_fragment_container_view has been inflated. The
     * hard cast throws if that container holds no NavHostFragment.
     */
    private val navControllerDelegate: Lazy<NavController> = unsafeLazy {
        val navController = supportFragmentManager.findFragmentById(R.id.main_activity_fragment_container_view) as NavHostFragment
        navController.navController
    }

    /**
     * Messages category selects MESSAGES and the menu selects MENU. Every other destination,
     * including the order lists, selects MAIN, so this panel always has exactly one item selected.
     */
    private val mainPanelSelectItemListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.categoryMessagesFragment -> binding.mainPanel.setSelectItem(MainNavigationPanelItemType.MESSAGES.id)
            R.id.menuFragment -> binding.mainPanel.setSelectItem(MainNavigationPanelItemType.MENU.id)
            else -> binding.mainPanel.setSelectItem(MainNavigationPanelItemType.MAIN.id)
        }
    }

    /**
     * Unlike the other two listeners this one has no else branch, so a destination outside the
     * four free-order screens leaves the free-order panel's current selection unchanged.
     */
    private val freeOrderPanelSelectItemListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.freePreOrderListFragment -> binding.freeOrderPanel.setSelectItem(FreeOrderNavigationPanelItemType.FREE_PRE.id)

            R.id.freeOrderListFragment -> binding.freeOrderPanel.setSelectItem(FreeOrderNavigationPanelItemType.FREE.id)

            R.id.heatMapFragment -> binding.freeOrderPanel.setSelectItem(FreeOrderNavigationPanelItemType.HEAT_MAP.id)

            R.id.parkFragment -> binding.freeOrderPanel.setSelectItem(FreeOrderNavigationPanelItemType.PARKING.id)
        }
    }

    /**
     * Any destination other than the pre-order and queue lists falls back to MY_CURRENT; for
     * example, navigating to menuFragment also marks MY_CURRENT in this panel.
     */
    private val myOrderPanelSelectItemListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.myPreOrderListFragment -> binding.myOrderPanel.setSelectItem(MyOrderNavigationPanelItemType.MY_PRE.id)

            R.id.myQueueOrderListFragment -> binding.myOrderPanel.setSelectItem(MyOrderNavigationPanelItemType.MY_QUEUE.id)

            else -> binding.myOrderPanel.setSelectItem(MyOrderNavigationPanelItemType.MY_CURRENT.id)
        }
    }

    /**
     * Runs renderPanelVisibility on each destination change, so which panels are shown follows the
     * navigation itself.
     */
    private val panelVisibilityListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        renderPanelVisibility(destination)
    }

    /**
     * The router's Boolean answer comes straight from presenter.onNavigateToHome, so the presenter
     * decides how navigation home is handled.
     */
    private val mainActivityRouterListener = object : MainActivityRouterListener {
        override fun onNavigateToHome(): Boolean = presenter.onNavigateToHome()
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance and survives activity
         * recreation; it changes only when code assigns it or the process restarts.
         */
        var WAS_BLOCKING_ACTIVITY_SENT_EXIT = false

        /**
         * The context should be an Activity: the intent sets only FLAG_ACTIVITY_NO_ANIMATION, and
         * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from any other kind of
         * context.
         */
        fun show(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            context.startActivity(intent)
        }
    }
}
