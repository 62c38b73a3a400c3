/*
 * Serves the order info menu with orders, settings and order actions. The current order and its
 * combined parts are read from the database. The orders of the lists, and the parts inside them,
 * are read from the network streams picked by observeNetworkOrder. Each source is mapped into one
 * OrderInfoMenuOrder shape, and the taximeter flag is read on every emission. Settings are read
 * straight from the taximeter, the alarm delegate and the preferences. The order actions go to the
 * network source, or to the DAO for the operator connection date.
 */
package ru.zenrenix.www.order.core.data.orderinfomenu

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.leasecontract.LeaseContractDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.refusereason.RefuseReasonDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.network.call.CallNetwork
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.order.core.data.OrderNetworkSource
import ru.zenrenix.www.order.core.data.toRoutePoint
import ru.zenrenix.www.order.core.domain.AlarmSettings
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.OrderRefuseSettings
import ru.zenrenix.www.order.core.domain.OrderTariffScriptButton
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuClientNotOutSettings
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuOrder
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuRepository

/**
 * The current order and its parts come from the database, the orders of the lists from the server;
 * the lease contract is the current order's one (stored with isAppAppeared).
 */
class OrderInfoMenuRepositoryImpl @Inject constructor(
    userSource: UserSource,
    private val currentOrderDao: CurrentOrderDao,
    private val currentCombineOrderPartDao: CurrentCombineOrderPartDao,
    private val leaseContractDao: LeaseContractDao,
    private val refuseReasonDao: RefuseReasonDao,
    private val orderNetwork: OrderNetwork,
    private val orderNetworkSource: OrderNetworkSource,
    private val leaseContractNetwork: LeaseContractNetwork,
    private val callNetwork: CallNetwork,
    private val orderSettingsRepository: OrderSettingsRepository,
    private val appPreference: AppPreference,
    private val appTaximeter: AppTaximeter,
    private val alarmDelegate: AlarmDelegate
) : OrderInfoMenuRepository {

    /**
     * Read once, when the instance is made, so every query and update here uses the user present
     * at that moment.
     */
    private val userId = userSource.user.id

    /**
     * An empty Optional passes through, so the menu sees when the current order is gone.
     */
    override fun observeCurrentOrderInfo(): Observable<Optional<OrderInfoMenuOrder>> =
        currentOrderDao.observeCurrentOrder(userId).map { order -> order.map { it.toOrderInfoMenuOrder(appTaximeter.useTaximeter) } }

    /**
     * The part is looked up by its own id alone, without the parent order id.
     */
    override fun observeCurrentCombineOrderPartInfo(orderPartId: Int): Observable<Optional<OrderInfoMenuOrder>> =
        currentCombineOrderPartDao.observeOrderPart(orderPartId)
            .map { part -> part.map { it.toOrderInfoMenuOrder(appTaximeter.useTaximeter) } }

    /**
     * The menu only reads here. Order actions go through the cancel and clientNotOut methods.
     */
    override fun observeOrderInfo(orderId: Int, orderCategory: OrderInfoCategory): Observable<Optional<OrderInfoMenuOrder>> =
        observeNetworkOrder(orderId, orderCategory).map { order -> order.map { it.toOrderInfoMenuOrder(appTaximeter.useTaximeter) } }

    /**
     * The part is matched by its orderId inside the network order's combineOrderParts. The result
     * is empty when the order is gone or no part has that id.
     */
    override fun observeCombineOrderPartInfo(
        orderId: Int,
        orderPartId: Int,
        orderCategory: OrderInfoCategory
    ): Observable<Optional<OrderInfoMenuOrder>> =
        observeNetworkOrder(orderId, orderCategory).map { order ->
            order.flatMap { Optional.ofNullable(it.combineOrderParts.firstOrNull { part -> part.orderId == orderPartId }) }
                .map { it.toOrderInfoMenuOrder(appTaximeter.useTaximeter) }
        }

    /**
     * The alarm settings are read when the stream is subscribed, not when this is called. The
     * stream emits once and completes, so later changes are not seen.
     */
    override fun observeAlarmSettings(): Observable<AlarmSettings> = Observable.fromCallable {
        alarmDelegate.alarmSettings.let { AlarmSettings(it.isAlarmEnabled, it.isUsedLongClick) }
    }

    /** Refusing a taken order follows the crew group's setting; reasons are offered when the server sent some. */
    override fun observeRefuseSettings(): Observable<OrderRefuseSettings> =
        orderSettingsRepository.observeOrderSettings().map { settings ->
            OrderRefuseSettings(settings.isEnabledRefuseAfterAccept, refuseReasonDao.getRefuseReasons().isNotEmpty())
        }

    /**
     * Both flags are read from the taximeter for this part at call time.
     */
    override fun getClientNotOutSettings(orderPartId: Int) = OrderInfoMenuClientNotOutSettings(
        appTaximeter.isClientNotOutEnabled(orderPartId),
        appTaximeter.isClientNotOutVisible(orderPartId)
    )

    /**
     * Converts each taximeter button into the domain button, keeping its name, long-click flag and
     * action.
     */
    override fun getTariffScriptButtons(orderPartId: Int): List<OrderTariffScriptButton> =
        appTaximeter.getTariffScriptButtons(orderPartId).map { OrderTariffScriptButton(it.name, it.isLongClickable, it.action) }

    /**
     * A snapshot of the preferences, read at call time and not updated later.
     */
    override fun getNavigatorSettings() = NavigatorSettings(
        appPreference.isMapNavigatorEnabled,
        appPreference.mapNavigatorType,
        appPreference.isUsedAutoStartNavigator
    )

    /**
     * The result is null when no contract row is stored for the order.
     */
    override fun getLeaseContract(orderId: Int): Uri? = leaseContractDao.getContract(orderId, true)?.file

    /**
     * A row stored without a file gives an empty Optional instead of null.
     */
    override fun observeLeaseContract(orderId: Int): Observable<Optional<Uri>> =
        leaseContractDao.observeOrderContract(orderId, true).map { Optional.ofNullable(it.file) }

    /**
     * Only sends the request; this method returns nothing and reports no result.
     */
    override fun downloadLeaseContract(orderId: Int) {
        leaseContractNetwork.sendGetLeaseContract(orderId, true)
    }

    /**
     * A combined part and a whole order use different network calls, chosen by isCombineOrderPart.
     */
    override fun clientNotOut(orderId: Int, isCombineOrderPart: Boolean): Completable =
        if (isCombineOrderPart) orderNetworkSource.clientNotOutOrderPart(orderId) else orderNetworkSource.clientNotOut(orderId)

    /**
     * Starts the call through callNetwork. The order is not passed, and nothing is returned.
     */
    override fun connectDriverAndDispatcher() {
        callNetwork.startCalling()
    }

    /**
     * fromCallable defers the DAO update until the Completable is subscribed. Calling this without
     * subscribing writes nothing.
     */
    override fun updateConnectToOperator(orderId: Int, connectToOperatorDate: LocalDateTime): Completable =
        Completable.fromCallable { currentOrderDao.updateCurrentOrderConnectToOperator(userId, orderId, connectToOperatorDate) }

    /**
     * The free, pre-order and current cancels differ only in the network source call they use. All
     * three take the same reason id and comment.
     */
    override fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String) =
        orderNetworkSource.cancelOrder(orderId, refuseReasonId, refuseReasonComment)

    override fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String) =
        orderNetworkSource.cancelPreOrder(orderId, refuseReasonId, refuseReasonComment)

    override fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String) =
        orderNetworkSource.cancelCurrentOrder(orderId, refuseReasonId, refuseReasonComment)

    /**
     * Unlike OrderRepositoryImpl, this also covers auction orders. Any category not listed throws
     * IllegalStateException at call time, before a stream exists.
     */
    private fun observeNetworkOrder(orderId: Int, orderCategory: OrderInfoCategory): Observable<Optional<OrderResponse>> =
        when (orderCategory) {
            OrderInfoCategory.CategoryFree -> orderNetwork.observeFreeOrder(orderId)
            OrderInfoCategory.CategoryFreePre -> orderNetwork.observeFreePreOrder(orderId)
            OrderInfoCategory.CategoryMyPre -> orderNetwork.observeMyPreOrder(orderId)
            OrderInfoCategory.CategoryMyQueue -> orderNetwork.observeMyQueueOrder(orderId)
            OrderInfoCategory.CategoryAuction -> orderNetwork.observeAuctionOrder(orderId)
            is OrderInfoCategory.CategoryParking -> orderNetwork.observeParkingOrder(orderId, orderCategory.parkingId)
            else -> throw IllegalStateException("Undefined order category")
        }
}

