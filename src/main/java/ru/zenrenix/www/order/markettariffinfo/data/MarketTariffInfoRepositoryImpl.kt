/*
 * Turns an order's market fields into a `MarketTariffInfo` stream, reading the order either from
 * the local database (the current order) or from the network (an order of a list category). Both
 * paths then switch to the order's stored market tariff, looked up by market id and tariff id, and
 * join it with the order's fixed sum, discounts and channel. A missing order gives an empty
 * Optional. An order without a stored or named tariff still gives terms, with a null tariff. The
 * user id is read once, when the repository is built.
 */
package ru.zenrenix.www.order.markettariffinfo.data

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffRelation
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.order.core.domain.MarketChanel
import ru.zenrenix.www.order.core.domain.MarketTariffParamType
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariff
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfo
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoRepository
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffParam

/**
 * Each public method returns a fresh cold Observable, so each subscriber gets its own database or
 * network subscription.
 */
class MarketTariffInfoRepositoryImpl @Inject constructor(
    userSource: UserSource,
    private val currentOrderDao: CurrentOrderDao,
    private val orderNetwork: OrderNetwork,
    private val marketTariffDao: OrderMarketTariffDao
) : MarketTariffInfoRepository {

    /**
     * Read once at construction, so a repository built for one user keeps querying that user's
     * current order.
     */
    private val userId = userSource.user.id

    /**
     * `switchMap` drops the previous order's tariff subscription whenever the current order row
     * changes. The emitted tariff therefore always belongs to the latest order.
     */
    override fun observeCurrentOrderMarketTariffInfo(): Observable<Optional<MarketTariffInfo>> =
        currentOrderDao.observeCurrentOrder(userId).switchMap { optionalOrder ->
            val order = optionalOrder.orElse(null) ?: return@switchMap Observable.just(Optional.empty<MarketTariffInfo>())
            // The tariff is observed only when both `marketId` and `marketTariffId` are set. For
            // example, `marketId = 5` with `marketTariffId = null` passes null and yields terms
            // with `tariff = null`. `MarketChanel.valueOf` maps the stored channel by constant
            // name and throws `IllegalArgumentException` if the domain enum has no constant of
            // that name.
            observeMarketTariff(order.marketId?.let { id -> order.marketTariffId?.let { marketTariffDao.observeMarketTariff(id, it) } }).map { tariff ->
                Optional.of(
                    MarketTariffInfo(
                        order.marketFixedSum, order.marketDiscountSum, order.marketDiscountPercent,
                        MarketChanel.valueOf(order.marketChannel.name), tariff.orElse(null)
                    )
                )
            }
        }

    /**
     * Picks the network source for the order's list category, then builds the terms the same way
     * as the current-order path.
     */
    override fun observeMarketTariffInfo(orderId: Int, orderCategory: OrderCategory): Observable<Optional<MarketTariffInfo>> {
        val orderSource = when (orderCategory) {
            OrderCategory.CategoryFree -> orderNetwork.observeFreeOrder(orderId)
            OrderCategory.CategoryFreePre -> orderNetwork.observeFreePreOrder(orderId)
            OrderCategory.CategoryMyPre -> orderNetwork.observeMyPreOrder(orderId)
            OrderCategory.CategoryMyQueue -> orderNetwork.observeMyQueueOrder(orderId)
            is OrderCategory.CategoryParking -> orderNetwork.observeParkingOrder(orderId, orderCategory.parkingId)
            // The current order never goes through the network. Callers must use
            // `observeCurrentOrderMarketTariffInfo`, and passing `CategoryCurrent` here throws at
            // call time, before any subscription.
            OrderCategory.CategoryCurrent -> throw IllegalStateException("The current order is read from the database")
        }
        // A new order emission from the server replaces the tariff lookup of the previous one.
        return orderSource.switchMap { optionalOrder ->
            val order = optionalOrder.orElse(null) ?: return@switchMap Observable.just(Optional.empty<MarketTariffInfo>())
            // The order's ids pick the stored tariff. Only the tariff comes from the database; the
            // sums, percent and channel come from the network order.
            observeMarketTariff(order.marketId?.let { id -> order.marketTariffId?.let { marketTariffDao.observeMarketTariff(id, it) } }).map { tariff ->
                Optional.of(
                    MarketTariffInfo(
                        order.marketFixedSum, order.marketDiscountSum, order.marketDiscountPercent,
                        MarketChanel.valueOf(order.marketChannel.name), tariff.orElse(null)
                    )
                )
            }
        }
    }

    /** The market's tariff as stored (the current order keeps its row id, an order of the server its id), or empty when the order names none or it is not stored. */
    private fun observeMarketTariff(marketTariff: Observable<Optional<OrderMarketTariffRelation>>?): Observable<Optional<MarketTariff>> =
        marketTariff?.map { it.map(::toMarketTariff) } ?: Observable.just(Optional.empty())

    /**
     * Parameter types are mapped by enum constant name, so a stored type name without a matching
     * `MarketTariffParamType` makes `valueOf` throw.
     */
    private fun toMarketTariff(relation: OrderMarketTariffRelation) = MarketTariff(
        relation.marketTariff.name,
        relation.params.map { MarketTariffParam(it.description, MarketTariffParamType.valueOf(it.type.name), it.defaultValue) }
    )
}
