/*
 * Turns stored and server order records into the combined-order domain model, and serves them to
 * the app as reactive streams. Each reading method starts from one source: the stored current
 * order, or an order from a network list. It then uses switchMap and combineLatest to join that
 * source with tariff, attribute, zone and settings streams, and a mapper object builds an
 * Optional<CombineOrder>. Commands such as accept, cancel or finish go straight to the network
 * source, and taximeter questions go to the taximeter objects. The mappers read the repository's
 * locale source and preferences, and every timestamp sent uses the local clock plus the
 * preference's server time delta.
 */
package ru.zenrenix.www.order.combineorder.data

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderWayPointDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.OrderTariffDao
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.repository.TaximeterRepository
import ru.zenrenix.www.core.domain.usecase.taximeter.CurrentTaximeterState
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.order.combineorder.domain.CombineOrder
import ru.zenrenix.www.order.combineorder.domain.CombineOrderDelayedAccept
import ru.zenrenix.www.order.combineorder.domain.CombineOrderRepository
import ru.zenrenix.www.order.core.data.OrderNetworkSource
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.OrderCategory
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.order.DBWayPointType
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.order.combineorder.domain.CombineOrderPart
import ru.zenrenix.www.order.combineorder.domain.RouteOfOrderPart
import ru.zenrenix.www.order.core.data.toRoutePoint
import io.reactivex.functions.Function
import io.reactivex.functions.Function5
import io.reactivex.functions.Function6
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderAttributeRelation
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.network.driverinfo.DriverSettingsResponse
import ru.zenrenix.www.core.data.network.parking.ParkingResponse
import ru.zenrenix.www.order.core.data.calcTimeToStartAddress

/**
 * Builds the domain order from the stored current order. The caller supplies the zone names, the
 * tariff name and both part lists already resolved. isCanGetOrder is fixed to true here, and way
 * points are not set; CurrentOrderCombiner adds them afterwards with copy.
 */
internal fun CurrentOrderEntity.toCombineOrder(
    parts: List<CombineOrderPart>,
    allParts: List<CombineOrderPart>,
    routeOfOrderPartList: List<RouteOfOrderPart>,
    tariff: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    attributes: List<Attribute>
): CombineOrder {
    // Status converts by enum name, so OrderStatus.valueOf throws IllegalArgumentException if a
    // stored name has no match. The sum is costForDriver when useCostForDriver() is true and the
    // plain sum otherwise. isUsedTaximeter is the inverse of isHandSum.
    return CombineOrder(
        remoteId = remoteId,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        acceptDate = acceptDate,
        orderAccessStatus = status.toOrderAccessStatus(),
        isPreOrder = isPreOrder,
        isConfirmed = isConfirmed,
        isConfirmedInMyQueue = isConfirmedInMyQueue,
        isConfirmedInMyPre = isConfirmedInMyPre,
        isCanGetOrder = true,
        tariff = tariff,
        sum = if (useCostForDriver()) costForDriver else sum,
        isUsedAccountPay = isUsedAccountPay,
        isUsedBonusPay = isUsedBonusPay,
        isUsedBankCardPay = isUsedBankCardPay,
        isUsedCashPay = isUsedCashPay,
        isUsedQrCodePay = isUsedQrCodePay,
        isCountryOrder = isCountryOrder,
        isBetweenCityOrder = isBetweenCityOrder,
        isHourlyOrder = isHourlyOrder,
        isPrizeOrder = isPrizeOrder,
        isMobileAppOrder = isMobileAppOrder,
        isMarketOrder = isMarketOrder,
        startAddressDate = startAddressDate,
        timeToStartAddress = timeToStartAddress,
        distanceToStartAddress = distanceToStartAddress,
        isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
        startAddressShort = startAddressShort,
        startAddressFull = startAddressFull,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        startAddressZone = startAddressZone,
        stopAddressZones = stopAddressZones,
        finishAddressZone = finishAddressZone,
        route = route.map { routePoint -> routePoint.toRoutePoint() },
        parts = parts,
        allParts = allParts,
        orderRouteParts = routeOfOrderPartList,
        attributes = attributes,
        comment = comment,
        isUsedTaximeter = !isHandSum,
        serverTimeOffset = serverTimeOffset,
        useSeparateAccountFromMainOrder = useSeparateAccount,
    )
}

