/*
 * Runs the real details presenter and model against a stub repository that serves one current
 * order, built by order(status, access). Order settings come from an OrderSettingsResponse passed
 * through toOrderSettingsEntity and toOrderSettings. Both inputs sit in vars that are read when
 * the model subscribes, so each test assigns them before calling show(). RecordingView keeps the
 * last address list and client item and records phone calls and connect messages, ignoring other
 * renders. Tests click through view.presenter once rendering is done.
 */
package ru.zenrenix.www.order.orderinfo

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.network.order.OrderAccessResponse
import ru.zenrenix.www.core.data.network.order.OrderClientConnectTypeResponse
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderClientCallStatus
import ru.zenrenix.www.core.domain.order.OrderClientSmsStatus
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.order.controller.order.toOrderSettingsEntity
import ru.zenrenix.www.order.core.data.toOrderSettings
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfo
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoClient
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoModel
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoRepository
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoState
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.domain.orderinfo.OrderPartSettings
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoPresenter
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoView
import ru.zenrenix.www.order.core.presentation.render.OrderClientItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceWayItem
import ru.zenrenix.www.order.core.presentation.render.OrderIdItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderPropertiesItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem

/**
 * The current order's details: what the driver sees of the client and the route depends on the
 * crew group's settings (sent by the server, stored by the order controller) and on the order's
 * progress.
 */
@RunWith(RobolectricTestRunner::class)
class OrderInfoTest {

    /**
     * Trampoline on both makes the model's emissions synchronous, so the view fields are set by
     * the time show() returns.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * Accepted with AFTER_CONFIRM access by default; the second test replaces it.
     */
    private var order = order(OrderStatus.ACCEPTED, OrderAccessStatus.AFTER_CONFIRM)
    private var settings = OrderSettingsResponse()
    /**
     * Order ids of each request to connect driver and client by phone, in call order.
     */
    private val connected = mutableListOf<Int>()

    private val repository = object : OrderInfoRepository {
        // The Observable is built on each call, so the order var is read at subscription.
        override fun observeCurrentOrderInfo() = Observable.just(Optional.of(order))
        // Other order kinds and the per-part streams never emit or complete.
        override fun observeCurrentCombineOrderPartInfo(orderPartId: Int) = Observable.never<Optional<OrderInfo>>()
        override fun observeOrderInfo(orderId: Int, orderCategory: OrderInfoCategory) = Observable.never<Optional<OrderInfo>>()
        override fun observeCombineOrderPartInfo(orderId: Int, orderPartId: Int, orderCategory: OrderInfoCategory) =
            Observable.never<Optional<OrderInfo>>()
        override fun observeMyPriorOrderInfo(orderId: Int) = Observable.never<LocalDateTime>()
        override fun observeMyQueueOrderInfo(orderId: Int) = Observable.never<LocalDateTime>()
        override fun observeOrderPartSettings(orderPartId: Int) = Observable.never<OrderPartSettings>()
        override fun observeLocaleSettings() = Observable.just(LocaleSettings("руб"))
        // No unread client messages.
        override fun observeUnreadClientMessagesCount(clientId: Long, orderId: Int) = Observable.just(0L)
        override fun phoneConnectClientAndDriver(orderId: Int) { connected += orderId }
        // Completes without doing anything, so a presenter that subscribes to it sees success.
        override fun updateConnectToClient(orderId: Int, now: LocalDateTime, isComplexOrder: Boolean, isPreOrder: Boolean, isMyOrder: Boolean) =
            Completable.complete()
    }
    private val orderSettings = object : OrderSettingsRepository {
        override fun observeOrderSettings(): Observable<OrderSettings> = Observable.just(getOrderSettings())
        // Re-read on each call, so settings assigned in a test are picked up by the next show().
        override fun getOrderSettings() = settings.toOrderSettingsEntity(1, false, false).toOrderSettings()
    }
    private val locale = object : LocaleRepository {
        override fun observeServerTimeSettings() = Observable.just(ServerTimeSettings())
    }
    private val view = RecordingView()

    @Before
    fun schedulers() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Only three info types are offered (client, client call and address) for order 7 in the
     * current category.
     */
    private fun show() {
        val presenter = OrderInfoPresenter(OrderInfoModel(schedulers, repository, locale, orderSettings))
        presenter.attachView(view)
        presenter.onOrderInfoTypesChanged(
            7, OrderInfoCategory.CategoryCurrent, listOf(OrderInfoType.CLIENT, OrderInfoType.CLIENT_CALL, OrderInfoType.ADDRESS), 0
        )
        // Set after attaching. presenter is lateinit, so reading it before show() throws.
        view.presenter = presenter
    }

    @Test
    fun anAcceptedOrderShowsTheRouteAndCallsTheClient() {
        // The phone is always accessible and the client is connected directly. The short-address
        // flag is on, yet the accepted AFTER_CONFIRM order still shows its full route.
        settings = OrderSettingsResponse(
            customerPhoneAccess = OrderAccessResponse.ALWAYS_ENABLED,
            clientConnectType = OrderClientConnectTypeResponse.CLIENT,
            isUseShortSourceAddressBeforeConfirm = true
        )
        show()

        // The full start, the one stop and the finish, in route order.
        assertEquals(listOf("Ленина, 1", "Мира, 5", "Вокзал"), view.address)
        assertTrue(view.client.isPhoneButtonVisible)
        // The tap hands the order's customer phone to showCallPhone.
        view.presenter.onPhoneClick()
        assertEquals(listOf("+79990001122"), view.calledPhones)
    }

