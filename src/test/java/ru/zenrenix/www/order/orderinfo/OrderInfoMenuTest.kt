/*
 * Runs the real menu presenter and model against a hand-written repository whose current order has
 * id 7. Its status and refuse settings are read from mutable fields whenever the model subscribes,
 * so each show() after changing them builds a menu from the new values. Every repository action
 * the presenter subscribes to is written into sent, and every view callback into RecordingView, so
 * assertions compare both lists in call order. Order settings are the OrderSettingsResponse
 * defaults passed through toOrderSettingsEntity and toOrderSettings.
 */
package ru.zenrenix.www.order.orderinfo

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.time.LocalDateTime
import java.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.order.controller.order.toOrderSettingsEntity
import ru.zenrenix.www.order.core.data.toOrderSettings
import ru.zenrenix.www.order.core.domain.AlarmSettings
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.OrderRefuseSettings
import ru.zenrenix.www.order.core.domain.OrderTariffScriptButton
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuClientNotOutSettings
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuItem
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuModel
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuOrder
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuRepository
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuState
import ru.zenrenix.www.order.core.presentation.orderinfomenu.OrderInfoMenuPresenter
import ru.zenrenix.www.order.core.presentation.orderinfomenu.OrderInfoMenuView

/**
 * The menu under the current order's details: call the dispatcher, open the navigator, raise the
 * alarm, refuse (with a reason when the server sent some), as the crew group's settings allow.
 */
@RunWith(RobolectricTestRunner::class)
class OrderInfoMenuTest {

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    private var status = OrderStatus.ACCEPTED
    /**
     * Enabled with reasons by default, so the first test reaches the reason list. The second test
     * replaces it before each show().
     */
    private var refuse = OrderRefuseSettings(isRefuseEnabled = true, isRefuseReasonsExist = true)
    private val sent = mutableListOf<String>()
    /**
     * A single start point, so the navigator entry holds just its address.
     */
    private val route = listOf(RoutePoint(1, RoutePointType.Start, MapPoint("Ленина, 1", 55.0, 37.0)))