/**
 * Builds the domain order from a server order of a list. acceptDate is fixed to LocalDateTime.MIN,
 * and the access status is only HANGING_ORDER or OTHER. timeToStartAddress comes from the caller's
 * argument, not from the response field of the same name.
 */
internal fun OrderResponse.toCombineOrder(
    isHangingOrder: Boolean,
    tariff: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    timeToStartAddress: Int,
    attributes: List<Attribute>,
    parts: List<CombineOrderPart>,
    allParts: List<CombineOrderPart>,
    wayPoints: List<WayPoint>,
    orderRouteParts: List<RouteOfOrderPart>,
): CombineOrder {
    // Fields not named here, such as isUsedTaximeter and serverTimeOffset, take CombineOrder's
    // defaults. The route is passed as it stands and way points are copied from routeWayPoints.
    return CombineOrder(
        remoteId = orderId,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        acceptDate = LocalDateTime.MIN,
        orderAccessStatus = if (isHangingOrder) OrderAccessStatus.HANGING_ORDER else OrderAccessStatus.OTHER,
        isPreOrder = isPreOrder,
        isConfirmed = isConfirmed,
        isConfirmedInMyQueue = isConfirmedInMyQueue,
        isConfirmedInMyPre = isConfirmedInMyPre,
        isCanGetOrder = isCanGetOrder,
        tariff = tariff,
        sum = if (useCostForDriver()) costForDriver else sum,
        isUsedAccountPay = isUsedAccountPay,
        isUsedBonusPay = isUsedBonusPay,
        isUsedBankCardPay = isUsedBankCardPay,
        isUsedCashPay = isUsedCashPay,
        isUsedQrCodePay = isUsedQrCodePay,
        isCountryOrder = isCountryOrder,
        isBetweenCityOrder = isBetweenCityOrder,
        isHourlyOrder = isHourlyOrder,
        isPrizeOrder = isPrizeOrder,
        isMobileAppOrder = isMobileAppOrder,
        isMarketOrder = isMarketOrder,
        startAddressDate = startAddressDate,
        timeToStartAddress = timeToStartAddress,
        distanceToStartAddress = distanceToStartAddress,
        isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
        startAddressShort = startAddressShort,
        startAddressFull = startAddressFull,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        startAddressZone = startAddressZone,
        stopAddressZones = stopAddressZones,
        finishAddressZone = finishAddressZone,
        route = route,
        parts = parts,
        allParts = allParts,
        orderRouteParts = orderRouteParts,
        attributes = attributes,
        comment = comment,
        wayPoints = routeWayPoints,
    )
}

/**
 * Maps a stored part. Its startAddressDate fills both startAddressDate and
 * startAddressDateForPreOrder, and a status name unknown to OrderStatus makes valueOf throw.
 */
private fun CurrentCombineOrderPartEntity.toCombineOrderPart(): CombineOrderPart {
    return CombineOrderPart(
        remoteId = remoteId,
        index = partIndex,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        clientName = clientName,
        customerName = customerName,
        clientGroupId = clientGroupId,
        startAddress = startAddress,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        route = route.map { dbRoutePoint -> dbRoutePoint.toRoutePoint() },
        customerPhone = customerPhone,
        startAddressId = startAddressId,
        finishAddressId = finishAddressId,
        stopIds = stopIds,
        startWaitingDate = startWaitDate,
        startAddressDate = startAddressDate,
        isPrior = isPrior,
        startAddressDateForPreOrder = startAddressDate,
        driverStartAddressDate = driverStartAddressDate,
        useSeparateAccount = useSeparateAccount,
        sum = sum,
    )
}

/**
 * Maps a part from the server. The start address is the full form, and isPrior and sum are left at
 * CombineOrderPart's defaults. It differs from the stored-part mapping above.
 */
