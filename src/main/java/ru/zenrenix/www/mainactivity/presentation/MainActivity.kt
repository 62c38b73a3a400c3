/*
 * Serves as the app's main screen: one activity hosting a navigation graph in a NavHostFragment,
 * with three navigation panels (main, free orders, my orders) whose selected item follows each
 * destination change through listeners on the NavController. Hilt fills the many injected fields
 * during onCreate. Activity-result launchers are created as field initializers, so they are
 * registered before the activity starts, as the Activity Result API requires. A blocking-screen
 * result either starts and binds TMService, tracked by serviceConnection, or closes the app.
 * Order, shift, block and authorization state is kept in plain fields on the activity.
 */
/*
 * Declares the main screen activity, which Hilt creates and supplies with its collaborators. These
 * are network clients, database DAOs, device sources for location, power and permissions, two
 * notification receivers and a floating-window delegate. No behaviour is defined in the class
 * body; it only holds these dependencies as injected fields. The type arguments of its base class
 * tie together a view binding, a domain state, a parcelable form of that state and a presenter.
 * None of the fields can be read until Hilt has injected them while the activity is being created.
 */
/*
 * Hosts the app's navigation graph and decides which of four panels (status, main, free-order,
 * my-order) are shown for the current destination. renderPanelVisibility reads driver state cached
 * in private fields, rebuilds the main panel's items from it, then applies the visibility set for
 * the destination id. Those fields must hold current values before it runs, since it only reads
 * them. The injected dependencies are lateinit, so reading one before Hilt injects it throws
 * UninitializedPropertyAccessException.
 */
/*
 * Hosts three bottom navigation panels (main, free orders, my orders) and forwards their item
 * clicks to the presenter, which answers through the MainActivityView methods below that move
 * between screens. Screen changes go through mainActivityRouter, except polls, which go through
 * router, and the navigator, which goes through mapNavigator. Most show methods first compare
 * navController's current destination with their target and return early, so repeated presenter
 * calls do not stack the same screen twice. Panel contents come from list builders whose flags
 * decide which optional entries appear, and onDestroy releases the disposables, the service
 * binding and the receivers the activity holds.
 */
/*
 * Keeps the main screen's navigation panels, badges, status banners and routing in step with
 * reactive streams from network, database, location and the global Core object. initSubscribers
 * ties every stream to one CompositeDisposable and mostly moves to the main thread before it
 * touches the binding, navController or the mutable flags. Several streams write shared fields
 * such as currentOrder, isOnShift, isBlocked and isNeedPhotoInspection, then call
 * renderPanelVisibility, so the panels are redrawn from the latest mix of those flags whenever any
 * one of them changes. Other streams react to account or authorization events by routing through
 * mainActivityRouter, launching an error screen or restarting the application.
 */
/*
 * The main driver screen starts and stops the background TMService, asks for runtime permissions
 * that depend on the Android version, and shows dialogs that lead to the overlay, store or
 * preferences screens. It also registers receivers for in-app broadcasts about FCM, news, chat,
 * system messages, combined orders and floating windows. Shutdown runs in a set order: floating
 * windows close, the shift may be ended, the stored driver id is cleared, and then a delayed
 * main-thread step finishes the activity and exits the process. The start screen comes from a
 * string resource, and any case that does not apply falls back to the free order list.
 */
package ru.zenrenix.www.mainactivity.presentation

import android.content.ActivityNotFoundException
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
import ru.zenrenix.www.core.data.database.entity.systemmessage.SystemIncomingMessageEntity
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
import ru.zenrenix.www.core.data.network.order.FreeOrderInfoResponse
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.data.network.servertime.ServerTimeNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.systemmessage.SystemMessageNetwork
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.usecase.order.IsAtPlaceEnabledByLocationUseCase
import ru.zenrenix.www.core.presentation.BaseActivity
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
import androidx.core.view.isVisible
import androidx.navigation.NavDestination
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import ru.zenrenix.www.Core
import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.Orders
import ru.zenrenix.www.PaymentInfoStorage
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.network.account.LifePayPaymentRequest
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.core.presentation.view.NavigationPanelViewItem
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Optional
import kotlin.system.exitProcess
import ru.zenrenix.www.blockingactivity.BlockingActivity
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftInspectionType
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftType
import ru.zenrenix.www.utils.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePointType
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.data.network.drivercontrol.DeleteAccountResultEnum
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionActionEnums
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionResultStateEnums
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionSettingsResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionsResponse
import ru.zenrenix.www.core.domain.Quad
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.extensions.showBannedApplicationListAttention
import ru.zenrenix.www.core.presentation.view.StackTextViewItem
import ru.zenrenix.www.core.presentation.view.StackTextViewType
import ru.zenrenix.www.ui.MessageErrorAuth
import ru.zenrenix.www.ui.fragments.CommonFragment
import ru.zenrenix.www.view.MessageErrorAuthEnums
import android.Manifest
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import kotlin.Pair
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.presentation.navigation.RouterMediatorImpl
import ru.zenrenix.www.standout.StandOutWrapper
import ru.zenrenix.www.utils.DialogMsg

/**
 * Hilt injects this activity's dependencies, and the base class supplies binding, presenter and
 * navController, which the methods below read.
 */
/**
 * Hilt injects the lateinit fields below through its base class, which is generic over the view
 * binding, state, parcelable state and presenter types; MainActivityView is the contract the
 * presenter talks to.
 */