    @Test
    fun beforeConfirmTheShortAddressHidesTheRouteAndTheCallCentreConnects() {
        // A new order with OTHER access and connection through the call centre, with the
        // short-address flag on. Phone access stays at the response's default.
        order = order(OrderStatus.NEW, OrderAccessStatus.OTHER)
        settings = OrderSettingsResponse(
            clientConnectType = OrderClientConnectTypeResponse.CALL_CENTER,
            isUseShortSourceAddressBeforeConfirm = true
        )
        show()

        // RecordingView drops empty entries, so a lone "Ленина" means the start came in its short
        // form while the stops and finish came empty or not at all.
        assertEquals(listOf("Ленина"), view.address)
        // a new order offers no call yet, but the call centre still joins driver and client on a tap
        assertEquals(false, view.client.isPhoneButtonVisible)
        view.presenter.onPhoneClick()
        // The tap requests the call-centre connection for order 7 and shows the connect message
        // once.
        assertEquals(listOf(7), connected)
        assertEquals(1, view.connectMessages)
    }

    /**
     * Only status and access vary between tests. The client, phone "+79990001122", full and short
     * start, one stop and the finish are what the assertions look for, and cash is the only
     * payment used.
     */
    private fun order(status: OrderStatus, access: OrderAccessStatus) = OrderInfo(
        orderId = 7, orderAccessStatus = access, orderStatus = status, client = OrderInfoClient(id = 3, name = "Иван"),
        customerName = "", passengerName = "", customerPhone = "+79990001122",
        smsStatus = OrderClientSmsStatus.UNKNOWN, callStatus = OrderClientCallStatus.UNKNOWN, tariff = "", sum = 0f,
        isUsedAccountPay = false, isUsedBonusPay = false, isUsedBankCardPay = false, isUsedCashPay = true, isUsedQrCodePay = false,
        marketTariff = "", market = null, marketServiceName = "", isMarketOrder = false,
        distanceToStartAddress = -1f, timeToStartAddress = 0, startAddressDate = LocalDateTime.MIN,
        isStartAddressDateEnabledForNotPreOrder = false, distanceWay = 0f, distanceWayTime = 0,
        startAddressFull = "Ленина, 1", startAddressShort = "Ленина", stopAddress = listOf("Мира, 5"), finishAddress = "Вокзал",
        startAddressZone = "", stopAddressZones = listOf(), finishAddressZone = "", isPreOrder = false,
        isCountryOrder = false, isBetweenCityOrder = false, isHourlyOrder = false, isPrizeOrder = false, isMobileAppOrder = false,
        isSpecialEquipmentOrder = false, specialEquipmentType = "", specialEquipmentComment = "", isAuctionOrder = false,
        attributes = listOf(), comment = "", flightNumber = "", serverTimeOffset = 0
    )

    /**
     * A view that keeps only what the tests assert on; show() sets presenter.
     */
    private class RecordingView : OrderInfoView {
        lateinit var presenter: OrderInfoPresenter
        var address = listOf<String>()
        // Default item until renderOrderClient replaces it.
        var client = OrderClientItem()
        val calledPhones = mutableListOf<String>()
        var connectMessages = 0

        override fun renderOrderAddress(
            isEnabled: Boolean, startAddress: String, startAddressZone: String, stopAddress: List<String>,
            stopAddressZones: List<String>, finishAddress: String, finishAddressZone: String
        ) {
            // A disabled address renders as an empty list; otherwise it gives start, stops and
            // finish in that order, minus empty strings. For example, the accepted test yields
            // three entries, while the new order yields only "Ленина".
            address = (listOf(startAddress) + stopAddress + finishAddress).filter { isEnabled && it.isNotEmpty() }
        }
        override fun renderOrderClient(clientItem: OrderClientItem) { client = clientItem }
        override fun showCallPhone(phone: String) { calledPhones += phone }
        // Counts calls, so the second test can check that the message appeared exactly once.
        override fun showMessageConnectClientAndDriver() { connectMessages++ }

        // Renders the tests do not inspect are accepted and ignored.
        override fun renderOrderId(isEnabled: Boolean, orderIdItem: OrderIdItem) = Unit
        override fun renderStartAddressDateDistanceTariffPayment(
            orderId: Int, orderCategory: OrderInfoCategory?, startAddressItem: OrderStartAddressDateItem, distanceItem: OrderDistanceItem,
            tariffItem: OrderTariffItem, paymentItem: OrderPaymentItem
        ) = Unit
        override fun renderOrderDistanceWay(distanceWayItem: OrderDistanceWayItem) = Unit
        override fun renderMarketServiceName(marketServiceName: String) = Unit
        override fun renderSmsStatus(isEnabled: Boolean, smsStatus: OrderClientSmsStatus) = Unit
        override fun renderCallStatus(isEnabled: Boolean, callStatus: OrderClientCallStatus) = Unit
        override fun renderOrderComment(isEnabled: Boolean, comment: String) = Unit
        override fun renderSpecialEquipmentType(isEnabled: Boolean, specialEquipmentType: String) = Unit
        override fun renderSpecialEquipmentComment(isEnabled: Boolean, specialEquipmentComment: String) = Unit
        override fun renderOrderAttributes(orderId: Int, attributes: List<Attribute>, meetingAttributeId: Int, isMeetingAttributeEnabled: Boolean) = Unit
        override fun renderOrderProperties(propertiesItem: OrderPropertiesItem) = Unit
        override fun renderCustomerPhone(isEnabled: Boolean, phone: String) = Unit
        override fun renderFlightNumber(isEnabled: Boolean, flightNumber: String) = Unit
        override fun showClientChat(clientId: Long, clientName: String, orderId: Int) = Unit
        override fun openLeaseContract(uri: Uri) = Unit
        override fun setState(state: OrderInfoState) = Unit
    }
}