private fun OrderPartResponse.toCombineOrderPart(): CombineOrderPart {
    return CombineOrderPart(
        remoteId = orderId,
        index = partIndex,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        clientName = clientName,
        customerName = customerName,
        clientGroupId = clientGroupId,
        startAddress = startAddressFull,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        route = route,
        customerPhone = customerPhone,
        startAddressId = startAddressId,
        finishAddressId = finishAddressId,
        stopIds = stopIds,
        startWaitingDate = startWaitDate,
        startAddressDate = startAddressDate,
        startAddressDateForPreOrder = startAddressDate,
        driverStartAddressDate = driverStartAddressDate,
        useSeparateAccount = useSeparateAccount,
    )
}

/**
 * Copies only the two delayed-accept fields; the rest of the response is ignored.
 */
internal fun OrderResponse.toCombineOrderDelayedAccept(): CombineOrderDelayedAccept {
    return CombineOrderDelayedAccept(
        firstRequestAcceptedTime = firstRequestAcceptedTime,
        driverSentOrderAcceptRequest = driverSentOrderAcceptRequest
    )
}

/**
 * The stored type is a string, so DBWayPointType.valueOf throws on a value outside START, FINISH
 * and STOP.
 */
internal fun CurrentOrderWayPointEntity.toWayPoint(): WayPoint {
    return WayPoint(
        remoteId = remoteId,
        orderId = orderId,
        type = when (DBWayPointType.valueOf(type)) {
            DBWayPointType.START -> RoutePointType.Start
            DBWayPointType.FINISH -> RoutePointType.Finish
            // Only a stop keeps its index, so several stops stay in order, for example Stop(0)
            // then Stop(1).
            DBWayPointType.STOP -> RoutePointType.Stop(index)
        },
        passed = passed,
    )
}

/**
 * Reading methods return live streams built from DAOs and network sources, and commands return
 * Completables that are delegated almost unchanged. appPreference and localeSource are internal so
 * the mapper classes below can read them through the repository reference.
 */