@AndroidEntryPoint(BaseActivity::class)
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
                this.service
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

    /**
     * Resolved on first access, so the layout with fragmentContainerView must already be set. The
     * cast throws if that container does not hold a NavHostFragment.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.main_activity_fragment_container_view) as NavHostFragment).navController
    }

    /**
     * Rebuilds the main panel items, then sets panel visibility by destination id. A destination
     * matching no branch keeps whatever visibility the panels already had.
     */
    private fun renderPanelVisibility(destination: NavDestination?) {
        // With no destination, neither the panel items nor any visibility change.
        if (destination == null) return

        // Missing order settings count as having no right to see own pre-orders.
        val canSeeMyPreOrders = orderSettings?.canSeeMyPreOrders ?: false
        // Only without an order or with a new one can the driver's state hide the "my order" items
        val isBlockScreen = (currentOrder == null || checkNotNull(currentOrder).status == DBOrderStatus.NEW) &&
            (isNeedPhotoInspection || (!isOnShift && !canSeeMyPreOrders) || isBlocked || !isAuthorized)

        // Items are rebuilt on every call, before visibility is chosen. Example: order status NEW,
        // not on shift, canSeeMyPreOrders true, no photo inspection, not blocked, authorized gives
        // (true) && (false || false || false || false), so isBlockScreen is false. With
        // canSeeMyPreOrders false the second operand becomes true, so isBlockScreen becomes true.
        binding.mainPanel.setItems(getMainPanelItems(!isBlockScreen))

        when (destination.id) {
            R.id.newFreeOrdersFragment, R.id.regularOrderFragment, R.id.parkOrdersFragment,
            R.id.combineOrderFragment, R.id.auctionOrderFragment, R.id.addCategoryMessageFragment -> {
                // The status panel is shown only while stackTextView is hidden, so the two never
                // appear together. The same rule is used in every branch except the full-screen
                // one.
                binding.statusPanel.isVisible = binding.stackTextView.isVisible.not()
                binding.mainPanel.isVisible = false
                binding.freeOrderPanel.isVisible = false
                binding.myOrderPanel.isVisible = false
            }
            // These screens get the whole area, so all four panels are hidden, including the
            // status panel, whatever stackTextView shows.
            R.id.addBankCardAgreementFragment,
            R.id.addBankCardFragment,
            R.id.addBankCardWebConfirmationFragment,
            R.id.balanceFragment,
            R.id.cashboxControlFragment,
            R.id.chatFragment,
            R.id.driverDetailReportFragment,
            R.id.driverReportsFragment,
            R.id.filtersFragment,
            R.id.filtersFragmentEdit,
            R.id.replenishWebConfirmationFragment,
            R.id.lifePayReplenishFragment,
            R.id.mainCashboxFragment,
            R.id.myShiftFragment,
            R.id.newsDetailFragment,
            R.id.newsFragment,
            R.id.operationsFragment,
            R.id.orderHistoryDetailFragment,
            R.id.orderHistoryListFragment,
            R.id.ordersHistoryChatFragment,
            R.id.ordersHistoryMapFragment,
            R.id.paymentMethodFragment,
            R.id.referralSystemFragment,
            R.id.replenishFragment,
            R.id.ordersHistoryFeedbackFragment,
            R.id.withdrawalFragment,
            R.id.availableCarsFragment,
            R.id.shiftListFragment,
            R.id.terminalAccountFragment,
            R.id.templateMessagesFragment,
            R.id.systemMessageFragment,
            R.id.waybillHistoryFragment,
            R.id.waybillListFragment,
            R.id.tmNavigatorFragment,
            R.id.alarmFromDriversFragment -> {
                binding.statusPanel.isVisible = false
                binding.mainPanel.isVisible = false
                binding.freeOrderPanel.isVisible = false
                binding.myOrderPanel.isVisible = false
            }
            // On free-order screens both the main panel and the free-order panel are shown.
            R.id.parkFragment,
            R.id.freeOrderListFragment,
            R.id.heatMapFragment,
            R.id.freePreOrderListFragment -> {
                binding.statusPanel.isVisible = binding.stackTextView.isVisible.not()
                binding.mainPanel.isVisible = true
                binding.freeOrderPanel.isVisible = true
                binding.myOrderPanel.isVisible = false
            }
            // Menu-type screens show the main panel without either order panel.
            R.id.menuFragment,
            R.id.categoryMessagesFragment,
            R.id.oneButtonFragment -> {
                binding.statusPanel.isVisible = binding.stackTextView.isVisible.not()
                binding.mainPanel.isVisible = true
                binding.freeOrderPanel.isVisible = false
                binding.myOrderPanel.isVisible = false
            }
            // Screens tied to the driver's own orders swap the main panel for the my-order panel.
            R.id.taximeterFragment,
            R.id.handSumFragment,
            R.id.billFragment,
            R.id.currentCombineOrderFragment,
            R.id.regularOrderHandSumFragment,
            R.id.regularOrderTaximeterFragment,
            R.id.myPreOrderListFragment,
            R.id.myQueueOrderListFragment,
            R.id.currentRegularOrderFragment,
            R.id.borderOrderFragment -> {
                binding.statusPanel.isVisible = binding.stackTextView.isVisible.not()
                binding.mainPanel.isVisible = false
                binding.freeOrderPanel.isVisible = false
                binding.myOrderPanel.isVisible = true

                // On the two current-order screens the panel shown just above is overridden. It
                // stays visible with no current order, or when the status compares at or above
                // WAIT_ACCEPT. Any status ordered below WAIT_ACCEPT hides it.
                if (destination.id == R.id.currentRegularOrderFragment || destination.id == R.id.currentCombineOrderFragment) {
                    binding.myOrderPanel.isVisible =
                        currentOrder == null || checkNotNull(currentOrder).status >= DBOrderStatus.WAIT_ACCEPT
                }
            }
        }
    }
    override fun inflateBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mapNavigator.onCreate()
        Core.setStartActivity(this)
        val navGraph = navController.navInflater.inflate(ru.zenrenix.www.R.navigation.main_graph)
        navGraph.setStartDestination(ru.zenrenix.www.R.id.oneButtonFragment)
        navController.setGraph(navGraph, null)

        mainActivityRouter.listener = mainActivityRouterListener

        navController.addOnDestinationChangedListener(mainPanelSelectItemListener)
        navController.addOnDestinationChangedListener(freeOrderPanelSelectItemListener)
        navController.addOnDestinationChangedListener(myOrderPanelSelectItemListener)
        navController.addOnDestinationChangedListener(panelVisibilityListener)
        navController.addOnDestinationChangedListener { _, _, _ ->
            LogUtils.debug("Back stack: ${navController.currentBackStack.value.map { it.destination.label }}")
        }

        // region Back pressed dispatcher
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                // A screen of the older kind may handle Back itself.
                val currentFragment = supportFragmentManager.findFragmentById(R.id.main_activity_fragment_container_view)
                    ?.childFragmentManager?.primaryNavigationFragment
                if ((currentFragment as? CommonFragment)?.backKeyDown() == true) return

                val isOneButtonPanelVisible = navController.currentBackStack.value.size <= 2
                val isMapPanelVisible = navController.currentBackStack.value.size > 3
                presenter.onBackPressed(isOneButtonPanelVisible, isMapPanelVisible)
            }
        })
        // endregion

        with(binding) {
            stackTextView.registerUpdateListener {
                renderPanelVisibility(navController.currentDestination)
            }
        }

        initMainPanel(savedInstanceState)
        initFreeOrderPanel(savedInstanceState)
        initMyOrderPanel(savedInstanceState)

        if (savedInstanceState == null) {
            if (permissionSource.isLocationPermissionGranted()) {
                startTmService()
            }

            if (!permissionSource.isWritePermissionGranted()) {
                requestStoragePermissions()
            } else if (!permissionSource.isNotificationPermissionGranted()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestNotificationPermissions()
                }
            } else if (permissionSource.needShowOverlayPermission()) {
                showOverlayDialog()
            }

            if (Core.needUpdateGoogleService && Preferences.isUseGoogleService()) {
                Core.needUpdateGoogleService = false
                showWarningNeedUpdateGoogleService()
            }
        } else {
            mainActivityRouter.homeFragmentId = savedInstanceState.getInt("HOME_FRAGMENT_ID")
        }

        bindService(Intent(this, TMService::class.java), serviceConnection, 0)

        registerNewsNotificationReceiver()
        registerChatNotificationReceiver()
        registerSystemMessageNotificationReceiver()
        registerFcmNotificationReceiver()
        registerStandOutWindowReceiver()
        registerUserNotificationReceiver()

        initSubscribers()

        with(supportFragmentManager) {
            setFragmentResultListener("EXIT_APPLICATION_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    finishApplication()
                }
            }
            setFragmentResultListener("CASHBOX_NEED_WITHDRAW_BEFORE_CLOSE_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showSingleCashboxWithdraw()
                }
            }
            setFragmentResultListener("CASHBOX_NEED_CLOSE_BEFORE_EXIT_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showMyCashbox()
                }
            }
            setFragmentResultListener("START_SHIFT_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult != null) {
                    val isTextHistoryValue = info.getString("MESSAGE_DIALOG_DATA") == "Detailed"
                    if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK && isTextHistoryValue) {
                        mainActivityRouter.showWaybillHistory()
                    }
                }
            }
            setFragmentResultListener("RESTART_APPLICATION_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    presenter.onRestartApplication()
                    restartApplication()
                }
            }
            setFragmentResultListener("OPEN_ORDER_FILTERS_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showOrderFilters()
                }
            }
            setFragmentResultListener("OPEN_ORDER_DISTRIBS_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showDistribs()
                }
            }
            setFragmentResultListener("COMBINED_ORDER_WAS_CHANGED", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult != null) {
                    val orderNumberString = info.getString("MESSAGE_DIALOG_DATA")
                    if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK && orderNumberString != null) {
                        mainActivityRouter.showCombineOrder(
                            orderId = orderNumberString.toInt(),
                            orderCategory = OrderCategoryParcelable.CategoryCurrentParcelable
                        )
                    }
                }
            }
            setFragmentResultListener("CASHBOX_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showMyCashbox()
                }
            }
        }

        sendStatEvent(EventModel("on_main_screen"))
        appPreference.setIsAvailablePassword(true)
        appPreference.setIsAvailableLogin(true)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        Core.setActivityOnFirstPlane(this)
        locationSource.registerGpsStatusReceiver()
        powerSource.registerPowerSaveReceiver()
    }

    override fun onPause() {
        super.onPause()
        Core.setActivityOnFirstPlane(null)
        locationSource.unregisterGpsStatusReceiver()
        powerSource.unregisterPowerSaveReceiver()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("HOME_FRAGMENT_ID", mainActivityRouter.homeFragmentId)
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.data?.scheme?.let { scheme ->
            if (scheme.contains("lifepay111111")) {
                PaymentInfoStorage.responseLifePay(intent.data)
            }
        }
        intent?.data?.scheme?.let { scheme ->
            if (scheme.contains("lifepay111112")) {
                kotlin.runCatching { intent.data?.getQueryParameter("number") }
                    .getOrNull().let { number ->
                        kotlin.runCatching { intent.data?.getQueryParameter("pan") }
                            .getOrNull().let { pan ->
                                kotlin.runCatching { intent.data?.getQueryParameter("description") }
                                    .getOrNull().let { description ->
                                        kotlin.runCatching {
                                            intent.data?.getQueryParameter("amount")
                                        }.getOrNull().let { amountString ->
                                            val amount = amountString?.toFloatOrNull()
                                            kotlin.runCatching {
                                                intent.data?.getQueryParameter("created")
                                            }.getOrNull().let { createdString ->
                                                val created = createdString?.toIntOrNull()
                                                if (number != null &&
                                                    pan != null &&
                                                    description != null &&
                                                    amount != null &&
                                                    created != null
                                                ) {
                                                    accountNetwork.replenishBalanceByLifePay(
                                                        LifePayPaymentRequest(
                                                            number, pan, description, amount, created,
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                            }
                    }
            }
        }

        if (intent?.extras?.getBoolean("BROADCAST_NEWS_ARGUMENT") == true) {
            mainActivityRouter.showNews()
        }

        if (intent?.extras?.getBoolean("BROADCAST_ARGUMENT_MESSAGES") == true) {
            mainActivityRouter.showCategoryMessages()
        }

        val opponent = intent?.extras?.getParcelable<ParcelableChatOpponent>("ARGUMENT_OPPONENT")
        opponent?.let { mainActivityRouter.showChat(opponent) }

        if (intent?.extras?.getBoolean("BROADCAST_SYSTEM_MESSAGE_ARGUMENT") == true) {
            mainActivityRouter.showSystemMessages()
        } else if (intent?.extras?.getBoolean("BROADCAST_FCM_ARGUMENT") == true) {
            mainActivityRouter.showSystemMessages()
        }

        val orderId = intent?.extras?.getInt("BROADCAST_ORDER_ID_ARGUMENT", -1) ?: -1
        if (orderId > 0) {
            mainActivityRouter.showCombineOrder(
                orderId = orderId,
                orderCategory = OrderCategoryParcelable.CategoryCurrentParcelable
            )
        }
    }

    /**
     * Cleanup runs before super.onDestroy, while the base class's members are still usable.
     * unbindService and unregisterReceiver throw IllegalArgumentException if the connection or a
     * receiver is not registered at this point, and any such throw skips the later calls.
     */
    override fun onDestroy() {
        Core.setStartActivity(null)
        mapNavigator.onDestroy()
        serviceCompositeDisposable.dispose()
        unbindService(serviceConnection)
        compositeDisposable.dispose()
        unregisterReceiver(newsNotificationReceiver)
        unregisterReceiver(chatNotificationReceiver)
        unregisterReceiver(systemMessageNotificationReceiver)
        unregisterReceiver(fcmNotificationReceiver)
        unregisterReceiver(standOutWindowReceiver)
        unregisterReceiver(userNotificationReceiver)
        super.onDestroy()
    }

    //region Views
    private fun initMainPanel(savedInstanceState: Bundle?) {
        // Visibility and items are set only on a first launch. When savedInstanceState is non-null
        // this step is skipped, but the click listener below is always attached again, because
        // listeners are not part of saved state.
        if (savedInstanceState == null) {
            binding.mainPanel.isVisible = true
            binding.mainPanel.setItems(getMainPanelItems(true))
        }
        binding.mainPanel.setItemClickListener {
            // The clicked id is mapped back to its enum entry, and each entry calls exactly one
            // presenter callback.
            when (MainNavigationPanelItemType.valueOf(it)) {
                MainNavigationPanelItemType.MAIN -> presenter.onMainPanelItemMainClick()
                MainNavigationPanelItemType.MY_ORDER -> presenter.onMainPanelItemMyOrderClick()
                MainNavigationPanelItemType.MESSAGES -> presenter.onMainPanelItemMessagesClick()
                MainNavigationPanelItemType.MENU -> presenter.onMainPanelItemMenuClick()
            }
        }
    }

    private fun initFreeOrderPanel(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            binding.freeOrderPanel.isVisible = true
            binding.freeOrderPanel.setItems(getFreeOrderPanelItems())
        }
        binding.freeOrderPanel.setItemClickListener {
            when (FreeOrderNavigationPanelItemType.valueOf(it)) {
                FreeOrderNavigationPanelItemType.HEAT_MAP -> presenter.onFreeOrderPanelItemHeatMapClick()
                FreeOrderNavigationPanelItemType.PARKING -> presenter.onFreeOrderPanelItemParkingClick()
                FreeOrderNavigationPanelItemType.FREE -> presenter.onFreeOrderPanelItemFreeClick()
                FreeOrderNavigationPanelItemType.FREE_PRE -> presenter.onFreeOrderPanelItemFreePreClick()
            }
        }
    }

    private fun initMyOrderPanel(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Unlike the other two panels, this one starts hidden.
            binding.myOrderPanel.isVisible = false
            binding.myOrderPanel.setItems(getMyOrderPanelItems())
        }
        binding.myOrderPanel.setItemClickListener {
            when (MyOrderNavigationPanelItemType.valueOf(it)) {
                MyOrderNavigationPanelItemType.BACK -> presenter.onMyOrderPanelItemBackClick()
                MyOrderNavigationPanelItemType.MY_CURRENT -> presenter.onMyOrderPanelItemMyOrderClick()
                MyOrderNavigationPanelItemType.MY_QUEUE -> presenter.onMyOrderPanelItemMyQueueClick()
                MyOrderNavigationPanelItemType.MY_PRE -> presenter.onMyOrderPanelItemMyPreClick()
            }
        }
    }

    /**
     * Items keep a fixed order: MAIN, optional MY_ORDER, MESSAGES, MENU. For example, true gives
     * four items and false gives three, with MESSAGES second.
     */
    private fun getMainPanelItems(isShowMyOrder: Boolean): MutableList<NavigationPanelViewItem> {
        val items = mutableListOf<NavigationPanelViewItem>()
        items += NavigationPanelViewItem(
            MainNavigationPanelItemType.MAIN.id,
            R.drawable.ic_panel_main,
            R.string.main
        )
        if (isShowMyOrder) {
            items += NavigationPanelViewItem(
                MainNavigationPanelItemType.MY_ORDER.id,
                R.drawable.ic_panel_my_orders,
                R.string.my_orders
            )
        }
        items += NavigationPanelViewItem(
            MainNavigationPanelItemType.MESSAGES.id,
            R.drawable.ic_panel_messages,
            R.string.btn_messages
        )
        items += NavigationPanelViewItem(
            MainNavigationPanelItemType.MENU.id,
            R.drawable.ic_panel_menu,
            R.string.s_menu
        )
        return items
    }

    /**
     * With all defaults only FREE is produced, which is what initFreeOrderPanel uses. For example,
     * isShowHeatMap and isShowParking both true with isShowPreOrders false gives HEAT_MAP,
     * PARKING, FREE, in that order.
     */
    private fun getFreeOrderPanelItems(
        isShowParking: Boolean = false,
        isShowHeatMap: Boolean = false,
        isShowPreOrders: Boolean = false
    ): MutableList<NavigationPanelViewItem> {
        val items = mutableListOf<NavigationPanelViewItem>()
        if (isShowHeatMap) {
            items += NavigationPanelViewItem(
                FreeOrderNavigationPanelItemType.HEAT_MAP.id,
                R.drawable.ic_map,
                R.string.btn_map
            )
        }
        if (isShowParking) {
            items += NavigationPanelViewItem(
                FreeOrderNavigationPanelItemType.PARKING.id,
                R.drawable.ic_panel_parking,
                R.string.btn_parks
            )
        }
        items += NavigationPanelViewItem(
            FreeOrderNavigationPanelItemType.FREE.id,
            R.drawable.ic_panel_free_orders,
            R.string.free
        )
        if (isShowPreOrders) {
            items += NavigationPanelViewItem(
                FreeOrderNavigationPanelItemType.FREE_PRE.id,
                R.drawable.ic_panel_pre_orders,
                R.string.prior
            )
        }
        return items
    }

    /**
     * BACK is always first and carries an icon but no label. The default gives three items: BACK,
     * MY_CURRENT, MY_QUEUE.
     */
    private fun getMyOrderPanelItems(isShowPreOrders: Boolean = false): MutableList<NavigationPanelViewItem> {
        val items = mutableListOf<NavigationPanelViewItem>()
        items += NavigationPanelViewItem(
            MyOrderNavigationPanelItemType.BACK.id,
            R.drawable.ic_toolbar_back
        )
        items += NavigationPanelViewItem(
            MyOrderNavigationPanelItemType.MY_CURRENT.id,
            R.drawable.ic_panel_current_order,
            R.string.s_in_work
        )
        items += NavigationPanelViewItem(
            MyOrderNavigationPanelItemType.MY_QUEUE.id,
            R.drawable.ic_panel_my_queue_orders,
            R.string.in_queue
        )
        if (isShowPreOrders) {
            items += NavigationPanelViewItem(
                MyOrderNavigationPanelItemType.MY_PRE.id,
                R.drawable.ic_panel_my_pre_orders,
                R.string.menu_my_prior
            )
        }
        return items
    }
    //endregion

    //region MainActivityView implementation
    override fun showHome() {
        mainActivityRouter.showHome()
    }

    override fun back() {
        mainActivityRouter.back()
    }

    /**
     * An automatic open only happens while the main panel is visible with MAIN selected, so it
     * never pulls the user off another tab. For example, with MESSAGES selected and isUsedAutoOpen
     * true, nothing happens. An explicit request always navigates unless the screen is already
     * showing.
     */
    override fun showOneButtonFragment(isUsedAutoOpen: Boolean) {
        if (navController.currentDestination?.id == R.id.oneButtonFragment) {
            return
        }
        if (isUsedAutoOpen) {
            if (binding.mainPanel.isVisible && binding.mainPanel.getSelectItemId() == MainNavigationPanelItemType.MAIN.id) {
                mainActivityRouter.showOneButtonFragment()
            }
        } else {
            mainActivityRouter.showOneButtonFragment()
        }
    }

    override fun showShiftList() {
        // Same guard as most methods here: return when the target is already the current
        // destination, to avoid a duplicate entry.
        if (navController.currentDestination?.id == R.id.shiftListFragment) {
            return
        }
        mainActivityRouter.showShiftList()
    }

    override fun showHeatMap() {
        if (navController.currentDestination?.id == R.id.heatMapFragment) {
            return
        }
        mainActivityRouter.showHeatMap()
    }

    override fun showParking() {
        if (navController.currentDestination?.id == R.id.parkFragment) {
            return
        }
        mainActivityRouter.showParking()
    }

    override fun showFreeOrderList() {
        if (navController.currentDestination?.id == R.id.freeOrderListFragment) {
            return
        }
        // Logged only when navigation actually proceeds past the guard.
        LogUtils.debug("showFreeOrderList")
        mainActivityRouter.showFreeOrderList()
    }

    override fun showFreePreOrderList() {
        if (navController.currentDestination?.id == R.id.freePreOrderListFragment) {
            return
        }
        mainActivityRouter.showFreePreOrderList()
    }

    override fun showCategoryMessages() {
        if (navController.currentDestination?.id == R.id.categoryMessagesFragment) {
            return
        }
        mainActivityRouter.showCategoryMessages()
        // The stat event is sent only after a real navigation, so returning early also skips the
        // event.
        sendStatEvent(EventModel("on_show_messages"))
    }

    override fun showCombinedOrder(orderId: Int) {
        // Unlike showCurrentOrder, there is no destination guard, and it always opens the combined
        // screen with the current-order category.
        mainActivityRouter.showCombineOrder(orderId, OrderCategoryParcelable.CategoryCurrentParcelable)
    }

    override fun showMenu() {
        if (navController.currentDestination?.id == R.id.menuFragment) {
            return
        }
        mainActivityRouter.showMenu()
        sendStatEvent(EventModel("on_show_menu"))
    }

    override fun showMyQueueOrderList() {
        if (navController.currentDestination?.id == R.id.myQueueOrderListFragment) {
            return
        }
        mainActivityRouter.showMyQueueOrderList()
    }

    override fun showMyPreOrderList() {
        if (navController.currentDestination?.id == R.id.myPreOrderListFragment) {
            return
        }
        mainActivityRouter.showMyPreOrderList()
    }

    override fun showCurrentOrder(orderId: Int, isCombineOrder: Boolean) {
        // Combined and regular orders use separate current-order destinations, and the guard
        // checks only the one matching isCombineOrder.
        if (isCombineOrder) {
            if (navController.currentDestination?.id == R.id.currentCombineOrderFragment) {
                return
            }
            mainActivityRouter.showCombineOrder(orderId, OrderCategoryParcelable.CategoryCurrentParcelable)
        } else {
            if (navController.currentDestination?.id == R.id.currentRegularOrderFragment) {
                return
            }
            mainActivityRouter.showRegularOrder(orderId, OrderCategoryParcelable.CategoryCurrentParcelable)
        }
    }

    override fun showOrderInQueue(orderId: Int, isCombineOrder: Boolean) {
        if (isCombineOrder) {
            // Queue orders are checked against combineOrderFragment and regularOrderFragment, not
            // the current-order destinations, and are opened with the my-queue category.
            if (navController.currentDestination?.id == R.id.combineOrderFragment) {
                return
            }
            mainActivityRouter.showCombineOrder(
                orderId,
                OrderCategoryParcelable.CategoryMyQueueParcelable
            )
        } else {
            if (navController.currentDestination?.id == R.id.regularOrderFragment) {
                return
            }
            mainActivityRouter.showRegularOrder(orderId, OrderCategoryParcelable.CategoryMyQueueParcelable)
        }
    }

    override fun showBorderOrder() {
        if (navController.currentDestination?.id == R.id.borderOrderFragment) {
            return
        }
        mainActivityRouter.showBorderOrder()
    }

    override fun showRegularOrder(orderId: Int, orderCategory: OrderCategoryParcelable) {
        // The guard compares only the destination, not orderId, so a request for another regular
        // order while regularOrderFragment is showing is ignored.
        if (navController.currentDestination?.id == R.id.regularOrderFragment) {
            return
        }
        mainActivityRouter.showRegularOrder(orderId, orderCategory)
    }

    override fun showNewFreeOrders(orderIds: Set<Int>) {
        // No guard, so every call is passed to the router with the given id set.
        mainActivityRouter.showNewFreeOrders(orderIds)
    }

    override fun showRegularOrderTaximeter() {
        if (navController.currentDestination?.id == R.id.regularOrderTaximeterFragment) {
            return
        }
        // Also returns while addCostDialogFragment is current, so the taximeter never replaces
        // that dialog.
        if (navController.currentDestination?.id == R.id.addCostDialogFragment) {
            return
        }
        mainActivityRouter.showRegularOrderTaximeter()
    }

    override fun showHandSum() {
        if (navController.currentDestination?.id == R.id.regularOrderHandSumFragment) {
            return
        }
        mainActivityRouter.showRegularOrderHandSum()
    }

    override fun showBill(orderPartId: Int) {
        if (navController.currentDestination?.id == R.id.billFragment) {
            return
        }
        mainActivityRouter.showBill(orderPartId)
    }

    override fun showPoll(pollId: Int, pollTypeId: Int) {
        // The poll opens only when the preference equals false. The pair carries pollId first and
        // pollTypeId second, and navigation goes through router with this activity rather than
        // through mainActivityRouter.
        if (appPreference.isShowingCarAttributes == false) {
            router.navigateToPoll(this, pollId to pollTypeId)
        }
    }

    override fun showAuctionOrder(orderId: Int) {
        // No destination guard, and the auction category is always passed.
        mainActivityRouter.showAuctionOrder(
            orderId,
            AuctionOrderCategoryParcelable.CategoryAuctionParcelable
        )
    }

    override fun showWaybillsForStartShift() {
        if (navController.currentDestination?.id == R.id.waybillListFragment) {
            return
        }
        mainActivityRouter.showWaybillsForStartShift()
    }

    override fun showNavigator(route: List<RoutePoint>) {
        if (navController.currentDestination?.id == R.id.tmNavigatorFragment) {
            return
        }
        // Each domain RoutePoint is converted to its parcelable form in the same order, and an
        // empty route is passed on as an empty list.
        mapNavigator.showNavigator(route.map { RoutePointParcelable.from(it) })
    }
    //endregion
    override fun showMessageWaybillNotOpened() {
        mainActivityRouter.showMessageDialog(
            requestCode = "",
            title = getString(R.string.waybill_not_opened),
            text = getString(R.string.you_cant_start_shift_because_waybill_not_opened)
        )
    }

    override fun showMessageExitApplication() {
        mainActivityRouter.showMessageDialog(
            requestCode = "EXIT_APPLICATION_REQUEST_CODE",
            title = getString(R.string.menu_exit),
            text = getString(R.string.s_exit_request),
            positiveButtonText = getString(R.string.s_yes),
            negativeButtonText = getString(R.string.s_no)
        )
    }

    override fun showMessageCloseCashbox() {
        mainActivityRouter.showMessageDialog(
            requestCode = "CASHBOX_NEED_CLOSE_BEFORE_EXIT_REQUEST_CODE",
            title = getString(R.string.cashbox_must_be_closed),
            text = getString(R.string.cashbox_need_close),
            positiveButtonText = getString(R.string.cashbox_close),
            negativeButtonText = getString(R.string.s_cancel),
            isClosable = false
        )
    }

    override fun showMessageWithdrawCashbox() {
        mainActivityRouter.showMessageDialog(
            requestCode = "CASHBOX_NEED_WITHDRAW_BEFORE_CLOSE_REQUEST_CODE",
            title = getString(R.string.cashbox_withdraw_from_cashbox),
            text = getString(R.string.cashbox_need_withdraw_before_close),
            positiveButtonText = getString(R.string.cashbox_withdraw_operation),
            negativeButtonText = getString(R.string.s_cancel),
            isClosable = false
        )
    }

    override fun showNeedRestart() {
        // A message dialog is already on screen
        if (navController.currentDestination?.id == R.id.messageDialogFragment) {
            return
        }
        mainActivityRouter.showMessageDialog(
            requestCode = "RESTART_APPLICATION_REQUEST_CODE",
            title = getString(R.string.warning),
            text = getString(R.string.need_restart_application),
            isClosable = false
        )
    }

    override fun showNewCombinedOrderNotification(orderId: Int) {
        val intent = Intent("BROADCAST_USER_COMBINED_ORDER_ACTION")
        intent.putExtra("BROADCAST_USER_ORDER_ID_ARGUMENT", orderId)
        intent.putExtra("BROADCAST_USER_TEXT_ARGUMENT", getString(R.string.order_was_became_to_combined))
        intent.putExtra("BROADCAST_USER_TITLE_ARGUMENT", getString(R.string.s_new_message))
        intent.setPackage(packageName)

        sendOrderedBroadcast(intent, null)
    }

    override fun showNewPartOfCombinedOrderNotification(orderId: Int) {
        val intent = Intent("BROADCAST_USER_COMBINED_ORDER_ACTION")
        intent.putExtra("BROADCAST_USER_ORDER_ID_ARGUMENT", orderId)
        intent.putExtra("BROADCAST_USER_TEXT_ARGUMENT", getString(R.string.combined_order_has_new_order_part))
        intent.putExtra("BROADCAST_USER_TITLE_ARGUMENT", getString(R.string.s_new_message))
        intent.setPackage(packageName)

        sendOrderedBroadcast(intent, null)
    }

    override fun showNewCombinedOrderDialog(orderId: Int) {
        Handler(Looper.getMainLooper()) {
            mainActivityRouter.showMessageDialog(
                requestCode = "COMBINED_ORDER_WAS_CHANGED",
                text = getString(R.string.order_was_became_to_combined),
                positiveButtonText = getString(R.string.get_reading),
                data = if(navController.currentDestination?.id == R.id.currentCombineOrderFragment)null else orderId.toString(),
                theme = R.style.UiKitStartShiftButtonDialog
            )

            true
        }.sendEmptyMessageDelayed(0, 1500)
    }

    override fun showNewPartOfCombinedOrderDialog(orderId: Int) {
        Handler(Looper.getMainLooper()) {
            mainActivityRouter.showMessageDialog(
                requestCode = "COMBINED_ORDER_WAS_CHANGED",
                text = getString(R.string.combined_order_has_new_order_part),
                positiveButtonText = getString(R.string.get_reading),
                data = if(navController.currentDestination?.id == R.id.currentCombineOrderFragment)null else orderId.toString(),
                theme = R.style.UiKitStartShiftButtonDialog
            )

            true
        }.sendEmptyMessageDelayed(0, 500)
    }

    override fun showBuyShiftResultDialog(result: BuyShiftResultEnum, hasCost: Boolean) {
        val title = getString(result.toStringRes(hasCost))

        mainActivityRouter.showSnackBar(
            view = binding.root,
            gravity = Gravity.TOP,
            text = title,
            buttonText = getString(R.string.close),
            buttonAction = null
        )
        Handler(mainLooper) {
            true
        }.sendEmptyMessageDelayed(0, 1500)
    }

    override fun showStartShiftDialog(
        result: StartShiftResult,
        type: MainActivityStartShiftType,
        inspectionType: MainActivityStartShiftInspectionType?,
        date: Optional<LocalDateTime>,
        comment: String
    ) {
        val messageBuilder = StringBuffer()
        LogUtils.debug("showStartShiftDialog $result")
        when (result) {
            StartShiftResult.DriverLicenseIsExpired -> {
                if (date.isPresent) {
                    messageBuilder.append(getString(result.toStringRes(), date.get().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))))
                } else {
                    messageBuilder.append(getString(R.string.s_start_shift_result_old_10))
                }
            }

            else -> {
                messageBuilder.append(getString(result.toStringRes()))
            }
        }
        if (inspectionType != null) {
            val messageTypeRes = when (type) {
                MainActivityStartShiftType.BEFORE_SHIFT -> R.string.waybill_type_before_shift
                MainActivityStartShiftType.AFTER_SHIFT -> R.string.waybill_type_after_shift
                MainActivityStartShiftType.BETWEEN_SHIFTS -> R.string.waybill_type_between_shifts
            }

            messageBuilder.append("\n\n")
                .append(getString(R.string.waybill_type, getString(messageTypeRes)))
                .append("\n")
                .append(getString(R.string.waybill_status, getString(R.string.waybill_bad)))
                .append("\n")
            if (comment.isNotBlank()) {
                messageBuilder.append(getString(R.string.waybill_comment, comment))
            }
        }

        val titleRes: Int
        var positiveButtonText = getString(R.string.close)
        var negativeButtonText: String? = null
        if (result.isSuccess) {
            titleRes = R.string.on_shift_success
        } else if (inspectionType != null) {
            when (inspectionType) {
                MainActivityStartShiftInspectionType.MEDICINE -> {
                    titleRes = R.string.waybill_bad_medcine
                    positiveButtonText = getString(R.string.waybill_explain)
                    negativeButtonText = getString(R.string.close)
                }

                MainActivityStartShiftInspectionType.TECH -> {
                    titleRes = R.string.waybill_bad_tech
                    positiveButtonText = getString(R.string.waybill_explain)
                    negativeButtonText = getString(R.string.close)
                }
            }
        } else {
            titleRes = R.string.shift_result_error

            if (result == StartShiftResult.WaybillMedIsMissing ||
                result == StartShiftResult.WaybillTechCheckIsMissing
            ) {
                positiveButtonText = getString(R.string.waybill_explain)
                negativeButtonText = getString(R.string.close)
            }
        }

        Logger.info("START_SHIFT_REQUEST_CODE " + getString(titleRes))

        Handler(mainLooper) {
            mainActivityRouter.showMessageDialog(
                requestCode = "START_SHIFT_REQUEST_CODE",
                title = getString(titleRes),
                text = messageBuilder.toString(),
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText,
                data = if (negativeButtonText != null) "Detailed" else null,
                theme = R.style.UiKitStartShiftButtonDialog
            )

            true
        }.sendEmptyMessageDelayed(0, 1500)
    }

    override fun restartApplication() {
        appPreference.lastDriverId = ""

        Handler(Looper.getMainLooper()) {
            // Shutdown errors are ignored, the process exits anyway
            try {
                network.finish()
                router.navigateToAuthorization(this)
                finish()
                stopService(Intent(this, TMService::class.java))
            } catch (e: Throwable) {
            }

            exitProcess(0)
        }.sendEmptyMessageDelayed(0, 100)
    }

    override fun showNewOrdersNotification(
        notification: Notification,
        isButtonEnabled: Boolean
    ) {
        val actionBody = if(isButtonEnabled) getString(R.string.to_watch) else null
        val action: (() -> Unit)? = if(isButtonEnabled) { { presenter.onNewOrdersNotificationClick((notification as Notification.NewOrdersNotification).ordersInfo) } } else null
        mainActivityRouter.showSnackBar(
            view = binding.root,
            gravity = Gravity.TOP,
            text = notification.text,
            duration = notification.duration,
            buttonText = actionBody,
            buttonAction = action
        )
    }

    override fun showStandardNotification(notification: Notification) {
        mainActivityRouter.showSnackBar(
            view = binding.root,
            gravity = Gravity.TOP,
            text = notification.text,
            duration = notification.duration
        )
    }

    override fun checkIsNeedShowBlockingActivity(
        blockTMDriverAppForbidden: Boolean,
        blockTMDriverGpsOff: Boolean,
        blockTMDriverEnergySavingOn: Boolean
    ) {
        val types: MutableList<BlockingScreenType> = ArrayList()

        if (blockTMDriverAppForbidden) {
            types.add(BlockingScreenType.APP_FORBIDDEN)
        }

        if (!permissionSource.isLocationPermissionGranted()) {
            types.add(BlockingScreenType.LOCATION_PERMISSION)
        }

        if (blockTMDriverGpsOff && !locationSource.getIsLocationOn()) {
            types.add(BlockingScreenType.LOCATION_ON)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && blockTMDriverEnergySavingOn && powerSource.isPowerSaveMode()) {
            types.add(BlockingScreenType.ENERGY_SAVING)
        }

        if (types.isNotEmpty() && !WAS_BLOCKING_ACTIVITY_SENT_EXIT) {
            val blockingActivityIntent = Intent(this, BlockingActivity::class.java)
            blockingActivityIntent.putExtra("ARGUMENT_BLOCKING_SCREEN_TYPES", types.toTypedArray())
            blockingActivityIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            blockingActivityLauncher.launch(blockingActivityIntent)
        }
    }


  // Subscribes the activity to status, order, shift, authorization and notification streams
  private fun initSubscribers() {
    // Only notifies the presenter; the emitted on/off value is dropped and the call takes no
    // argument.
    locationSource.observeIsLocationOn()
        .doOnNext { presenter.onGpsStatusReceive() }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Like the GPS stream, the power save value is dropped and only the presenter is told.
    powerSource.observeIsPowerSaveMode()
        .doOnNext { presenter.onPowerSaveStatusReceive() }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    taximeterNetwork.observeCalcSumParams()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { isUsedTaximeter = it.first }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The stream carries an Optional, so an empty value or false does nothing. Only true tells the
    // presenter and then restarts the application.
    driverCollisionNetwork.observeDuplicateDriver()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            it.ifPresent { item ->
                if (item) {
                    // The presenter is called first, while the activity is still running, and the
                    // restart comes after.
                    presenter.onRestartApplication()
                    restartApplication()
                }
            }
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // switchMap drops the previous user's order stream when the user changes, so an old account's
    // order never overwrites currentOrder.
    userSource.observeUser()
        .switchMap { user -> currentOrderDao.observeCurrentOrder(user.id) }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { optCurrentOrder ->
            currentOrder = if (optCurrentOrder.isPresent) optCurrentOrder.get() else null
            // Redraws for the current destination, because panel visibility is recomputed whenever
            // an order appears or goes away.
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Like the current order stream, switchMap follows the current user, so the settings always
    // belong to the logged-in account.
    userSource.observeUser()
        .switchMap { user -> orderSettingsDao.observeOrderSettings(user.id) }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { orderSettings = it }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // combineLatest waits until both the inspection list and the settings have emitted once, then
    // recomputes on every later emission of either. Both Optionals are unwrapped with get, so an
    // empty one throws and ends this subscription through onError. For example, a list holding one
    // item with BlockFunction and Mustbe yields true, and an empty list yields false because any
    // finds nothing.
    Observable.combineLatest(
        photoInspectionNetwork.observePhotoInspections().map { it.get() },
        photoInspectionNetwork.observePhotoInspectionSettings().map { it.get() }
    ) { photoInspectionsResponse: PhotoInspectionsResponse, response: PhotoInspectionSettingsResponse ->
        photoInspectionsResponse.photoInspections.any { info ->
            (info.action == PhotoInspectionActionEnums.BlockFunction.intValue()
                    && info.result == PhotoInspectionResultStateEnums.Mustbe.intValue())
                    || (info.action == PhotoInspectionActionEnums.BlockFunction.intValue()
                    && info.result == PhotoInspectionResultStateEnums.Mustbe.intValue()
                    && response.isByCommand)
        }
    }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            // Stored before the redraw so that renderPanelVisibility sees the new value.
            isNeedPhotoInspection = it
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Each shift settings emission is reduced to its isOnShift flag before it is stored in isOnShift.
    shiftNetwork.observeShiftSettings()
        .map { shiftSettings -> shiftSettings.isOnShift }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            isOnShift = it
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The order settings here use the user id read once at subscription, so unlike the switchMap
    // streams this one does not follow later user changes. distinctUntilChanged compares whole
    // Triples, so a repeat with equal components redraws nothing.
    Observable.combineLatest(
            parkingNetwork.observeParkingSettings(),
            mapNetwork.observeHeatMapSettings(),
            orderSettingsDao.observeOrderSettings(userSource.user.id)
        ) { parkingSettingsResponse, heatMapSettingsResponse, orderSettingsEntity ->
            Triple(parkingSettingsResponse, heatMapSettingsResponse, orderSettingsEntity)
        }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            // The start id is refreshed before any showStart call, so a redirect goes to the
            // current start fragment.
            mainActivityRouter.startFragmentId = getStartFragmentId()

            // If route goes to heat map
            if (navController.currentDestination?.id == R.id.heatMapFragment
                && !it.second.isUsedHeatMap
            ) {
                // For example, a driver viewing the heat map when isUsedHeatMap turns false is
                // sent to the start fragment.
                mainActivityRouter.showStart()
            }

            // If route goes to parking
            else if (navController.currentDestination?.id == R.id.parkFragment
                && !it.first.isShowParking
            ) {
                mainActivityRouter.showStart()
            }

            // If route goes to pre order list
            else if (navController.currentDestination?.id == R.id.freePreOrderListFragment
                && !it.third.canSeePreOrders
            ) {
                mainActivityRouter.showStart()
            }

            // The panel is rebuilt from the same three flags, so a hidden feature leaves the panel
            // at the same time the driver is moved away from it.
            binding.freeOrderPanel.setItems(
                items = getFreeOrderPanelItems(
                    isShowParking = it.first.isShowParking,
                    isShowHeatMap = it.second.isUsedHeatMap,
                    isShowPreOrders = it.third.canSeePreOrders
                )
            )
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The panel entry stays visible if pre-orders are allowed or the driver already holds some.
    // For example, canSeePreOrders false with a count of 2 gives canSee true, yet a driver on
    // myPreOrderListFragment is still redirected, because the redirect checks canSeePreOrders
    // alone.
    Observable.combineLatest(
            orderSettingsDao.observeOrderSettings(userSource.user.id),
            orderNetwork.observeMyPreOrdersCount(),
        ) { orderSettingsEntity, myPreOrdersCount ->
            Pair(orderSettingsEntity, myPreOrdersCount)
        }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            mainActivityRouter.startFragmentId = getStartFragmentId()

            // If route goes to pre order history list
            if (navController.currentDestination?.id == R.id.myPreOrderListFragment
                && !it.first.canSeePreOrders
            ) {
                // Unlike the free-order redirects, this one goes to the queue list and not to the
                // start fragment.
                mainActivityRouter.showMyQueueOrderList()
            }

            binding.myOrderPanel.setItems(
                items = getMyOrderPanelItems(
                    isShowPreOrders = it.first.canSeePreOrders || it.second > 0
                )
            )
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Sums the four unread counts. For example, 2 system, 0 operator, 1 driver and 3 news give 6
    // on the MESSAGES badge. subscribeOn(io) keeps the DAO subscriptions off the main thread, and
    // the sum goes through toInt before it is shown.
    Observable.combineLatest(
        systemMessageDao.getUnreadIncomingMessagesCount(userSource.user.id),
        chatOperatorDao.getUnreadIncomingMessagesCount(userSource.user.id),
        chatDriverDao.getUnreadIncomingMessagesCount(userSource.user.id),
        newsDao.getUnreadNewsCount(userSource.user.id)
    ) { unreadIncomingSystemCount, unreadIncomingOperatorCount, unreadIncomingDriverCount, unreadNewsCount ->
        unreadIncomingSystemCount +
                unreadIncomingOperatorCount +
                unreadIncomingDriverCount +
                unreadNewsCount
    }
        .map { it.toInt() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.mainPanel.setBadgeValue(MainNavigationPanelItemType.MESSAGES.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Each message the service sends the driver (SYSTEM_MESSAGES) is announced by systemMessageNotificationReceiver.
    systemMessageNetwork.observeMessages()
        .filterDefault()
        .observeOn(Schedulers.io())
        .doOnNext { messages -> systemMessageDao.insertList(messages.map { SystemIncomingMessageEntity(remoteId = 0, receiveDate = LocalDateTime.now(), text = it, userId = userSource.user.id) }) }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { messages -> messages.forEach { sendBroadcast(Intent("BROADCAST_SYSTEM_MESSAGE_ACTION")
            .putExtra("BROADCAST_SYSTEM_MESSAGE_TEXT_ARGUMENT", it).setPackage(packageName)) } }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The count of new free orders is converted with toInt before it sets the FREE badge.
    orderNetwork.observeFreeOrdersInfo()
        .map { it.newFreeOrders.toInt() }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { freeNavigationCount ->
            binding.freeOrderPanel.setBadgeValue(FreeOrderNavigationPanelItemType.FREE.id, freeNavigationCount)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    orderNetwork.observeFreePreOrdersInfo()
        .map { it.newFreePreOrders.toInt() }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { freePreNavigationCount ->
            binding.freeOrderPanel.setBadgeValue(FreeOrderNavigationPanelItemType.FREE_PRE.id, freePreNavigationCount)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The request is posted on the main thread 100 ms after subscription, so this stream is
    // already subscribed when the reply arrives.
    orderNetwork.observeMyQueueOrdersCount()
        .doOnSubscribe {
            handler.postDelayed({ orderNetwork.sendGetMyQueueOrders() }, 100)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.myOrderPanel.setBadgeValue(MyOrderNavigationPanelItemType.MY_QUEUE.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The delayed request works the same way as for the queue count, this time for the MY_PRE
    // badge.
    orderNetwork.observeMyPreOrdersCount()
        .doOnSubscribe {
            handler.postDelayed({ orderNetwork.sendGetMyPreOrders() }, 100)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.myOrderPanel.setBadgeValue(MyOrderNavigationPanelItemType.MY_PRE.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The MY_CURRENT badge shows 1 while a current order exists and 0 otherwise.
    userSource.observeUser()
        .switchMap { user -> currentOrderDao.observeCurrentOrder(user.id) }
        .map { network -> if (network.isPresent) 1 else 0 }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.myOrderPanel.setBadgeValue(MyOrderNavigationPanelItemType.MY_CURRENT.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Total for the MY_ORDER badge; for example, 2 queued, 1 pre-order and a current order give 2
    // + 1 + 1 = 4. switchMap rebuilds the combination for a new user, and it waits until all three
    // sources have emitted.
    userSource.observeUser()
        .switchMap { user ->
            Observable.combineLatest(
                orderNetwork.observeMyQueueOrdersCount(),
                orderNetwork.observeMyPreOrdersCount(),
                currentOrderDao.observeCurrentOrder(user.id).map { network -> if (network.isPresent) 1 else 0 }
            ) { myQueueOrdersCount, myPreOrdersCount, statrCurrentOrder ->
                myQueueOrdersCount + myPreOrdersCount + statrCurrentOrder
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.mainPanel.setBadgeValue(MainNavigationPanelItemType.MY_ORDER.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // An outage must last before it shows: a false value starts a 10-second timer and is dropped
    // if a true value arrives first, while true passes at once because an empty selector releases
    // it immediately.
    locationSource.observeLocationStatus()
        .debounce {
            if (!it) {
                return@debounce Observable.timer(10L, TimeUnit.SECONDS)
            } else {
                return@debounce Observable.empty()
            }
        }
        .filter { !it || isShowStatusLocationOffline.get() }
        .doOnNext { isShowStatusLocationOffline.set(!it) }
        .map {
            if (it) {
                StackTextViewItem(StackTextViewType.LOCATION, isPositive = true)
            } else {
                StackTextViewItem(StackTextViewType.LOCATION, isPositive = false)
            }
        }
        .let { locationStatusStream ->
            Observable.merge(
                locationStatusStream,
                network.observeIsConnected()
                    .debounce {
                        if (!it) {
                            return@debounce Observable.timer(5L, TimeUnit.SECONDS)
                        } else {
                            return@debounce Observable.empty()
                        }
                    }
                    .filter { !it || isShowStatusNetworkOffline.get() }
                    .doOnNext { isShowStatusNetworkOffline.set(!it) }
                    .map {
                        if (it) {
                            StackTextViewItem(StackTextViewType.NETWORK, isPositive = true)
                        } else {
                            StackTextViewItem(StackTextViewType.NETWORK, isPositive = false)
                        }
                    }
            )
        }
        .observeOn(AndroidSchedulers.mainThread())
        .filter { binding.stackTextView.hasSpace(it) }
        .subscribeBy(
            onError = LogUtils::e,
            onNext = { binding.stackTextView.value = it }
        )
        .addTo(compositeDisposable)

    // A true value tells the presenter about the exit and then restarts the application; false
    // does nothing.
    driverControlNetwork.observeOnExitAccount()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onNext = {
            if (it) {
                presenter.onExitAccount()
                restartApplication()
            }
        })
        .addTo(compositeDisposable)

    // Empty results are filtered out. A deleted driver has auth data cleared, the account exited,
    // candidate authorization reset and the application restarted, and the same result is then
    // still mapped to a message.
    driverControlNetwork.observeDeleteAccountResult()
        .observeOn(AndroidSchedulers.mainThread())
        .filter { it.deleteAccountResult.isPresent }
        .subscribeBy(onNext = {
            if (it.deleteAccountResult.get().isDriverDeleted()) {
                appPreference.clearDriverAuthData()
                driverControlNetwork.exitAccount()
                candidateNetwork.resetAuthorization()
                restartApplication()
            }
            val errorMessageResId = when (it.deleteAccountResult.get()) {
                DeleteAccountResultEnum.SUCCESS -> null
                DeleteAccountResultEnum.ON_ORDER -> R.string.s_delete_account_on_order
                DeleteAccountResultEnum.ONLINE -> R.string.s_delete_account_driver_online
                DeleteAccountResultEnum.REJECTED -> R.string.s_delete_account_rejected
            }
            errorMessageResId?.let {
                mainActivityRouter.showSnackBar(
                    view = binding.root,
                    text = getString(it),
                )
            }
        })
        .addTo(compositeDisposable)

    // Ignored while the one-button screen is shown. Otherwise ShiftManager.startShift runs 10
    // seconds later through the handler, and disposing the subscriptions does not stop it.
    shiftNetwork.observeStartShiftWithNoCoords()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                if (navController.currentDestination?.id == R.id.oneButtonFragment) {
                    return@subscribeBy
                }
                handler.postDelayed({ ShiftManager.startShift() }, 10000)
            }
        )
        .addTo(compositeDisposable)

    // Only true opens the car attributes screen.
    shiftNetwork.observeShowAvailableCarAttributes()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                if (it) {
                    router.navigateToCarAttributes(this, true)
                }
            }
        )
        .addTo(compositeDisposable)

    // distinctUntilChanged runs before the filter, so an identical repeated result does not
    // relaunch the screen, and empty results are dropped. Wrong credentials and wrong version get
    // their own types, and any other present result maps to AnotherError; the text always comes
    // from the result's textRes.
    authorizationNetwork.observeAuthorizationResultType()
        .distinctUntilChanged()
        .filter { it.isPresent }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                val typeMessageErrorAuth = when (it.get()) {
                    is CommonAuthorizationResult.LoginOrPassIncorrect -> {
                        MessageErrorAuthEnums.WrongLoginOrPassword
                    }

                    is CommonAuthorizationResult.WrongVersion -> {
                        MessageErrorAuthEnums.WrongVersion
                    }

                    else -> {
                        MessageErrorAuthEnums.AnotherError
                    }
                }

                startForMessageErrorAuthResult.launch(
                    MessageErrorAuth.show(
                        this,
                        getString(it.get().textRes),
                        typeMessageErrorAuth
                    )
                )
            }
        )
        .addTo(compositeDisposable)

    // The authorization stream is filtered to successful results, so isAuthorized is always
    // written as true here, and all four sources must emit before the first update.
    Observable.combineLatest(
        driverBlockNetwork.observeDriverBlock(),
        authorizationNetwork.observeAuthorizationResultType()
            .filter { it.isPresent && it.get().isSuccess },
        cashboxNetwork.observeCashboxSettings(),
        cashboxNetwork.observeCashboxCurrentStatus()
    ) { driverBlockResponse, authorizationNetworkResult, cashboxSettings, cashboxStatus ->
        Quad(driverBlockResponse, authorizationNetworkResult, cashboxSettings, cashboxStatus)
    }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { (driverBlockResponse, authorizationNetworkResult, cashboxSettings, cashboxCurrentStatus) ->
            isAuthorized = authorizationNetworkResult.get().isSuccess
            // All of these must hold: cloud cashbox enabled, settings present with
            // useBlockAccessToOrdersIfCashboxClosed, status present, and the status blocked or
            // closed. For example, a closed cashbox with the setting off leaves this false.
            val isCashboxAvailable = appPreference
                .useCloudCashbox() && cashboxSettings.isPresent && cashboxSettings.get().useBlockAccessToOrdersIfCashboxClosed && cashboxCurrentStatus.isPresent && (cashboxCurrentStatus.get().isBlocked || cashboxCurrentStatus.get().isClosed)
            // For example, a driver who is not blocked but has a closed cashbox with the rule on
            // is still marked blocked.
            isBlocked = driverBlockResponse.isBlocked || isCashboxAvailable
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // withLatestFrom emits only when the cars subject emits after startShiftWithIdSubject holds a
    // value; cars emissions that come earlier are dropped.
    Core.availableCarsWithShowListSubject
        .withLatestFrom(
            Core.startShiftWithIdSubject,
            { carId, idStartShift -> Pair(carId, idStartShift) })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                if (navController.currentDestination?.id == R.id.availableCarsFragment) {
                    return@subscribeBy
                }

                val isNeedAvailableCar = it.first
                val idStartShift = it.second

                if (isNeedAvailableCar) {
                    // With auto start on, the one-button screen is shown first and the available
                    // cars follow 1 second later. resetStartShift runs at once, not after the
                    // delay.
                    if (appPreference.useAutoStartShift
                        && navController.currentDestination?.id != R.id.oneButtonFragment
                    ) {
                        mainActivityRouter.showOneButtonFragment()
                    }

                    handler.postDelayed(
                        { mainActivityRouter.showAvailableCars(idStartShift) },
                        1000
                    )
                    shiftNetwork.resetStartShift()
                }
            }
        )
        .addTo(compositeDisposable)

    // Only the first element of each custom toast pair is shown, as a snack bar on the root view.
    Core.observeCustomToastMessage()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                mainActivityRouter.showSnackBar(
                    view = binding.root,
                    text = it.first
                )
            }
        )
        .addTo(compositeDisposable)

    // Empty alarm values are dropped, so the router is only asked to show alarms that have
    // content.
    Core.observeAlarmFromDrivers()
        .filter { !it.isEmpty }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { mainActivityRouter.showAlarmFromDrivers(it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Shows the attention for the first listed package that is installed. getPackageInfo throws
    // for a missing package, the catch swallows it and the loop moves on.
    Core.observeBannedApplication()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                for (applicationId in it) {
                    try {
                        val packageInfo = packageManager.getPackageInfo(applicationId, 0)
                        if (packageInfo != null) {
                            showBannedApplicationListAttention(applicationId)
                            break
                        }
                    } catch (ignore: Throwable) {
                    }
                }
            }
        )
        .addTo(compositeDisposable)

    // Core's session events: an authorization error, a request for the home screen, the
    // current order, the taximeter, the shift list, or an order picked from a list.
    Core.observeMessageAuthError()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = { startForMessageErrorAuthResult.launch(MessageErrorAuth.show(this, it.first, it.second)) }
        )
        .addTo(compositeDisposable)

    Core.observeMenuHome()
        .subscribeBy(onError = LogUtils::e, onNext = { showHome() })
        .addTo(compositeDisposable)

    Core.observeShowOrder()
        .subscribeBy(
            onError = LogUtils::e,
            onNext = { Orders.getCurrentOrder()?.let { order -> showCurrentOrder(order.id, false) } }
        )
        .addTo(compositeDisposable)

    // Core.showBillOrTaximeter: the first flag (the calculation is over) shows the bill; the
    // second picks the hand-entered sum instead of the taximeter.
    Core.observeShowTaximeter()
        .subscribeBy(
            onError = LogUtils::e,
            onNext = { if (it.first) showBill(0) else if (it.second) showHandSum() else showRegularOrderTaximeter() }
        )
        .addTo(compositeDisposable)

    Core.observeShowShiftList()
        .observeOn(AndroidSchedulers.mainThread())
        .filter { it.isPresent }
        .subscribeBy(onError = LogUtils::e, onNext = { showShiftList() })
        .addTo(compositeDisposable)

    Core.observeShowOrderById()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = { mainActivityRouter.showCombineOrder(it.orderId, OrderCategoryParcelable.CategoryCurrentParcelable) }
        )
        .addTo(compositeDisposable)

    // A parking's order opens in that parking's category; the auction has its own screen.
    Core.observeShowOrderByIndex()
        .subscribeBy(
            onError = LogUtils::e,
            onNext = { orderData ->
                val category = when {
                    orderData.parkId > 0 -> OrderCategoryParcelable.CategoryParkingParcelable(orderData.parkId)
                    orderData.view == Enums.OrderViewActEnum.TakePreOrder -> OrderCategoryParcelable.CategoryFreePreParcelable
                    orderData.view == Enums.OrderViewActEnum.MyPreOrder -> OrderCategoryParcelable.CategoryMyPreParcelable
                    orderData.view == Enums.OrderViewActEnum.InQueueOrder -> OrderCategoryParcelable.CategoryMyQueueParcelable
                    orderData.view == Enums.OrderViewActEnum.CurrentOrder || orderData.view == Enums.OrderViewActEnum.InsideOrder ->
                        OrderCategoryParcelable.CategoryCurrentParcelable
                    else -> OrderCategoryParcelable.CategoryFreeParcelable
                }
                if (orderData.view == Enums.OrderViewActEnum.AuctionOrder) {
                    showAuctionOrder(orderData.orderId)
                } else {
                    showRegularOrder(orderData.orderId, category)
                }
            }
        )
        .addTo(compositeDisposable)

    // Only true values reach the presenter.
    bannedAppNetwork.observeIsAppForbidden()
        .filter { it }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { presenter.onAppForbidden() }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Routing after a shift start attempt: a result asking to pick a shift opens the shift list; any
    // other failed or empty result opens the one-button screen unless it is already shown. A success on the shift list goes to My Order when an order
    // exists, or else to the one-button screen when a photo inspection is needed; a success
    // anywhere else does nothing.
    observeStartShiftResultCode()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                val result = it.first
                shiftNetwork.resetStartShift()

                if (result.isPresent && result.get().isSuccess) {
                    if (navController.currentDestination?.id == R.id.shiftListFragment) {
                        if (currentOrder != null) {
                            presenter.onMainPanelItemMyOrderClick()
                            return@subscribeBy
                        }

                        if (isNeedPhotoInspection) {
                            if (navController.currentDestination?.id == R.id.oneButtonFragment) {
                                return@subscribeBy
                            }
                            mainActivityRouter.showOneButtonFragment()
                            return@subscribeBy
                        }
                    }
                } else {
                    if (result.isPresent && result.get() == StartShiftResult.NeedSelectShift) {
                        Core.showShiftList()
                        return@subscribeBy
                    }
                    if (navController.currentDestination?.id == R.id.oneButtonFragment) {
                        return@subscribeBy
                    }
                    mainActivityRouter.showOneButtonFragment()
                }
            }
        )
        .addTo(compositeDisposable)

    // For PRE_ORDER events, the hours left until the order start are compared with
    // notifyUrgentPreOrderDeprecatedHours, using the current offset on both sides. For example, a
    // start 90 minutes away gives 1.5, and with a threshold of 2 the repeated sound plays; a start
    // already past gives a negative value and plays against any non-negative threshold.
    network.statEventsSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                when (it.type) {
                    EventModel.PRE_ORDER -> {
                        if ((currentOrder != null)
                            && (orderSettings != null)
                            && (((currentOrder!!.startAddressDate.toEpochSecond(OffsetDateTime.now().offset) - LocalDateTime.now().toEpochSecond(OffsetDateTime.now().offset))
                                    / 3600.0) < orderSettings!!.notifyUrgentPreOrderDeprecatedHours)
                        ) {
                            Core.playRepeatedSound()
                        }
                    }
                }
            }
        )
        .addTo(compositeDisposable)

    // A tap on the taximeter in the floating window opens the regular-order taximeter on the main
    // thread.
    standOutWindowDelegate.observeOnTapTaximeter()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                showRegularOrderTaximeter()
            }
        )
        .addTo(compositeDisposable)

    // The time for a pre-order is startAddressDate minus serverTimeOffset hours, and otherwise
    // driverStartAddressDate; the place is the first Start route point, or null. With no order a
    // single false is emitted, and switchMap drops the previous order's stream. The user id is
    // read once, at subscription.
    currentOrderDao.observeCurrentOrder(userSource.user.id)
        .switchMap { orOption ->
            orOption.getOrNull()
                ?.let { currentOrderNetwork: CurrentOrderEntity ->
                    val time = if (currentOrderNetwork.isPreOrder) {
                        currentOrderNetwork.startAddressDate.minusHours(currentOrderNetwork.serverTimeOffset.toLong())
                    } else {
                        currentOrderNetwork.driverStartAddressDate
                    }

                    val stationToCo = currentOrderNetwork.route.firstOrNull {
                        it.type == DBRoutePointType.Start
                    }?.let { LatLng(it.latitude, it.longitude) }

                    isAtPlaceEnabledByLocationUseCase.observe(time, stationToCo)
                }
                ?: Observable.fromCallable { false }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { buttonEnable -> sendBroadcastStandoutAtPlaceButtonEnabled(buttonEnable) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)
}


    /**
     * Each new result code is paired with the latest start-shift flag. withLatestFrom drops codes
     * that arrive before observeStartShift has emitted once. The first distinctUntilChanged skips
     * repeated codes, the second skips repeated pairs, and the filter passes only pairs whose
     * Optional holds a result.
     */
    private fun observeStartShiftResultCode(): Observable<Pair<Optional<StartShiftResult>, Boolean>> {
        return shiftNetwork.observeStartShiftResultCode()
            .distinctUntilChanged()
            .withLatestFrom(shiftNetwork.observeStartShift()) { startShiftResultCode, isStartShift ->
                Pair(startShiftResultCode, isStartShift)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .filter { it.first.isPresent }
    }

    private fun requestStoragePermissions() {
        // On API 33 and up only READ_MEDIA_AUDIO is requested. On API 29 to 32 only external
        // storage read is requested, and below API 29 both read and write are requested.
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        storagePermissionLauncher.launch(permissions)
    }

    private fun requestNotificationPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, and the launcher's empty
        // callback ignores the outcome.
        notificationPermissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    private fun showOverlayDialog() {
        // The dialog cannot be cancelled, so the user must press one of the buttons. Only a
        // positive answer opens the overlay settings, and on Xiaomi devices an extra sentence is
        // added to the message.
        DialogMsg(this)
            .setCancelableBuilder(false)
            .also { setTheme(R.style.AlertDialogTheme) }
            .showMessageWithOkAndCancel(
                R.string.attention,
                if (Build.MANUFACTURER.equals("Xiaomi"))
                    getString(R.string.screen_overlay_turned_off) + " " + getString(R.string.muiui_popup_mode_turned_off)
                else
                    getString(R.string.screen_overlay_turned_off),
                R.string.btn_setting
            ) { ok ->
                if (ok) {
                    RouterMediatorImpl.navigateToOverlaySettings(this)
                }
            }
    }

    private fun showWarningNeedUpdateGoogleService() {
        // A positive answer opens the Google Play services page through the market scheme. Any
        // other answer opens the functional preferences screen.
        DialogMsg(this).showMessageWithOkAndCancel(
            R.string.warning, R.string.warn_need_install_or_update_gms, R.string.warn_can_off_use_gs,
            R.string.s_update, R.string.btn_setting
        ) { ok ->
            if (ok) {
                val goToMarket = Intent(Intent.ACTION_VIEW)
                goToMarket.data = Uri.parse("market://details?id=com.google.android.gms")
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.error(e)
                }
            } else router.navigateToPreferencesFunctional(this@MainActivity)
        }
    }

    private fun registerFcmNotificationReceiver() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Each register method
        // below pairs one action string with one receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_FCM_ACTION")
        ContextCompat.registerReceiver(this, fcmNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerNewsNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_NEWS_ACTION")
        ContextCompat.registerReceiver(this, newsNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerChatNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_CHAT_ACTION")
        ContextCompat.registerReceiver(this, chatNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerSystemMessageNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_SYSTEM_MESSAGE_ACTION")
        ContextCompat.registerReceiver(this, systemMessageNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerStandOutWindowReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_STANDOUT_WINDOW_ACTION")
        ContextCompat.registerReceiver(this, standOutWindowReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun sendBroadcastStandoutAtPlaceButtonEnabled(isEnabled: Boolean) {
        // Setting the package restricts the intent to this app's receivers. Because the broadcast
        // is ordered, receivers handle it one at a time, and the null permission places no
        // requirement on them.
        val intent = Intent("STANDOUT_ON_AT_PLACE_ACTION")
        intent.putExtra("STANDOUT_ON_AT_PLACE_ENABLED_ARGUMENT", isEnabled)
        intent.setPackage(packageName)
        sendOrderedBroadcast(intent, null)
    }

    private fun registerUserNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_USER_COMBINED_ORDER_ACTION")
        ContextCompat.registerReceiver(this, userNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun finishApplication() {
        // The stat event call runs before the process ends, because stopTmService delays the exit
        // by a main-thread message.
        stopTmService()

        sendStatEvent(EventModel("on_app_close"))
    }

    private fun startTmService() {
        val intent = Intent(this, TMService::class.java)

        // From API 26 the service must be started as a foreground service. Older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }

        Core.startOrderTimer()

        // After one second a main-thread message tries to answer the card reader app. runCatching
        // keeps a failure there from propagating, and isSuccess becomes the Handler callback's
        // handled flag.
        Handler(Looper.getMainLooper()) {
            runCatching { PaymentInfoStorage.responseCardReaderApp(TMDriverApplication.getInstance()) }.isSuccess
        }.sendEmptyMessageDelayed(0, 1000)
    }

    private fun stopTmService() {
        StandOutWrapper.closeAll()

        // The shift is ended only while the server connection is up and automatic begin and end of
        // shift is enabled in preferences.
        if (Network.getInstance().isConnectionServer() && Preferences.getAutoBeginEndShift()) {
            ShiftManager.offShift()
        }

        appPreference.lastDriverId = ""

        // Deferring by 100 ms lets the caller's remaining work, such as the close event, run
        // first. The steps then run in order, and if one throws, the catch skips the rest,
        // including exitProcess.
        Handler(Looper.getMainLooper()) {
            this@MainActivity.finish()
            try {
                network.finish()
                stopService(Intent(this@MainActivity, TMService::class.java))
                TMDriverApplication.getInstance().unregisterChangeTimeOrDateReceiver()
                exitProcess(0)
            } catch (e: Throwable) {
                true
            }
        }.sendEmptyMessageDelayed(0, 100)
    }

    private fun getStartFragmentId(): Int {
        // For example, "parking" with isShowParking false gives freeOrderListFragment. Any value
        // not listed also falls back to the free order list.
        return when (getString(R.string.default_start_screen)) {
            "freePreOrders" -> {
                if (orderSettings?.canSeePreOrders == true) R.id.freePreOrderListFragment else R.id.freeOrderListFragment
            }
            "parking" -> {
                if (parkingNetwork.getParkingSettings().isShowParking) R.id.parkFragment else R.id.freeOrderListFragment
            }
            "heatMap" -> {
                if (mapNetwork.getHeatMapSettings().isUsedHeatMap) R.id.heatMapFragment else R.id.freeOrderListFragment
            }
            else -> R.id.freeOrderListFragment
        }
    }

    override fun showCashboxSettingsDialog() {}

    override fun showSnackBarMessage(message: String) {
        mainActivityRouter.showSnackBar(view = binding.root, text = message)
    }
}

// The badges of the free order panel count the free orders and pre-orders that the server lists.
private val List<FreeOrderInfoResponse>.newFreeOrders get() = size
private val List<FreeOrderInfoResponse>.newFreePreOrders get() = size
