package ru.zenrenix.www.order.core.data.orderinfo

import io.reactivex.Completable
import io.reactivex.Observable

import java.time.LocalDateTime
import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.dao.ClientDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatClientDao
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.OrderTariffDao
import ru.zenrenix.www.core.data.database.dao.order.PriorOrderDao
import ru.zenrenix.www.core.data.database.dao.order.QueueOrderDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffDao
import ru.zenrenix.www.core.data.database.dao.specialequipment.SpecialEquipmentTypeDao
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfo
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoRepository
import ru.zenrenix.www.order.core.domain.orderinfo.OrderPartSettings

/**
 * Assembles OrderInfo streams from local DAO tables and network order sources. Most methods
 * re-evaluate whenever any contributing source emits.
 */
class OrderInfoRepositoryImpl @Inject constructor(
    userSource: UserSource,
    private val orderNetwork: OrderNetwork,
    private val parkingNetwork: ParkingNetwork,
    private val tariffDao: OrderTariffDao,
    private val marketTariffDao: OrderMarketTariffDao,
    private val chatClientDao: ChatClientDao,
    private val attributeDao: AttributeDao,
    private val currentOrderDao: CurrentOrderDao,
    private val currentOrderAttributeDao: CurrentOrderAttributeDao,
    private val currentCombineOrderPartAttributeDao: CurrentCombineOrderPartAttributeDao,
    private val orderSettingsDao: OrderSettingsDao,
    private val localeSettingsDao: LocaleSettingsDao,
    private val specialEquipmentTypeDao: SpecialEquipmentTypeDao,
    private val currentCombineOrderPartDao: CurrentCombineOrderPartDao,
    private val orderMarketDao: OrderMarketDao,
    internal val clientDao: ClientDao,
    private val zoneDao: ZoneDao,
    internal val appPreference: AppPreference,
    internal val localeSource: LocaleSource,
    private val priorOrderDao: PriorOrderDao,
    private val queueOrderDao: QueueOrderDao
) : OrderInfoRepository {

    /**
     * Read once at construction. A later user change is not picked up until a new instance is
     * created.
     */
    private val userId: Long = userSource.user.id

    override fun observeCurrentOrderInfo(): Observable<Optional<OrderInfo>> {
        // switchMap disposes the inner sources of the previous order when a new value arrives, so
        // attributes or tariffs of an old order are never combined with a newer one.
        return currentOrderDao.observeCurrentOrder(userId)
            .switchMap { optOrder ->
                if (optOrder.isPresent) {
                    val order = optOrder.get()
                    // A null id is queried as 0 so the source still exists for combineLatest. What
                    // a lookup of 0 yields depends on the DAO.
                    val tariffSource = tariffDao.observeTariff(order.tariffId ?: 0L)
                    val marketTariffSource = marketTariffDao
                        .observeMarketTariff(order.marketId ?: 0, order.marketTariffId ?: 0L)
                    val marketSource = orderMarketDao.observeOrderMarket(order.marketId ?: 0)
                    val currentOrderAttributesSource = currentOrderAttributeDao
                        .observeCurrentOrderAttributes(optOrder.get().id)
                    val specialEquipmentTypeSource = specialEquipmentTypeDao
                        .observeSpecialEquipmentType(optOrder.get().specialEquipmentTypeId)
                    val zoneSource = zoneDao.observeZones()

                    // combineLatest emits nothing until every one of the six sources has emitted
                    // at least once, so one silent source holds back the whole OrderInfo.
                    Observable.combineLatest(
                        tariffSource,
                        marketTariffSource,
                        marketSource,
                        currentOrderAttributesSource,
                        specialEquipmentTypeSource,
                        zoneSource,
                        currentOrderInfoCombiner(order, this)
                    )
                } else {
                    // Emits a single empty Optional and completes. The outer DAO stream keeps
                    // running and can switch back to a present order.
                    Observable.fromCallable { Optional.empty() }
                }
            }
    }

    override fun observeCurrentCombineOrderPartInfo(orderPartId: Int): Observable<Optional<OrderInfo>> {
        return currentCombineOrderPartDao.observeOrderPart(orderPartId)
            .switchMap { optionalOrderPart ->
                if (optionalOrderPart.isPresent) {
                    val orderPart = optionalOrderPart.get()
                    val tariffSource = tariffDao.observeTariff(orderPart.tariffId)
                    val currentCombineOrderPartAttributesSource = currentCombineOrderPartAttributeDao
                        .observeCurrentCombineOrderPartAttributes(orderPart.id)
                    val zoneSource = zoneDao.observeZones()

                    // Only tariff, attributes and zones feed a combine part. Market and special
                    // equipment are not looked up here.
                    Observable.combineLatest(
                        tariffSource,
                        currentCombineOrderPartAttributesSource,
                        zoneSource,
                        currentCombineOrderPartInfoCombiner(orderPart, this)
                    )
                } else {
                    Observable.fromCallable { Optional.empty() }
                }
            }
    }

    override fun observeOrderInfo(
        orderId: Int,
        orderCategory: OrderInfoCategory
    ): Observable<Optional<OrderInfo>> {
        // The source is chosen when the method is called, so an unsupported category throws before
        // any Observable is returned.
        val ordersNetworkSource = when (orderCategory) {
            OrderInfoCategory.CategoryFree -> orderNetwork.observeFreeOrder(orderId)
            OrderInfoCategory.CategoryFreePre -> orderNetwork.observeFreePreOrder(orderId)
            OrderInfoCategory.CategoryMyPre -> orderNetwork.observeMyPreOrder(orderId)
            OrderInfoCategory.CategoryMyQueue -> orderNetwork.observeMyQueueOrder(orderId)
            OrderInfoCategory.CategoryAuction -> orderNetwork.observeAuctionOrder(orderId)
            is OrderInfoCategory.CategoryParking -> orderNetwork.observeParkingOrder(
                orderId,
                orderCategory.parkingId
            )
            else -> throw IllegalStateException("Undefined order category")
        }

        return ordersNetworkSource
            .switchMap { optOrder ->
                if (optOrder.isPresent) {
                    val order = optOrder.get()
                    // Only enabled attributes are looked up. Disabled ones are dropped before they
                    // reach the DAO.
                    val attributeIds = order.attributes.filter { it.isEnabled }.map { it.id }
                    val tariffSource = tariffDao.observeTariff(order.tariffId ?: 0)
                    val marketTariffSource = marketTariffDao
                        .observeMarketTariff(order.marketId ?: 0, order.marketTariffId ?: 0)
                    val marketSource = orderMarketDao.observeOrderMarket(order.marketId ?: 0)
                    val attributesSource = attributeDao.observeAttributes(attributeIds)
                    // A non-parking order still needs a parking source that emits once, or
                    // combineLatest would never produce a value.
                    val parkingSource = if (orderCategory is OrderInfoCategory.CategoryParking) {
                        parkingNetwork.observeParking(orderCategory.parkingId)
                    } else {
                        Observable.fromCallable { Optional.empty() }
                    }
                    val specialEquipmentTypeSource = specialEquipmentTypeDao
                        .observeSpecialEquipmentType(order.specialEquipmentTypeId)
                    val zoneSource = zoneDao.observeZones()
                    // Settings and locale are part of the combination, so changing either re-emits
                    // OrderInfo for the same order.
                    val orderSettingsSource = orderSettingsDao.observeOrderSettings(userId)
                    val localeSettingsSource = localeSettingsDao.observeLocaleSettings()

                    Observable.combineLatest(
                        tariffSource,
                        marketTariffSource,
                        marketSource,
                        attributesSource,
                        parkingSource,
                        specialEquipmentTypeSource,
                        zoneSource,
                        orderSettingsSource,
                        localeSettingsSource,
                        orderInfoCombiner(orderCategory, order, this)
                    )
                } else {
                    Observable.fromCallable { Optional.empty() }
                }

            }
    }

    override fun observeCombineOrderPartInfo(
        orderId: Int,
        orderPartId: Int,
        orderCategory: OrderInfoCategory
    ): Observable<Optional<OrderInfo>> {
        // Unlike observeOrderInfo, CategoryAuction is not accepted here and falls into the
        // exception branch.
        val ordersNetworkSource = when (orderCategory) {
            OrderInfoCategory.CategoryFree -> orderNetwork.observeFreeOrder(orderId)
            OrderInfoCategory.CategoryFreePre -> orderNetwork.observeFreePreOrder(orderId)
            OrderInfoCategory.CategoryMyPre -> orderNetwork.observeMyPreOrder(orderId)
            OrderInfoCategory.CategoryMyQueue -> orderNetwork.observeMyQueueOrder(orderId)
            is OrderInfoCategory.CategoryParking -> orderNetwork.observeParkingOrder(
                orderId,
                orderCategory.parkingId
            )
            else -> throw IllegalStateException("Unsupported order category for combine order")
        }

        // Picks the requested part out of the combined order
        val orderPartMapper = combineOrderPartMapper(orderPartId)

        // The part is extracted before switchMap, so a change elsewhere in the combined order
        // still re-subscribes the attribute lookup for this part.
        return ordersNetworkSource
            .map { orderOptional -> orderPartMapper(orderOptional) }
            .switchMap { optionalOrderPart ->
                if (optionalOrderPart.isPresent) {
                    val orderPart = optionalOrderPart.get()
                    val attributes = orderPart.attributes.filter { it.isEnabled }
                    val attributeIds = attributes.map { it.id }
                    // The result is built only from the part and its enabled attributes. Tariff,
                    // market and zones are not combined in.
                    val attributesSource = attributeDao.observeAttributes(attributeIds)
                        .map { combineOrderPartAttributesMapper(attributes, orderPart, this)(it) }

                    attributesSource
                } else {
                    Observable.fromCallable { Optional.empty() }
                }

            }
    }

    override fun observeMyPriorOrderInfo(orderId: Int): Observable<LocalDateTime> {
        return priorOrderDao.observePriorOrder(userId, orderId)
                .map(priorOrderDateMapper)
    }

    override fun observeMyQueueOrderInfo(orderId: Int): Observable<LocalDateTime> {
        return queueOrderDao.observeQueueOrder(userId, orderId)
                .map(queueOrderDateMapper)
    }

    override fun observeOrderPartSettings(orderPartId: Int): Observable<OrderPartSettings> {
        // Rows rejected by the filter never reach the mappers. distinctUntilChanged on the boolean
        // stage means settings are emitted only when that derived value changes, not on every row
        // update.
        return currentCombineOrderPartDao.observeOrderPart(orderPartId)
            .filter(orderPartSettingsFilter)
            .map(orderPartBooleanMapper)
            .distinctUntilChanged()
            .map(orderPartSettingsMapper)
    }

    override fun observeLocaleSettings(): Observable<LocaleSettings> {
        return localeSettingsDao.observeLocaleSettings().map { localeSettingsMapper(it) }
    }

    override fun observeUnreadClientMessagesCount(clientId: Long, orderId: Int): Observable<Long> {
        return chatClientDao.getUnreadIncomingMessagesCount(userId, clientId, orderId)
    }

    override fun phoneConnectClientAndDriver(orderId: Int) {
        // Sent immediately on call, unlike updateConnectToClient, which is deferred.
        orderNetwork.sendPhoneConnectClientAndDriver(orderId)
    }

    override fun updateConnectToClient(
        orderId: Int,
        connectToClientDate: LocalDateTime,
        isCombined: Boolean,
        isPreOrder: Boolean,
        isQueueOrder: Boolean
    ): Completable {
        // Nothing is written until the Completable is subscribed.
        return Completable.fromCallable {
            // Flags are checked in this order, so if several are true the pre-order branch wins,
            // then queue, then combined.
            when {
                isPreOrder -> priorOrderDao
                    .updatePriorOrderConnectToClient(userId, orderId, connectToClientDate)
                isQueueOrder -> queueOrderDao
                    .updateQueueOrderConnectToClient(userId, orderId, connectToClientDate)
                // Here orderId is passed as the order part id, and no userId is used.
                isCombined -> currentCombineOrderPartDao
                    .updateOrderPartConnectToClientDate(orderId, connectToClientDate)
                else -> currentOrderDao
                    .updateCurrentOrderConnectToClient(userId, orderId, connectToClientDate)
            }
        }
    }
}