class CombineOrderRepositoryImpl @Inject constructor(
    userSource: UserSource,
    private val orderNetworkSource: OrderNetworkSource,
    internal val appPreference: AppPreference,
    private val appNetwork: AppNetwork,
    private val parkingNetwork: ParkingNetwork,
    private val taximeterNetwork: TaximeterNetwork,
    private val currentOrderDao: CurrentOrderDao,
    private val currentOrderAttributeDao: CurrentOrderAttributeDao,
    private val tariffDao: OrderTariffDao,
    private val localeSettingsDao: LocaleSettingsDao,
    private val attributeDao: AttributeDao,
    private val orderSettingsDao: OrderSettingsDao,
    private val currentCombineOrderPartDao: CurrentCombineOrderPartDao,
    private val orderWayPointDao: CurrentOrderWayPointDao,
    private val zoneDao: ZoneDao,
    private val appTaximeter: AppTaximeter,
    private val orderNetwork: OrderNetwork,
    internal val localeSource: LocaleSource,
    private val taximeterRepository: TaximeterRepository,
    private val driverInfoNetwork: DriverInfoNetwork
) : CombineOrderRepository {

    /**
     * Read once when the repository is created; every per-user query afterwards uses this id.
     */
    private val userId = userSource.user.id

    override fun observeCurrentOrder(): Observable<Optional<CombineOrder>> {
        // switchMap drops the inner combination whenever the stored current order changes. This
        // keeps streams tied to a previous order's ids from feeding the new result.
        return currentOrderDao.observeCurrentOrder(userId).switchMap { optOrder ->
            if (optOrder.isPresent) {
                val currentOrder = optOrder.get()
                // combineLatest emits only after all five sources have emitted at least once.
                // Attributes and parts are keyed by the local id, but way points by remoteId. A
                // null tariffId looks up 0, and an empty tariff result becomes an empty tariff
                // name.
                Observable.combineLatest(
                    tariffDao.observeTariff(currentOrder.tariffId ?: 0L),
                    currentOrderAttributeDao.observeCurrentOrderAttributes(currentOrder.id)
                        .map(CurrentOrderAttributesMapper(this)),
                    currentCombineOrderPartDao.observeOrderParts(currentOrder.id)
                        .map(CurrentOrderPartsMapper),
                    zoneDao.observeZones(),
                    orderWayPointDao.observeCurrentOrderWayPoints(currentOrder.remoteId)
                        .map(CurrentOrderWayPointsMapper),
                    CurrentOrderCombiner(currentOrder)
                )
            } else {
                // No current order gives a single empty Optional; the outer stream keeps running
                // and switches again when an order is stored.
                Observable.fromCallable { Optional.empty() }
            }
        }
    }

    /**
     * Each category picks its own server stream, and that order is then joined with local data.
     */
    override fun observeCombineOrder(
        orderId: Int,
        orderCategory: OrderCategory
    ): Observable<Optional<CombineOrder>> {
        return when (orderCategory) {
            OrderCategory.CategoryFree -> orderNetworkSource.observeFreeOrder(orderId)
            OrderCategory.CategoryFreePre -> orderNetworkSource.observeFreePreOrder(orderId)
            OrderCategory.CategoryMyQueue -> orderNetworkSource.observeMyQueueOrder(orderId)
            OrderCategory.CategoryMyPre -> orderNetworkSource.observeMyPreOrder(orderId)
            is OrderCategory.CategoryParking -> orderNetworkSource.observeParkingOrder(
                orderId,
                orderCategory.parkingId
            )
            // error() throws IllegalStateException while the when is evaluated, so calling this
            // method with CategoryCurrent fails at once rather than in the stream. Current orders
            // come through observeCurrentOrder.
            OrderCategory.CategoryCurrent -> error("Not supported category for this method")
        }.switchMap { optOrder ->
            if (optOrder.isPresent) {
                val order = optOrder.get()
                // Only enabled attributes are fetched; CombineOrderMapper applies the same filter
                // when it matches them.
                val attributeIds = order.attributes
                    .filter { it.isEnabled }
                    .map { it.id }

                // The server tariffId is an Int that may be null; null becomes 0 and is widened to
                // Long. A non-parking category gets a single empty parking value, so all six
                // sources still emit and combineLatest can fire.
                Observable.combineLatest(
                    tariffDao.observeTariff((order.tariffId ?: 0).toLong()),
                    attributeDao.observeAttributes(attributeIds),
                    when (orderCategory) {
                        is OrderCategory.CategoryParking -> parkingNetwork.observeParking(orderCategory.parkingId)
                        else -> Observable.fromCallable { Optional.empty() }
                    },
                    zoneDao.observeZones(),
                    orderSettingsDao.observeOrderSettings(userId),
                    localeSettingsDao.observeLocaleSettings(),
                    CombineOrderMapper(orderCategory, order, this)
                )
            } else {
                // An absent order gives a single empty value, which replaces any earlier order in
                // the switchMap.
                Observable.fromCallable { Optional.empty() }
            }
        }
    }

    /**
     * Looks the order up in the free list or the given parking's list, and maps it to its
     * delayed-accept fields.
     */
    override fun observeDelayedAcceptOrder(
        orderId: Int,
        orderCategory: OrderCategory
    ): Observable<Optional<CombineOrderDelayedAccept>> {
        // Any other category gets one empty list, so the mapper emits Optional.empty once.
        return when {
            orderCategory == OrderCategory.CategoryFree -> orderNetwork.observeFreeOrders()
            // CategoryParking carries a parkingId, so it is matched by type here, while
            // CategoryFree is compared with ==.
            orderCategory is OrderCategory.CategoryParking -> orderNetwork.observeParkingOrders(
                orderCategory.parkingId
            )
            else -> Observable.fromCallable { emptyList<OrderResponse>() }
        }.map(DelayedAcceptOrderMapper(orderId))
    }

    /**
     * Maps each stored locale settings row to the domain model as it changes.
     */
    override fun observeLocaleSettings(): Observable<LocaleSettings> {
        return localeSettingsDao.observeLocaleSettings().map(LocaleSettingsMapper)
    }

    /**
     * Passed straight through from the order network source.
     */
    override fun observeOrdersInQueueCount(): Observable<Int> {
        return orderNetworkSource.observeOrdersInQueueCount()
    }

    /**
     * Emits the first flag of each calc-sum parameter pair.
     */
    override fun observeIsUsedTaximeter(): Observable<Boolean> {
        return taximeterNetwork.observeCalcSumParams().map(UsedTaximeterMapper)
    }

    /**
     * Reads way points only from the stored current-order table, keyed like the remoteId that
     * observeCurrentOrder passes; orderCategory plays no part.
     */
    override fun observeWayPoints(orderId: Int, orderCategory: OrderCategory): Observable<List<WayPoint>> {
        return orderWayPointDao.observeCurrentOrderWayPoints(orderId).map(WayPointsMapper)
    }

    override fun observeUseNewCombinedOrders(): Observable<Boolean> {
        // distinctUntilChanged makes the preference check run only when the protocol version
        // actually changes, after filterDefault has been applied.
        return appNetwork.observeExtraProtoVersion()
            .filterDefault()
            .distinctUntilChanged()
            .map { version -> appPreference.useNewCombinedOrdersByVersion(version) }
    }

    /**
     * Emits whether the driver settings allow rating the client.
     */
    override fun observeCanRateClient(): Observable<Boolean> {
        return driverInfoNetwork.observeDriverSettings().map(CanRateClientMapper)
    }

    /**
     * A snapshot of three preference values read at call time; later changes are not pushed to the
     * caller.
     */
    override fun getNavigatorSettings(): NavigatorSettings {
        return NavigatorSettings(
            appPreference.isMapNavigatorEnabled,
            appPreference.mapNavigatorType,
            appPreference.isUsedAutoStartNavigator
        )
    }

    override fun getCurrentTimeInSeconds(): Long {
        // Integer division truncates, so for example 12_999 ms gives 12 s. The base is the
        // server-corrected clock.
        return getCurrentTimeInMillis() / 1000
    }

    /**
     * Fire-and-forget sends with no result; the free-order list read in observeDelayedAcceptOrder
     * comes from the same orderNetwork.
     */
    override fun subscribeFreeOrders() {
        orderNetwork.sendSubscribeFreeOrders()
    }

    /**
     * Parking subscriptions are per parkingId; unsubscribeParkingOrders must get the same id to
     * end one.
     */
    override fun subscribeParkingOrders(parkingId: Int) {
        orderNetwork.sendSubscribeParkingOrders(parkingId)
    }

    override fun unsubscribeFreeOrders() {
        orderNetwork.sendUnSubscribeFreeOrders()
    }

    override fun unsubscribeParkingOrders(parkingId: Int) {
        orderNetwork.sendUnSubscribeParkingOrders(parkingId)
    }

    /**
     * isUsedDelayAccept and minutes are passed on unchanged; the Completable reports the server
     * result.
     */
    override fun acceptOrder(orderId: Int, minutes: Int, isUsedDelayAccept: Boolean): Completable {
        return orderNetworkSource.acceptOrder(orderId, minutes, isUsedDelayAccept)
    }

    override fun acceptCurrentOrder(orderId: Int, minutes: Int): Completable {
        return orderNetworkSource.acceptCurrentOrder(orderId, minutes)
    }

    override fun inQueueOrder(orderId: Int): Completable {
        return orderNetworkSource.inQueueOrder(orderId)
    }

    override fun inQueueOrderConfirm(orderId: Int): Completable {
        return orderNetworkSource.inQueueOrderConfirm(orderId)
    }

    override fun getPreOrder(orderId: Int): Completable {
        return orderNetworkSource.getPreOrder(orderId)
    }

    override fun getPreOrderConfirm(orderId: Int): Completable {
        return orderNetworkSource.getPreOrderConfirm(orderId)
    }

    /**
     * Always passes true as the second argument.
     */
    override fun moveToAddress(orderId: Int): Completable {
        return orderNetworkSource.moveToAddress(orderId, true)
    }

    override fun atPlaceOrderPart(
        orderId: Int,
        orderPartId: Int,
        startAddressId: Int,
        useSeparateAccount: Boolean
    ): Completable {
        // The timestamp is taken when this method is called, not when the returned Completable is
        // subscribed, so a late subscription sends an older time.
        return orderNetworkSource.atPlaceOrderPart(
            orderId,
            orderPartId,
            startAddressId,
            useSeparateAccount,
            getCurrentTimeInMillis()
        )
    }

    /**
     * As in atPlaceOrderPart, the time argument is fixed when the method is called.
     */
    override fun clientInsideOrderPart(orderPartId: Int, actualWaitTime: Int): Completable {
        return orderNetworkSource.clientInsideOrderPart(
            orderPartId,
            actualWaitTime,
            getCurrentTimeInMillis()
        )
    }

    /**
     * Marks one stop point of a part as checked on the server.
     */
    override fun setOrderPartStopChecked(orderPartId: Int, pointId: Int): Completable {
        return orderNetworkSource.setOrderPartStopChecked(orderPartId, pointId)
    }

    /**
     * Changes only the local part row, not the server. fromCallable runs the update on
     * subscription, on the subscriber's thread, and a DAO exception reaches onError.
     */
    override fun setDBCalcOrderPart(orderPartId: Int): Completable {
        return Completable.fromCallable {
            currentCombineOrderPartDao.updateOrderPartState(
                orderPartId,
                DBOrderStatus.CALCULATED
            )
        }
    }

    /**
     * Synchronous and separate from setDBCalcOrderPart; marking a part calculated in both places
     * takes both calls.
     */
    override fun setCalcOrderPartTaximeter(orderPartId: Int) {
        appTaximeter.setCalcOrderPart(true, orderPartId)
    }

    override fun finishOrderPart(orderPartId: Int): Completable {
        return orderNetworkSource.finishOrderPart(orderPartId)
    }

    override fun finishOrder(): Completable {
        return orderNetworkSource.finishOrder()
    }

    override fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable {
        return orderNetworkSource.cancelOrder(orderId, refuseReasonId, refuseReasonComment)
    }

    override fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable {
        return orderNetworkSource.cancelPreOrder(orderId, refuseReasonId, refuseReasonComment)
    }

    override fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable {
        return orderNetworkSource.cancelCurrentOrder(orderId, refuseReasonId, refuseReasonComment)
    }

    /**
     * These taximeter queries are synchronous reads keyed by order id.
     */
    override fun isUseFreeWaitingTime(orderId: Int): Boolean {
        return appTaximeter.isUseFreeWaitingTime(orderId)
    }

    override fun isUsePayWaiting(orderId: Int): Boolean {
        return appTaximeter.isUsePayWaiting(orderId)
    }

    override fun getFreeWaitingTime(orderId: Int): Long {
        return appTaximeter.getFreeWaitingTime(orderId)
    }

    override fun getAmountModify(orderId: Int): AmountModifyEnum {
        return appTaximeter.getAmountModify(orderId)
    }

    /**
     * Null when the taximeter repository holds no state for the order.
     */
    override fun getCurrentTaximeterState(orderId: Int): CurrentTaximeterState? {
        return taximeterRepository.getCurrentTaximeterState(orderId)
    }

    /**
     * Converts a taximeter state ordinal to an order status through the taximeter repository.
     */
    override fun getOrderStateFromTaximeter(taximeterOrderStateOrdinal: Int): OrderStatus {
        return taximeterRepository.getOrderStateFromTaximeter(taximeterOrderStateOrdinal)
    }

    /**
     * Synchronous preference read, unlike observeUseNewCombinedOrders, which derives the value
     * from the protocol version.
     */
    override fun useNewCombinedOrders(): Boolean {
        return appPreference.useNewCombinedOrders()
    }

    // Local clock corrected by the server time offset
    private fun getCurrentTimeInMillis(): Long {
        // For example, a local time of 1_000_000 ms with a delta of -2_500 gives 997_500 ms.
        return System.currentTimeMillis() + appPreference.serverTimeDelta
    }
}

