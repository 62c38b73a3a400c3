/*
 * Turns a live stream of free orders from the network into list-ready orders, filling each with
 * names and details looked up in local database tables. Each network emission switches to a fresh
 * combination of seven database streams, keyed by the tariff and attribute ids found in that
 * emission. Whenever any of those tables emits, every order in the current list is rebuilt. Locale
 * settings are also exposed on their own, mapped to the domain type.
 */
package ru.zenrenix.www.order.newfreeorders.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.OrderTariffDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffRelation
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.core.data.calcTimeToStartAddress
import ru.zenrenix.www.order.core.data.toOrderMarket
import ru.zenrenix.www.order.core.data.orderlist.toOrderListOrder
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder
import ru.zenrenix.www.order.newfreeorders.domain.NewFreeOrdersRepository

/**
 * The injected DAOs are only read here; preferences and locale source are read again on each
 * rebuild rather than observed.
 */
class NewFreeOrdersRepositoryImpl @Inject constructor(
    userSource: UserSource,
    private val orderNetwork: OrderNetwork,
    private val attributeDao: AttributeDao,
    private val orderSettingsDao: OrderSettingsDao,
    private val localeSettingsDao: LocaleSettingsDao,
    private val tariffDao: OrderTariffDao,
    private val marketTariffDao: OrderMarketTariffDao,
    private val orderMarketDao: OrderMarketDao,
    private val zoneDao: ZoneDao,
    val appPreference: AppPreference,
    val localeSource: LocaleSource
) : NewFreeOrdersRepository {

    /**
     * Read once when the repository is created, so order settings are always observed for this
     * user id.
     */
    private val userId = userSource.user.id

    @Suppress("NestedLambdaShadowedImplicitParameter", "RemoveExplicitTypeArguments")
    override fun observeFreeOrders(orderIds: Set<Int>): Observable<List<OrderListOrder>> {
        // switchMap drops the previous database subscription whenever a new order list arrives, so
        // lookups for an old list never produce output. Tariff ids skip orders without a tariff
        // and are deduplicated before querying.
        return orderNetwork.observeFreeAndFreePreOrders(orderIds)
            .switchMap { newFreeOrdersResponse: List<OrderResponse> ->
                val tariffIds: List<Int> = newFreeOrdersResponse.filter { it.tariffId != null }
                    .map { checkNotNull(it.tariffId) }
                    .distinct()
                // Only enabled attributes are collected, across all orders and deduplicated;
                // orders with attributes [1,2] and [2,3] give [1,2,3].
                val extAttrIds: List<Int> = newFreeOrdersResponse
                    .asSequence()
                    .map { it.attributes }
                    .flatten()
                    .filter { it.isEnabled }
                    .map { it.id }
                    .distinct()
                    .toList()

                // Nothing is emitted until each of the seven sources has emitted at least once;
                // after that a change in any table re-maps the whole list.
                Observable.combineLatest(
                    tariffDao.observeTariffs(tariffIds),
                    marketTariffDao.observeMarketTariffs(),
                    orderMarketDao.observeOrderMarkets(),
                    attributeDao.observeAttributes(extAttrIds),
                    zoneDao.observeZones(),
                    orderSettingsDao.observeOrderSettings(userId),
                    localeSettingsDao.observeLocaleSettings()
                ) { tariffs: List<OrderTariffEntity>,
                    marketTariffs: List<OrderMarketTariffRelation>,
                    orderMarkets: List<OrderMarketEntity>,
                    attributes: List<AttributeRelation>,
                    zones: List<ZoneEntity>,
                    orderSetting: OrderSettingsEntity,
                    localeSettings: LocaleSettingsEntity ->

                    newFreeOrdersResponse.map { order ->

                        val tariffName = tariffs.firstOrNull { it.remoteId == order.tariffId }?.name.orEmpty()

                        // Matching on both market id and market tariff id keeps a tariff with the
                        // same id from another market from being picked.
                        val marketTariff = marketTariffs.firstOrNull {
                            (it.marketRemoteId == order.marketId) && (it.marketTariff.remoteId == order.marketTariffId)
                        }?.marketTariff
                        // A missing market tariff or name becomes an empty string rather than
                        // null.
                        val marketTariffName = marketTariff?.name.orEmpty()

                        // No local market record leaves the order market null.
                        val marketRelation = orderMarkets.firstOrNull { it.remoteId == order.marketId }
                        val marker = marketRelation?.toOrderMarket()

                        // Disabled attributes are skipped, and enabled ones with no local record
                        // are dropped by mapNotNull instead of failing.
                        val extAttributes = order.attributes.filter { it.isEnabled }.mapNotNull { orderAttribute ->
                            val attributeId = orderAttribute.id
                            // The locale language is read at each rebuild, so names follow the
                            // current locale only when some source emits again.
                            attributes.firstOrNull { attributeId == it.attributeEntity.remoteId }?.toAttribute(
                                localeSource.currentLocale.language,
                                orderAttribute.boolValue,
                                orderAttribute.stringValue,
                                orderAttribute.floatValue,
                                orderAttribute.doubleValue
                            )
                        }

                        // Zone ids from the response are widened to Long to compare with the table
                        // ids; an unknown zone gives an empty name.
                        val startZone = zones.firstOrNull { it.id == order.startAddressZoneId.toLong() }
                        val startAddressZoneName = startZone?.name.orEmpty()

                        // The finish zone is looked up the same way, with the same empty-name
                        // fallback.
                        val finishZone = zones.firstOrNull { it.id == order.finishAddressZoneId.toLong() }
                        val finishAddressZoneName = finishZone?.name.orEmpty()

                        // The raw time from the response is not used directly; it is one input to
                        // the calculation below.
                        val timeToStartAddress = order.timeToStartAddress

                        // Every order in this list is marked neither favourite nor pre-order. The
                        // start-address time combines raw time, distance, order and locale
                        // settings and the stored server time delta; that delta is read from
                        // preferences, so changing it alone triggers no new emission.
                        order.toOrderListOrder(
                            isFavouriteOrder = false,
                            isPreOrder = false,
                            tariffName = tariffName,
                            marketTariffName = marketTariffName,
                            orderMarket = marker,
                            startAddressZoneName = startAddressZoneName,
                            finishAddressZoneName = finishAddressZoneName,
                            timeToStartAddress = calcTimeToStartAddress(
                                timeToStartAddress,
                                order.distanceToStartAddress,
                                orderSetting,
                                localeSettings,
                                appPreference.serverTimeDelta
                            ),
                            orderListOrderAttributes = extAttributes
                        )
                    }
                }
            }
    }

    /**
     * Each emission of the locale settings row is converted to the domain model.
     */
    override fun observeLocaleSettings(): Observable<LocaleSettings> {
        return localeSettingsDao.observeLocaleSettings().map { it.toLocaleSettings() }
    }
}