    private val repository = object : OrderInfoMenuRepository {
        // A new Observable is built on each call, so status is read when the model asks, not when
        // the repository is created.
        override fun observeCurrentOrderInfo() = Observable.just(Optional.of(OrderInfoMenuOrder(
            7, OrderAccessStatus.AFTER_CONFIRM, status, true, false, false, false, route, LocalDateTime.now(), false, false, false
        )))
        // Streams for other order kinds never emit or complete; only the current order is
        // exercised.
        override fun observeCurrentCombineOrderPartInfo(orderPartId: Int) = Observable.never<Optional<OrderInfoMenuOrder>>()
        override fun observeOrderInfo(orderId: Int, orderCategory: OrderInfoCategory) = Observable.never<Optional<OrderInfoMenuOrder>>()
        override fun observeCombineOrderPartInfo(orderId: Int, orderPartId: Int, orderCategory: OrderInfoCategory) =
            Observable.never<Optional<OrderInfoMenuOrder>>()
        override fun observeAlarmSettings() = Observable.just(AlarmSettings(isAlarmEnabled = true, isUsedLongClick = true))
        override fun observeRefuseSettings() = Observable.just(refuse)
        override fun getClientNotOutSettings(orderPartId: Int) = OrderInfoMenuClientNotOutSettings()
        override fun getTariffScriptButtons(orderPartId: Int) = listOf<OrderTariffScriptButton>()
        override fun getNavigatorSettings() = NavigatorSettings()
        override fun getLeaseContract(orderId: Int): Uri? = null
        override fun observeLeaseContract(orderId: Int) = Observable.never<Optional<Uri>>()
        override fun downloadLeaseContract(orderId: Int) = Unit
        override fun clientNotOut(orderId: Int, isCombineOrderPart: Boolean) = Completable.complete()
        // Recorded at once. The entries built below with Completable.fromAction are recorded only
        // when something subscribes, so their presence proves the presenter ran them.
        override fun connectDriverAndDispatcher() { sent += "call dispatcher" }
        override fun updateConnectToOperator(orderId: Int, connectToOperatorDate: LocalDateTime) =
            Completable.fromAction { sent += "connect date of $orderId" }
        override fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String) = cancel("order", orderId, refuseReasonId, refuseReasonComment)
        override fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String) = cancel("pre", orderId, refuseReasonId, refuseReasonComment)
        override fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String) = cancel("current", orderId, refuseReasonId, refuseReasonComment)
        // The kind tag shows which of the three cancel calls the presenter chose; for the current
        // category it is "current".
        private fun cancel(kind: String, orderId: Int, reason: Int, comment: String) = Completable.fromAction { sent += "cancel $kind $orderId $reason $comment" }
    }
    private val orderSettings = object : OrderSettingsRepository {
        override fun observeOrderSettings(): Observable<OrderSettings> = Observable.just(getOrderSettings())
        // Defaults of the server response, mapped to domain settings.
        override fun getOrderSettings() = OrderSettingsResponse().toOrderSettingsEntity(1, false, false).toOrderSettings()
    }
    private val locale = object : LocaleRepository {
        override fun observeServerTimeSettings() = Observable.just(ServerTimeSettings())
    }
    /**
     * Shared by every show() in a test: items is replaced on each render, while shown keeps
     * growing.
     */
    private val view = RecordingView()

    @Before
    fun schedulers() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // the once-a-second polls of the model stay still
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Each call builds a new presenter and offers every menu item type for order 7 in the current
     * category. What ends up in view.items is what the model kept.
     */
    private fun show(): OrderInfoMenuPresenter {
        val presenter = OrderInfoMenuPresenter(OrderInfoMenuModel(schedulers, repository, locale, orderSettings))
        presenter.attachView(view)
        presenter.onMenuChanged(7, OrderInfoCategory.CategoryCurrent, OrderInfoTypeMenuItem.values().toList(), 0, false)
        return presenter
    }

    @Test
    fun theCurrentOrdersMenuCallsTheDispatcherOpensTheRouteAndRefusesWithAReason() {
        val presenter = show()
        // Of all offered types only these four remain, in this order.
        assertEquals(
            listOf(OrderInfoMenuItem.Alarm(true), OrderInfoMenuItem.CallOperator(true), OrderInfoMenuItem.Navigator, OrderInfoMenuItem.RefuseOrder),
            view.items
        )

        // Four actions yield three repository entries and three view entries. The chosen reason 5
        // and its comment reach cancelCurrentOrder for order 7.
        presenter.onCallOperatorClick()
        presenter.onNavigatorClick(isRequestRouteFromTm = true)
        presenter.onRefuseClick()
        presenter.onRefuseReasonSelected(5, "Колесо спустило")

        assertEquals(listOf("call dispatcher", "connect date of 7", "cancel current 7 5 Колесо спустило"), sent)
        // The navigator entry shows the route's only address and the flag passed to
        // onNavigatorClick.
        assertEquals(listOf("connect operator", "navigator Ленина, 1 true", "refuse reasons"), view.shown)
    }

    @Test
    fun refusingFollowsTheCrewGroupAndTheOrdersProgress() {
        // without reasons from the server the driver only confirms, and the cancel goes without one
        refuse = OrderRefuseSettings(isRefuseEnabled = true, isRefuseReasonsExist = false)
        val presenter = show()
        // Without reasons, the refuse click asks a question instead, and confirming cancels with
        // reason 0 and an empty comment, hence the trailing space in the expected entry.
        presenter.onRefuseClick()
        presenter.onRefuseConfirmed()
        assertEquals(listOf("refuse question"), view.shown)
        assertEquals(listOf("cancel current 7 0 "), sent)

        // a taken order the crew group forbids refusing, or a client already inside, offers no refusal
        refuse = OrderRefuseSettings(isRefuseEnabled = false)
        // A new show() replaces view.items. view.shown still holds the earlier entry but is not
        // checked again.
        show()
        assertEquals(false, OrderInfoMenuItem.RefuseOrder in view.items)
        // Refusal is enabled again, so only the client-inside status set next can remove the item.
        refuse = OrderRefuseSettings(isRefuseEnabled = true)
        status = OrderStatus.CLIENT_INSIDE
        show()
        assertEquals(false, OrderInfoMenuItem.RefuseOrder in view.items)
    }

    /**
     * Records what the presenter asks of the view: items keeps only the latest render, while shown
     * keeps every call in order.
     */
    private class RecordingView : OrderInfoMenuView {
        var items = listOf<OrderInfoMenuItem>()
        val shown = mutableListOf<String>()

        override fun renderMenuItems(isShowUpDivider: Boolean, menuItems: List<OrderInfoMenuItem>, refuseSecondsLeft: Long) {
            items = menuItems
        }
        override fun showNavigator(routePoints: List<RoutePointParcelable>, isRequestRouteFromTm: Boolean) {
            // joinToString's default separator would put ", " between addresses; with one route
            // point the entry is just "Ленина, 1".
            shown += "navigator ${routePoints.joinToString { it.mapPoint.address }} $isRequestRouteFromTm"
        }
        override fun showTaximeter() { shown += "taximeter" }
        override fun showRefuseQuestion() { shown += "refuse question" }
        override fun showRefuseReasons() { shown += "refuse reasons" }
        override fun showMessageConnectOperator() { shown += "connect operator" }
        override fun openLeaseContract(uri: Uri) { shown += "contract $uri" }
        override fun setState(state: OrderInfoMenuState) = Unit
    }
}