/**
 * Zone ids are stored as Long, so the Int id is widened before comparing. An id with no zone gives
 * an empty name: with zones [3 → "North"], id 3 gives "North" and id 9 gives "".
 */
private fun List<ZoneEntity>.zoneName(zoneId: Int): String = firstOrNull { it.id == zoneId.toLong() }?.name.orEmpty()

/** The route of each part: its start, stops and finish by the ids of the order's way points. */
private fun List<CombineOrderPart>.toRouteOfOrderParts() =
    map { RouteOfOrderPart(it.startAddressId, it.finishAddressId, it.stopIds, it.index, it.remoteId, it.clientName) }

/** The parts still in work: a finished or cancelled part leaves the order's pages. */
private fun List<CombineOrderPart>.activeParts() = filter { it.status <= OrderStatus.CALCULATED }

/**
 * A class rather than an object because it needs the repository. The language is read on each
 * emission, so a locale change shows only when the attribute rows emit again.
 */
internal class CurrentOrderAttributesMapper(private val repository: CombineOrderRepositoryImpl) :
    Function<List<CurrentOrderAttributeRelation>, List<Attribute>> {
    /**
     * Each relation is turned into a domain attribute in the current language.
     */
    override fun apply(attributes: List<CurrentOrderAttributeRelation>) =
        attributes.map { it.toAttribute(repository.localeSource.currentLocale.language) }
}

