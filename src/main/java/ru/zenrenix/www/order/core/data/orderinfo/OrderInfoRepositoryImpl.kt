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
import ru.zenrenix.www.core.data.database.converter.order.DBOrderCreationWay
import ru.zenrenix.www.core.data.database.converter.order.DBOrderPaymentSystem
import ru.zenrenix.www.core.data.database.entity.ClientEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.network.order.OrderCreationWayResponse
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import ru.zenrenix.www.core.data.network.order.OrderPaymentSystemResponse
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderClientCallStatus
import ru.zenrenix.www.core.domain.order.OrderClientSmsStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.core.domain.OrderClientType
import ru.zenrenix.www.order.core.domain.OrderMarket
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoClient
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.functions.Function6
import io.reactivex.functions.Function9
import io.reactivex.functions.Predicate
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderAttributeRelation
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffRelation
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity
import ru.zenrenix.www.core.data.database.entity.order.PriorOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.QueueOrderEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.core.data.database.entity.specialequipment.SpecialEquipmentTypeEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.network.order.OrderAttributeResponse
import ru.zenrenix.www.core.data.network.parking.ParkingResponse
import ru.zenrenix.www.order.core.data.calcTimeToStartAddress
import ru.zenrenix.www.order.core.data.toOrderMarket

/*
 * Maps four order shapes into the domain OrderInfo: the locally stored current order, a stored
 * part of a combined order, a network order response and a network order-part response. It also
 * maps a stored client into OrderInfoClient. The mappers only copy and derive fields. Tariff
 * names, zones, market, attributes and the client must already be resolved by the caller and
 * passed in. Every mapper follows the same rules: status, SMS status and call status are converted
 * by constant name, the start time is shifted by serverTimeOffset hours, and cost is chosen
 * between costForDriver and sum. Sources that lack a field get fixed fillers: null market, empty
 * strings, -1f distance and zero times.
 */
/**
 * Builds OrderInfo from the stored current order, using its own market, distance, special
 * equipment and payment flags. Access status comes from the stored status through
 * toOrderAccessStatus. Each valueOf(status.name) throws IllegalArgumentException if the stored
 * constant name has no match in the domain enum, so the enums must keep matching names.
 */
private fun CurrentOrderEntity.toOrderInfo(
    client: OrderInfoClient?,
    tariff: String,
    marketTariff: String,
    orderMarket: OrderMarket?,
    specialEquipmentType: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    attributes: List<Attribute>
): OrderInfo {
    // The let lambda never uses it, because unqualified names already resolve against the
    // receiver. The block only returns the built OrderInfo.
    return this.let {
        // The start time is shifted by whole hours: startAddressDate 10:00 with serverTimeOffset 3
        // gives time 13:00. cost is costForDriver when useCostForDriver() returns true. takeIf
        // turns false into null, so the elvis falls back to sum. For example, true with
        // costForDriver 450 and sum 500 gives 450, and false gives 500.
        // combineWithoutSharedAccount is true only for a combined order whose useSeparateAccount
        // equals false. isBySite here is taken from isMobileAppOrder, not from the creation way.
        OrderInfo(
            orderId = remoteId,
            orderAccessStatus = status.toOrderAccessStatus(),
            orderStatus = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = tariff,
            market = orderMarket,
            marketTariff = marketTariff,
            marketServiceName = marketServiceName,
            isMarketOrder = isMarketOrder,
            distanceToStartAddress = distanceToStartAddress,
            timeToStartAddress = timeToStartAddress,
            startAddressDate = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
            distanceWay = distanceWay,
            distanceWayTime = distanceWayTime,
            startAddressFull = startAddressFull,
            startAddressShort = startAddressShort,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = startAddressZone,
            stopAddressZones = stopAddressZones,
            finishAddressZone = finishAddressZone,
            isPreOrder = isPreOrder,
            isCountryOrder = isCountryOrder,
            isBetweenCityOrder = isBetweenCityOrder,
            isHourlyOrder = isHourlyOrder,
            isPrizeOrder = isPrizeOrder,
            isMobileAppOrder = isMobileAppOrder,
            isSpecialEquipmentOrder = isSpecialEquipmentOrder,
            specialEquipmentType = specialEquipmentType,
            specialEquipmentComment = specialEquipmentComment,
            isAuctionOrder = isAuctionOrder,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client ?: OrderInfoClient(),
            sum = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedAccountPay = isUsedAccountPay,
            isUsedBonusPay = isUsedBonusPay,
            isUsedBankCardPay = isUsedBankCardPay,
            isUsedCashPay = isUsedCashPay,
            isUsedQrCodePay = isUsedQrCodePay,
            isCombineOrder = isCombineOrder,
            useSeparateAccount = useSeparateAccount,
            isMainOrderWithCommonAccount = (useSeparateAccount == false) && isCombineOrder,
            connectToClientDate = lastConnectToClientDate
        )
    }
}

