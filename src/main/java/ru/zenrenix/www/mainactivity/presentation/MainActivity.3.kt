/*
 * Hosts the app's navigation graph and decides which of four panels (status, main, free-order,
 * my-order) are shown for the current destination. renderPanelVisibility reads driver state cached
 * in private fields, rebuilds the main panel's items from it, then applies the visibility set for
 * the destination id. Those fields must hold current values before it runs, since it only reads
 * them. The injected dependencies are lateinit, so reading one before Hilt injects it throws
 * UninitializedPropertyAccessException.
 */
package ru.zenrenix.www.mainactivity.presentation

import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.domain.usecase.order.IsAtPlaceEnabledByLocationUseCase
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.mainactivity.presentation.receiver.ChatNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.FcmNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.StandOutWindowReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.SystemMessageNotificationReceiver
import ru.zenrenix.www.mainactivity.presentation.receiver.UserNotificationReceiver

@AndroidEntryPoint
class MainActivity :
    BaseActivity<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(),
    MainActivityView {

    @Inject
    lateinit var chatNotificationReceiver: ChatNotificationReceiver

    @Inject
    lateinit var distribsSettingsDao: DistribsSettingsDao

    @Inject
    lateinit var fcmNotificationReceiver: FcmNotificationReceiver

    @Inject
    lateinit var isAtPlaceEnabledByLocationUseCase: IsAtPlaceEnabledByLocationUseCase

    @Inject
    lateinit var orderDistribsNetwork: OrderDistribsNetwork

    @Inject
    lateinit var orderFiltersDao: OrderFiltersDao

    @Inject
    lateinit var orderFiltersNetwork: OrderFiltersNetwork

    @Inject
    lateinit var standOutWindowReceiver: StandOutWindowReceiver

    @Inject
    lateinit var systemMessageNotificationReceiver: SystemMessageNotificationReceiver

    @Inject
    lateinit var userNotificationReceiver: UserNotificationReceiver

    /**
     * These cached values start as no order, not on shift, not blocked and not authorized. With
     * those defaults the block check in renderPanelVisibility comes out true, because there is no
     * order and the driver is not authorized.
     */
    private var currentOrder: CurrentOrderEntity? = null
    private var isNeedPhotoInspection: Boolean = false
    private var isOnShift: Boolean = false
    private var isBlocked: Boolean = false
    private var isAuthorized: Boolean = false
    private var orderSettings: OrderSettingsEntity? = null

    /**
     * Resolved on first access, so the layout with fragmentContainerView must already be set. The
     * cast throws if that container does not hold a NavHostFragment.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController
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
}