/**
 * Stateless, so one instance serves every stream.
 */
internal object CurrentOrderPartsMapper : Function<List<CurrentCombineOrderPartEntity>, List<CombineOrderPart>> {
    override fun apply(parts: List<CurrentCombineOrderPartEntity>) = parts.map { it.toCombineOrderPart() }
}

/**
 * Stateless as well; each stored way point goes through toWayPoint.
 */
internal object CurrentOrderWayPointsMapper : Function<List<CurrentOrderWayPointEntity>, List<WayPoint>> {
    override fun apply(wayPoints: List<CurrentOrderWayPointEntity>) = wayPoints.map { it.toWayPoint() }
}

/**
 * The same object under a second name, used by observeWayPoints.
 */
internal val WayPointsMapper = CurrentOrderWayPointsMapper

/** Joins the stored current order with its tariff, attributes, parts, zones and way points. */
internal class CurrentOrderCombiner(private val order: CurrentOrderEntity) :
    Function5<Optional<OrderTariffEntity>, List<Attribute>, List<CombineOrderPart>, List<ZoneEntity>, List<WayPoint>, Optional<CombineOrder>> {
    /**
     * parts holds only active parts, while allParts and the part routes cover every part, finished
     * ones included. The result is never empty here. Way points are added with copy because
     * toCombineOrder takes no way points.
     */
    override fun apply(
        tariff: Optional<OrderTariffEntity>,
        attributes: List<Attribute>,
        parts: List<CombineOrderPart>,
        zones: List<ZoneEntity>,
        wayPoints: List<WayPoint>
    ): Optional<CombineOrder> = Optional.of(
        order.toCombineOrder(
            parts = parts.activeParts(),
            allParts = parts,
            routeOfOrderPartList = parts.toRouteOfOrderParts(),
            tariff = tariff.map { it.name }.orElse(""),
            startAddressZone = zones.zoneName(order.startAddressZoneId),
            stopAddressZones = order.stopAddressZoneIds.map { zones.zoneName(it) },
            finishAddressZone = zones.zoneName(order.finishAddressZoneId),
            attributes = attributes
        ).copy(wayPoints = wayPoints)
    )
}