/**
 * Builds OrderInfo for one stored part of a combined order. Only tariff, zones, attributes and the
 * client come from the caller. Market, special equipment, auction, gift and route distance are not
 * held by the part, so they are filled with null, empty strings, false, -1f and 0.
 */
private fun CurrentCombineOrderPartEntity.toOrderInfo(
    client: OrderInfoClient?,
    tariff: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    attributes: List<Attribute>
): OrderInfo {
    // As in the other mappers, let only returns the result, and fields resolve against the part
    // entity.
    return this.let {
        // The part stores a single address, so startAddress fills both the full and short forms.
        // Payment flags are derived rather than copied. isCashless sets the internal-pay flag and
        // its negation sets cash, so exactly one of the two is true. Bonus pay is true only when
        // bonusSum is above zero: 0f gives false, 120f gives true. isBySite is true only for the
        // TAXOPHONE creation way. isCombineOrder is forced to false because each part is shown as
        // a single order.
        OrderInfo(
            orderId = remoteId,
            orderAccessStatus = status.toOrderAccessStatus(),
            orderStatus = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = tariff,
            market = null,
            marketTariff = "",
            marketServiceName = "",
            isMarketOrder = false,
            distanceToStartAddress = -1f,
            timeToStartAddress = 0,
            startAddressDate = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
            distanceWay = 0f,
            distanceWayTime = 0,
            startAddressFull = startAddress,
            startAddressShort = startAddress,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = startAddressZone,
            stopAddressZones = stopAddressZones,
            finishAddressZone = finishAddressZone,
            isPreOrder = isPrior,
            isCountryOrder = isCountry,
            isBetweenCityOrder = isInterCity,
            isHourlyOrder = isHourly,
            isPrizeOrder = false,
            isMobileAppOrder = creationWay == DBOrderCreationWay.TAXOPHONE,
            isSpecialEquipmentOrder = false,
            specialEquipmentType = "",
            specialEquipmentComment = "",
            isAuctionOrder = false,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client ?: OrderInfoClient(),
            sum = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedAccountPay = isCashless,
            isUsedBonusPay = bonusSum > 0f,
            isUsedBankCardPay = clientUseBankCard,
            isUsedCashPay = isCashless == false,
            isUsedQrCodePay = paymentPaySystem == DBOrderPaymentSystem.QR_CODE,
            isCombineOrder = false,
            connectToClientDate = lastConnectToClientDate,
            bonusSum = bonusSum
        )
    }
}

/**
 * Builds OrderInfo from a network order. Unlike the stored mappers, the access status does not
 * come from the order status. The caller's isHangingOrder flag picks HANGING_ORDER, and every
 * other response becomes OTHER. timeToStartAddress is also supplied by the caller instead of being
 * read from the response.
 */