/**
 * OrderStatus.valueOf needs the stored status name to exist in OrderStatus, or it throws
 * IllegalArgumentException. Only the current order carries its accept date and its last connection
 * to the operator.
 */
private fun CurrentOrderEntity.toOrderInfoMenuOrder(isUsedTaximeter: Boolean) = OrderInfoMenuOrder(
    orderId = remoteId,
    orderAccessStatus = status.toOrderAccessStatus(),
    orderStatus = OrderStatus.valueOf(status.name),
    isConfirmed = isConfirmed,
    isMarketOrder = isMarketOrder,
    isCombineOrder = isCombineOrder,
    isCombineOrderPart = false,
    route = route.map { it.toRoutePoint() },
    acceptDate = acceptDate,
    isUsedLeaseContract = useLeaseContract,
    isUsedTaximeter = isUsedTaximeter,
    useSeparateAccount = useSeparateAccount,
    connectToOperatorDate = lastConnectToOperatorDate
)

/** A part of the current combined order is taken by the driver with the order. */
private fun CurrentCombineOrderPartEntity.toOrderInfoMenuOrder(isUsedTaximeter: Boolean) = OrderInfoMenuOrder(
    orderId = remoteId,
    orderAccessStatus = status.toOrderAccessStatus(),
    orderStatus = OrderStatus.valueOf(status.name),
    isConfirmed = true,
    isMarketOrder = false,
    isCombineOrder = false,
    isCombineOrderPart = true,
    route = route.map { it.toRoutePoint() },
    acceptDate = LocalDateTime.MIN,
    isUsedLeaseContract = useLeaseContract,
    isUsedTaximeter = isUsedTaximeter,
    useSeparateAccount = useSeparateAccount
)