/**
 * Joins an order of a list with what the app stores about it. An order the driver can get at his
 * parking is a hanging one; the time to its start address is estimated when the server gives none.
 */
internal class CombineOrderMapper(
    private val orderCategory: OrderCategory,
    private val order: OrderResponse,
    private val repository: CombineOrderRepositoryImpl
) : Function6<Optional<OrderTariffEntity>, List<AttributeRelation>, Optional<ParkingResponse>, List<ZoneEntity>,
    OrderSettingsEntity, LocaleSettingsEntity, Optional<CombineOrder>> {
    /**
     * Runs on every combined emission, so a change in tariff, parking, zones or settings rebuilds
     * the whole order.
     */
    override fun apply(
        tariff: Optional<OrderTariffEntity>,
        attributes: List<AttributeRelation>,
        parking: Optional<ParkingResponse>,
        zones: List<ZoneEntity>,
        orderSettings: OrderSettingsEntity,
        localeSettings: LocaleSettingsEntity
    ): Optional<CombineOrder> {
        // Requires the parking category and a parking entry whose id, widened to Long, matches
        // this order and whose isCanGetOrder is true. An empty parking value gives false.
        val isHangingOrder = orderCategory is OrderCategory.CategoryParking &&
            parking.map { it.orders.any { parkingOrder -> parkingOrder.orderId == order.orderId.toLong() && parkingOrder.isCanGetOrder } }.orElse(false)
        // Read per emission, so attribute texts follow the locale at the time of the rebuild.
        val langCode = repository.localeSource.currentLocale.language
        // Mapped once and reused for the active list, the full list and the part routes.
        val parts = order.combineOrderParts.map { it.toCombineOrderPart() }
        // Each enabled order attribute joins its own values with the first stored relation of the
        // same remoteId; attributes with no stored match are dropped by mapNotNull. The time to
        // the start address is computed from server time, distance, both settings rows and the
        // server time delta.
        return Optional.of(
            order.toCombineOrder(
                isHangingOrder = isHangingOrder,
                tariff = tariff.map { it.name }.orElse(""),
                startAddressZone = zones.zoneName(order.startAddressZoneId),
                stopAddressZones = order.stopAddressZoneIds.map { zones.zoneName(it) },
                finishAddressZone = zones.zoneName(order.finishAddressZoneId),
                timeToStartAddress = calcTimeToStartAddress(
                    order.timeToStartAddress, order.distanceToStartAddress, orderSettings, localeSettings,
                    repository.appPreference.serverTimeDelta
                ),
                attributes = order.attributes.filter { it.isEnabled }.mapNotNull { orderAttribute ->
                    attributes.firstOrNull { it.attributeEntity.remoteId == orderAttribute.id }?.toAttribute(
                        langCode, orderAttribute.boolValue, orderAttribute.stringValue, orderAttribute.floatValue, orderAttribute.doubleValue
                    )
                },
                parts = parts.activeParts(),
                allParts = parts,
                wayPoints = order.routeWayPoints,
                orderRouteParts = parts.toRouteOfOrderParts()
            )
        )
    }
}