private fun OrderResponse.toOrderInfo(
    isHangingOrder: Boolean,
    client: OrderInfoClient?,
    tariff: String,
    marketTariff: String,
    orderMarket: OrderMarket?,
    specialEquipmentType: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    timeToStartAddress: Int,
    attributes: List<Attribute>
): OrderInfo {
    // let here only returns the built object, and names resolve against the response.
    return this.let {
        // isBySite and isUsedQrCodePay compare the response's creationWay and paymentSystem with
        // the TAXOPHONE and QR_CODE constants. Among these mappers, isConfirmedInMyPreOrder is set
        // only here, from isConfirmedInMyPre. Cost follows the shared rule: costForDriver when
        // useCostForDriver() is true, otherwise sum.
        OrderInfo(
            orderId = orderId,
            orderAccessStatus = if (isHangingOrder) OrderAccessStatus.HANGING_ORDER else OrderAccessStatus.OTHER,
            orderStatus = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = tariff,
            market = orderMarket,
            marketTariff = marketTariff,
            marketServiceName = marketServiceName,
            isMarketOrder = isMarketOrder,
            distanceToStartAddress = distanceToStartAddress,
            timeToStartAddress = timeToStartAddress,
            startAddressDate = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
            distanceWay = distanceWay,
            distanceWayTime = distanceWayTime,
            startAddressFull = startAddressFull,
            startAddressShort = startAddressShort,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = startAddressZone,
            stopAddressZones = stopAddressZones,
            finishAddressZone = finishAddressZone,
            isPreOrder = isPreOrder,
            isCountryOrder = isCountryOrder,
            isBetweenCityOrder = isBetweenCityOrder,
            isHourlyOrder = isHourlyOrder,
            isPrizeOrder = isPrizeOrder,
            isMobileAppOrder = creationWay == OrderCreationWayResponse.TAXOPHONE,
            isSpecialEquipmentOrder = isSpecialEquipmentOrder,
            specialEquipmentType = specialEquipmentType,
            specialEquipmentComment = specialEquipmentComment,
            isAuctionOrder = isAuctionOrder,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client ?: OrderInfoClient(),
            sum = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedAccountPay = isUsedAccountPay,
            isUsedBonusPay = isUsedBonusPay,
            isUsedBankCardPay = isUsedBankCardPay,
            isUsedCashPay = isUsedCashPay,
            isUsedQrCodePay = paymentSystem == OrderPaymentSystemResponse.QR_CODE,
            isConfirmedInMyPre = isConfirmedInMyPre
        )
    }
}

/**
 * Builds OrderInfo from a network order part. Only the client and attributes come from the caller,
 * so tariff and all zones are empty, and the access status is always OTHER. isFreeFromPreOrder is
 * fixed to false instead of being read from the part.
 */
private fun OrderPartResponse.toOrderInfo(
    client: OrderInfoClient?,
    attributes: List<Attribute>
): OrderInfo {
    // let only returns the built object, and unqualified names refer to the part response.
    return this.let {
        // Payment is derived as for stored parts: isCashless gives internal pay, its negation
        // gives cash, and bonus pay needs bonusSum above 0f. The terminal flag, however, is copied
        // from the response's isUsedBankCardPay.
        OrderInfo(
            orderId = orderId,
            orderAccessStatus = OrderAccessStatus.OTHER,
            orderStatus = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = "",
            market = null,
            marketTariff = "",
            marketServiceName = "",
            isMarketOrder = false,
            distanceToStartAddress = -1f,
            timeToStartAddress = 0,
            startAddressDate = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isStartAddressDateEnabledForNotPreOrder = false,
            distanceWay = 0f,
            distanceWayTime = 0,
            startAddressFull = startAddressFull,
            startAddressShort = startAddressShort,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = "",
            stopAddressZones = emptyList(),
            finishAddressZone = "",
            isPreOrder = isPrior,
            isCountryOrder = isCountry,
            isBetweenCityOrder = isInterCity,
            isHourlyOrder = isHourly,
            isPrizeOrder = false,
            isMobileAppOrder = creationWay == OrderCreationWayResponse.TAXOPHONE,
            isSpecialEquipmentOrder = false,
            specialEquipmentType = "",
            specialEquipmentComment = "",
            isAuctionOrder = false,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client ?: OrderInfoClient(),
            sum = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedAccountPay = isCashless,
            isUsedBonusPay = bonusSum > 0f,
            isUsedBankCardPay = isUsedBankCardPay,
            isUsedCashPay = isCashless == false,
            isUsedQrCodePay = paymentSystem == OrderPaymentSystemResponse.QR_CODE
        )
    }
}

/**
 * Builds OrderInfoClient from a stored client, copying id, group, name, rating and info directly.
 * A null type stays null. Otherwise the name is looked up in OrderClientType with valueOf, which
 * throws for an unknown name. Inside the inner run, the innermost receiver, type, is searched
 * first for name, ahead of the client's own name field.
 */
