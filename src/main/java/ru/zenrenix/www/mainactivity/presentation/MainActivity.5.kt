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
package ru.zenrenix.www.mainactivity.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.presentation.view.NavigationPanelViewItem
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityState

/**
 * Hilt injects this activity's dependencies, and the base class supplies binding, presenter and
 * navController, which the methods below read.
 */
@AndroidEntryPoint
class MainActivity :
    ActivityCommon<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(),
    MainActivityView {

    //region Properties
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable, though both are disposed only in onDestroy.
     */
    private val serviceCompositeDisposable = CompositeDisposable()
    /**
     * Both callbacks do nothing, so connect and disconnect events are ignored. The same instance
     * must reach unbindService in onDestroy, because Android matches a binding by its connection
     * object.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }
    //endregion

    companion object {
        /**
         * Mutable companion flag, so all instances in the process share one value, and it starts
         * again as false when the process restarts.
         */
        var WAS_BLOCKING_ACTIVITY_SENT_EXIT = false

        /**
         * Opens this activity from any context without a transition animation.
         */
        fun show(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.apply {
                // Assigning flags replaces any flags already on the intent rather than adding to
                // them.
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            context.startActivity(intent)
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
            if (binding.mainPanel.isVisible && binding.mainPanel.selectItemId == MainNavigationPanelItemType.MAIN.id) {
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
}