/** The order's delayed accept, found by its id in the list. */
internal class DelayedAcceptOrderMapper(private val orderId: Int) : Function<List<OrderResponse>, Optional<CombineOrderDelayedAccept>> {
    /**
     * The first match wins when ids repeat; no match gives Optional.empty.
     */
    override fun apply(orders: List<OrderResponse>): Optional<CombineOrderDelayedAccept> =
        Optional.ofNullable(orders.firstOrNull { it.orderId == orderId }?.toCombineOrderDelayedAccept())
}

/**
 * Stateless conversion of each stored locale row.
 */
internal object LocaleSettingsMapper : Function<LocaleSettingsEntity, LocaleSettings> {
    override fun apply(localeSettings: LocaleSettingsEntity) = localeSettings.toLocaleSettings()
}

/** The first of the calc-sum parameters tells whether the taximeter counts the sum. */
internal object UsedTaximeterMapper : Function<Pair<Boolean, Boolean>, Boolean> {
    /**
     * The second flag of the pair is ignored.
     */
    override fun apply(params: Pair<Boolean, Boolean>) = params.first
}

/**
 * Emits the driver setting that allows rating the client.
 */
internal object CanRateClientMapper : Function<DriverSettingsResponse, Boolean> {
    override fun apply(settings: DriverSettingsResponse) = settings.isCanSetRatingToClient
}