private fun ClientEntity.toOrderInfoClient(): OrderInfoClient {
    return this.run {
        OrderInfoClient(
            id = id,
            groupId = clientGroupId.toLong(),
            name = name,
            type = clientType?.run { OrderClientType.valueOf(name) },
            rating = clientRating,
            info = clientInfo
        )
    }
}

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
                    val tariffSource = tariffDao.observeTariff(orderPart.tariffId.toLong())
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
                    val tariffSource = tariffDao.observeTariff((order.tariffId ?: 0).toLong())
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
        return chatClientDao.getUnreadIncomingMessagesCount(userId, clientId, orderId.toLong()).map { it.toLong() }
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

/** The zone's name, empty for an unknown zone. */
private fun List<ZoneEntity>.zoneName(zoneId: Int): String = firstOrNull { it.id == zoneId.toLong() }?.name.orEmpty()

/** The client from the local clients by his server id, or null when he is not stored. */
private fun OrderInfoRepositoryImpl.findClient(clientId: Int): OrderInfoClient? = clientDao.getClient(clientId)?.toOrderInfoClient()

/** The client a stored order refers to by his row id, or null when there is none. */
private fun OrderInfoRepositoryImpl.findStoredClient(id: Long): OrderInfoClient? =
    clientDao.observeClient(id).blockingFirst().orElse(null)?.toOrderInfoClient()

/** The order's enabled attributes with their values, from the attributes the app knows. */
private fun List<AttributeRelation>.toOrderAttributes(orderAttributes: List<OrderAttributeResponse>, langCode: String): List<Attribute> =
    orderAttributes.filter { it.isEnabled }.mapNotNull { orderAttribute ->
        firstOrNull { it.attributeEntity.remoteId == orderAttribute.id }?.toAttribute(
            langCode, orderAttribute.boolValue, orderAttribute.stringValue, orderAttribute.floatValue, orderAttribute.doubleValue
        )
    }

/** Joins the stored current order with its tariff, market, attributes, equipment type, zones and client. */
internal fun currentOrderInfoCombiner(order: CurrentOrderEntity, repository: OrderInfoRepositoryImpl) =
    Function6 { tariff: Optional<OrderTariffEntity>, marketTariff: Optional<OrderMarketTariffRelation>, market: Optional<OrderMarketEntity>,
                attributes: List<CurrentOrderAttributeRelation>, specialEquipmentType: Optional<SpecialEquipmentTypeEntity>, zones: List<ZoneEntity> ->
        Optional.of(
            order.toOrderInfo(
                client = order.clientId?.let { repository.findStoredClient(it) },
                tariff = tariff.map { it.name }.orElse(""),
                marketTariff = marketTariff.map { it.marketTariff.name }.orElse(""),
                orderMarket = market.map { it.toOrderMarket() }.orElse(null),
                specialEquipmentType = specialEquipmentType.map { it.name }.orElse(""),
                startAddressZone = zones.zoneName(order.startAddressZoneId),
                stopAddressZones = order.stopAddressZoneIds.map { zones.zoneName(it) },
                finishAddressZone = zones.zoneName(order.finishAddressZoneId),
                attributes = attributes.map { it.toAttribute(repository.localeSource.currentLocale.language) }
            )
        )
    }

/** Joins a stored part of the current combined order with its tariff, attributes, zones and client. */
internal fun currentCombineOrderPartInfoCombiner(orderPart: CurrentCombineOrderPartEntity, repository: OrderInfoRepositoryImpl) =
    Function3 { tariff: Optional<OrderTariffEntity>, attributes: List<CurrentOrderAttributeRelation>, zones: List<ZoneEntity> ->
        Optional.of(
            orderPart.toOrderInfo(
                client = repository.findStoredClient(orderPart.clientId),
                tariff = tariff.map { it.name }.orElse(""),
                startAddressZone = zones.zoneName(orderPart.startAddressZoneId),
                stopAddressZones = orderPart.stopZoneIds.map { zones.zoneName(it) },
                finishAddressZone = zones.zoneName(orderPart.finishAddressZoneId),
                attributes = attributes.map { it.toAttribute(repository.localeSource.currentLocale.language) }
            )
        )
    }