/**
 * An order from a list gets the OTHER access status and LocalDateTime.MIN as its accept date. Its
 * route is passed on unmapped.
 */
private fun OrderResponse.toOrderInfoMenuOrder(isUsedTaximeter: Boolean) = OrderInfoMenuOrder(
    orderId = orderId,
    orderAccessStatus = OrderAccessStatus.OTHER,
    orderStatus = OrderStatus.valueOf(status.name),
    isConfirmed = isConfirmed,
    isMarketOrder = isMarketOrder,
    isCombineOrder = isCombineOrder,
    isCombineOrderPart = false,
    route = route,
    acceptDate = LocalDateTime.MIN,
    isUsedLeaseContract = useLeaseContract,
    isUsedTaximeter = isUsedTaximeter,
    useSeparateAccount = useSeparateAccount
)

/**
 * A part from a list is always unconfirmed and never a market order.
 */
private fun OrderPartResponse.toOrderInfoMenuOrder(isUsedTaximeter: Boolean) = OrderInfoMenuOrder(
    orderId = orderId,
    orderAccessStatus = OrderAccessStatus.OTHER,
    orderStatus = OrderStatus.valueOf(status.name),
    isConfirmed = false,
    isMarketOrder = false,
    isCombineOrder = false,
    isCombineOrderPart = true,
    route = route,
    acceptDate = LocalDateTime.MIN,
    isUsedLeaseContract = useLeaseContract,
    isUsedTaximeter = isUsedTaximeter,
    useSeparateAccount = useSeparateAccount
)