/**
 * Joins an order of a list with what the app stores about it. An order the driver can get at his
 * parking is a hanging one; the time to its start address is estimated when the server gives none.
 */
internal fun orderInfoCombiner(orderCategory: OrderInfoCategory, order: OrderResponse, repository: OrderInfoRepositoryImpl) =
    Function9 { tariff: Optional<OrderTariffEntity>, marketTariff: Optional<OrderMarketTariffRelation>, market: Optional<OrderMarketEntity>,
                attributes: List<AttributeRelation>, parking: Optional<ParkingResponse>, specialEquipmentType: Optional<SpecialEquipmentTypeEntity>,
                zones: List<ZoneEntity>, orderSettings: OrderSettingsEntity, localeSettings: LocaleSettingsEntity ->
        val isHangingOrder = orderCategory is OrderInfoCategory.CategoryParking &&
                parking.map { it.orders.any { parkingOrder -> parkingOrder.orderId == order.orderId.toLong() && parkingOrder.isCanGetOrder } }.orElse(false)
        Optional.of(
            order.toOrderInfo(
                isHangingOrder = isHangingOrder,
                client = repository.findClient(order.clientId),
                tariff = tariff.map { it.name }.orElse(""),
                marketTariff = marketTariff.map { it.marketTariff.name }.orElse(""),
                orderMarket = market.map { it.toOrderMarket() }.orElse(null),
                specialEquipmentType = specialEquipmentType.map { it.name }.orElse(""),
                startAddressZone = zones.zoneName(order.startAddressZoneId),
                stopAddressZones = order.stopAddressZoneIds.map { zones.zoneName(it) },
                finishAddressZone = zones.zoneName(order.finishAddressZoneId),
                timeToStartAddress = calcTimeToStartAddress(
                    order.timeToStartAddress, order.distanceToStartAddress, orderSettings, localeSettings,
                    repository.appPreference.serverTimeDelta
                ),
                attributes = attributes.toOrderAttributes(order.attributes, repository.localeSource.currentLocale.language)
            )
        )
    }

/** Picks the part of a combined order by the part's id. */
internal fun combineOrderPartMapper(orderPartId: Int): (Optional<OrderResponse>) -> Optional<OrderPartResponse> = { order ->
    order.flatMap { Optional.ofNullable(it.combineOrderParts.firstOrNull { part -> part.orderId == orderPartId }) }
}

/** Builds the part's info with its enabled attributes and its client. */
internal fun combineOrderPartAttributesMapper(
    attributes: List<OrderAttributeResponse>,
    orderPart: OrderPartResponse,
    repository: OrderInfoRepositoryImpl
): (List<AttributeRelation>) -> Optional<OrderInfo> = { knownAttributes ->
    Optional.of(
        orderPart.toOrderInfo(
            client = repository.findClient(orderPart.clientId),
            attributes = knownAttributes.toOrderAttributes(attributes, repository.localeSource.currentLocale.language)
        )
    )
}

/** When the driver last connected to the client; LocalDateTime.MIN when never or the order is gone. */
private val priorOrderDateMapper = Function<Optional<PriorOrderEntity>, LocalDateTime> { order ->
    order.map { it.lastConnectToClientDate }.orElse(LocalDateTime.MIN)
}

private val queueOrderDateMapper = Function<Optional<QueueOrderEntity>, LocalDateTime> { order ->
    order.map { it.lastConnectToClientDate }.orElse(LocalDateTime.MIN)
}

private val orderPartSettingsFilter = Predicate<Optional<CurrentCombineOrderPartEntity>> { it.isPresent }

private val orderPartBooleanMapper = Function<Optional<CurrentCombineOrderPartEntity>, Boolean> { it.get().driverCanChatWithClient }

private val orderPartSettingsMapper = Function<Boolean, OrderPartSettings> { OrderPartSettings(canChatClient = it) }

private val localeSettingsMapper = { localeSettings: LocaleSettingsEntity -> localeSettings.toLocaleSettings() }

