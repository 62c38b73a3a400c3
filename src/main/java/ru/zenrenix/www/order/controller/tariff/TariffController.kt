/*
 * Keeps the local order-market and tariff tables in step with the server and mirrors what arrives
 * into the static MarketsStorage and TariffStorage. Version lists from the network are compared
 * with stored rows, stale rows are deleted, and the ids that are new or changed are queued in
 * needTariffs or needMarketTariffs. Tariffs are then fetched one at a time: each response is saved
 * in a transaction, removed from its queue, and the next head of the queue is requested. Queue
 * state is assigned only after observeOn(mainThread), while the database comparison and writes run
 * upstream of that switch.
 */
package ru.zenrenix.www.order.controller.tariff

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import ru.zenrenix.www.Storage.Market.Market
import ru.zenrenix.www.Storage.Market.MarketTariff
import ru.zenrenix.www.Storage.Market.MarketTariffParam
import ru.zenrenix.www.Storage.Market.MarketsStorage
import ru.zenrenix.www.Storage.Tariff.Tariff
import ru.zenrenix.www.Storage.Tariff.TariffStorage
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketTariffParamType
import ru.zenrenix.www.core.data.database.dao.TableVersionDao
import ru.zenrenix.www.core.data.database.dao.order.OrderTariffDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffParamDao
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffParamEntity
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketNetwork
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffVersionsResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffNetwork
import ru.zenrenix.www.core.data.network.ordertariff.TariffResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffVersionResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController
import ru.zenrenix.www.misc.City
import ru.zenrenix.www.misc.TMDriverClasses

class TariffController @Inject constructor(
    private val marketNetwork: OrderMarketNetwork,
    private val tariffNetwork: TariffNetwork,
    private val database: AppDatabase,
    private val marketDao: OrderMarketDao,
    private val tariffDao: OrderTariffDao,
    private val marketTariffDao: OrderMarketTariffDao,
    private val marketTariffParamDao: OrderMarketTariffParamDao,
    private val marketDelegate: OrderMarketDelegate,
    private val tableVersionDao: TableVersionDao
) : BaseSimpleController() {

    /**
     * Remote ids of plain tariffs still to fetch, in request order; the head is the tariff
     * currently requested.
     */
    private var needTariffs: List<Int> = listOf()
    /**
     * Queue of market tariffs still to fetch, as market remote id to tariff ids; entries with
     * empty lists are filtered out after each response, so the first entry always holds a tariff
     * to request.
     */
    var needMarketTariffs: Map<Int, List<Int>> = mapOf()

    override fun onCreate() {
        // Every subscription here is handed to disposeOnDestroy, and each ends on the first error
        // after logging it, so a thrown exception stops that stream until the controller is
        // created again. The two tariff flows form request loops: a versions message starts the
        // loop, and each tariff response triggers the request for the next queued id.
        disposeOnDestroy(
            // Получение версии списка заказных рынков
            marketNetwork.observeOrderMarketsVersion()
                .filter { it > (tableVersionDao.getTableVersion("OrderMarkets") ?: 0) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { marketNetwork.sendGetOrderMarkets() }
                .subscribeBy(onError = LogUtils::e),

            // Получение заказных рынков
            marketNetwork.observeOrderMarkets()
                .filterDefault()
                .doOnNext { marketDelegate.syncOrderMarkets(it) }
                // the legacy order screens and the taximeter read the markets from MarketsStorage
                .doOnNext { MarketsStorage.setMarkets(ArrayList(it.orderMarkets.map { m -> Market().apply { id = m.id; name = m.name } })) }
                .subscribeBy(onError = LogUtils::e),

            // Получение состояния соединения с рынками
            marketNetwork.observeOrderMarketConnect()
                .filterDefault()
                .doOnNext { marketDelegate.updateOrderMarketsConnect(it) }
                .subscribeBy(onError = LogUtils::e),

            // Получение версий списков тарифов
            tariffNetwork.observeTariffVersions()
                .filter { it.isNotEmpty() }
                .map { optTariffVersions ->
                    // Удаление тарифов не участвующих в синхронизации
                    deleteTariffs(optTariffVersions)

                    // Получение тарифов, которые нужно обновить
                    getTariffsToUpdate(optTariffVersions)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { tariffsToUpdate ->
                    // Запоминаем тарифы для синхронизации
                    needTariffs = tariffsToUpdate.map { it.id }

                    // Получение первого тарифа для синхронизации
                    requestFirstTariff(needTariffs)
                }
                .subscribeBy(onError = LogUtils::e),

            // Получение списка тарификации
            tariffNetwork.observeTariff()
                .filter { it.id != 0 }
                .doOnNext { updateTariff(it) }
                // the taximeter reads its tariff scripts from TariffStorage
                .doOnNext { TariffStorage.addTariffInList(Tariff().apply { id = it.id; name = it.name; version = it.version; exec = it.xml }) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Удаление из списка тарифов для синхронизации уже синхронизированный
                    needTariffs = needTariffs.minus(it.id)

                    // Получение следующего тарифа для синхронизации
                    requestFirstTariff(needTariffs)
                }
                .subscribeBy(onError = LogUtils::e),

            // Получение версий списков тарифов по рынкам
            tariffNetwork.observeMarketTariffVersions()
                .filter { it.markets.isNotEmpty() }
                .map { optTariffVersions ->
                    // Удаление тарифов по рынкам не участвующих в синхронизации
                    deleteMarketTariffs(optTariffVersions)

                    // Получение тарифов по рынкам, которые нужно обновить
                    getMarketTariffsToUpdate(optTariffVersions)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { marketTariffsToUpdate ->
                    // Запоминаем тарифы по рынкам для синхронизации
                    needMarketTariffs = marketTariffsToUpdate

                    // Получение первого тарифа по рынку для синхронизации
                    requestFirstMarketTariff(marketTariffsToUpdate)
                }
                .subscribeBy(onError = LogUtils::e),

            // Получение списка тарифа с данным по рынку
            tariffNetwork.observeMarketTariff()
                .filter { it.id != 0 }
                // the taximeter reads a market order's tariff, its parameters and cities from MarketsStorage
                .doOnNext { t -> MarketsStorage.setMarketTariff(MarketTariff().apply {
                    // The network response is copied field by field into the MarketTariff object
                    // that MarketsStorage keeps, before the database row is written.
                    id = t.id; marketId = t.marketId; name = t.name; exec = t.xml
                    // Each response parameter becomes a MarketTariffParam, with the type stored as
                    // its numeric id and the default value as value.
                    t.params.forEach { tariffParams.add(MarketTariffParam().apply { code = it.code; descr = it.description; type = it.type.id; value = it.defaultValue }) }
                    // Cities are copied with their coordinate lists converted to MapPoint entries
                    // in the same order.
                    t.cities.forEach { c -> cities.add(City().apply { id = c.id; name = c.name
                        c.coordinates.forEach { points.add(TMDriverClasses.MapPoint().apply { lat = it.latitude; lon = it.longitude }) } }) }
                }) }
                .switchMap { tariffResponse ->
                    // Ожидание обновления информации о рынке
                    marketDao.observeOrderMarket(tariffResponse.marketId)
                        .filter { it.isPresent }
                        .map { it.get() }
                        .take(1)
                        // Сохранение обновленной информации о тарифе и его параметрах
                        .doOnNext { updateMarketTariff(it.id, tariffResponse) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // Удаление из списка тарифов по рынкам уже синхронизированного
                            needMarketTariffs = needMarketTariffs
                                .mapValues { (marketId, tariffs) ->
                                    if (marketId == tariffResponse.marketId) tariffs - tariffResponse.id else tariffs
                                }
                                .filterValues { tariffs -> tariffs.isNotEmpty() }

                            // Получение следующего тарифа по рынку для синхронизации
                            requestFirstMarketTariff(needMarketTariffs)
                        }
                }
                .subscribeBy(onError = LogUtils::e)
        )
    }

    /**
     * Requests only the head of the queue; on an empty list nothing is sent, which ends the loop.
     */
    private fun requestFirstTariff(tariffs: List<Int>) {
        tariffs.firstOrNull()?.let { tariffNetwork.requestTariff(it) }
    }

    /**
     * Takes the first market entry and its first tariff id, so markets are worked through in map
     * iteration order; an empty map sends nothing.
     */
    private fun requestFirstMarketTariff(mapTariffs: Map<Int, List<Int>>) {
        mapTariffs.entries.firstOrNull()?.let { entry ->
            entry.value.firstOrNull()?.let {
                tariffNetwork.requestMarketTariff(entry.key, it)
            }
        }
    }

    // Получение списка тарифов, которые нужно обновить
    private fun getTariffsToUpdate(tariffVersions: List<TariffVersionResponse>): List<TariffVersionResponse> {
        // Read once and compared in memory; a tariff counts as new when no local row has its
        // remote id, and as changed when a row has it with another version.
        val localTariffs = tariffDao.getTariffs()

        // Получение новых тарифов
        val newTariffs = tariffVersions.filter { newTariff ->
            localTariffs.firstOrNull { it.remoteId == newTariff.id } == null
        }

        // Получение тарифов, которые поменяли версию
        val changedTariffs = tariffVersions.filter { newTariff ->
            localTariffs.firstOrNull { it.remoteId == newTariff.id && it.version != newTariff.version } != null
        }

        // The two filters exclude each other, so an id appears at most once per input entry, new
        // ones first. Example: local {1:v1, 2:v2}, remote [1:v1, 2:v3, 4:v1] gives [4, 2].
        return newTariffs + changedTariffs
    }

    // Получение списка тарифов по рынкам, которые нужно обновить
    private fun getMarketTariffsToUpdate(tariffVersions: MarketTariffVersionsResponse): Map<Int, List<Int>> {
        // Local rows carry the market's remote id next to the market tariff entity, so a tariff is
        // matched by the pair of market id and tariff id.
        val localMarketTariffs = marketTariffDao.getMarketTariffs()
        val tariffsToUpdate = mutableMapOf<Int, List<Int>>()

        // A remote tariff is queued when no local row has the same pair, or a row with that pair
        // has another version.
        tariffVersions.markets.forEach { marketTariffVersionsResponse ->
            // Получение новых тарифов по рынку и тарифов по рынку, которые поменяли версию
            val marketTariffsToUpdate = marketTariffVersionsResponse.tariffs.filter { newTariff ->
                localMarketTariffs.none {
                    it.marketRemoteId == marketTariffVersionsResponse.marketId && it.marketTariff.remoteId == newTariff.tariffId
                } || localMarketTariffs.any {
                    it.marketRemoteId == marketTariffVersionsResponse.marketId && it.marketTariff.remoteId == newTariff.tariffId &&
                        it.marketTariff.version != newTariff.tariffVersion
                }
            }

            // Markets with nothing to fetch get no entry, which keeps every list in the returned
            // map non-empty, as requestFirstMarketTariff expects.
            if (marketTariffsToUpdate.isNotEmpty()) {
                tariffsToUpdate[marketTariffVersionsResponse.marketId] = marketTariffsToUpdate
                    .map { it.tariffId }
            }
        }

        // Example: remote market 5 with tariffs 1:v2 and 2:v1, local holding (5,1):v1 and
        // (5,2):v1, gives {5: [1]}.
        return tariffsToUpdate
    }

    // Удаление несуществующих тарифов
    private fun deleteTariffs(tariffVersions: List<TariffVersionResponse>) {
        // Runs inside one transaction so the read and the delete see the same rows. An empty
        // version list never reaches here, because the stream filters it out first, so the table
        // is not wiped by an empty message.
        database.runInTransaction {
            val localTariffs = tariffDao.getTariffs()
            val tariffsToDelete = localTariffs.filter { localTariff ->
                tariffVersions.none { it.id == localTariff.remoteId }
            }
            if (tariffsToDelete.isNotEmpty()) {
                // Deletes every local tariff whose remote id is absent from the server list.
                tariffDao.delete(tariffsToDelete)
            }
        }
    }

    // Обновление или вставка нового тарифа
    private fun updateTariff(tariffResponse: TariffResponse) {
        database.runInTransaction {
            // getTariff is given the remote id; when a row exists the new entity takes over that
            // row's own primary key, so the update replaces it in place.
            tariffDao.getTariff(tariffResponse.id)?.apply {
                // Inside apply, id is the stored row's key, not the response id.
                tariffDao.update(toTariffEntity(tariffResponse).copy(id = id))
            } ?: tariffDao.insert(toTariffEntity(tariffResponse))
        }
    }

    // Удаление несуществующих тарифов по рынкам
    private fun deleteMarketTariffs(tariffVersions: MarketTariffVersionsResponse) {
        // Same transaction pattern as deleteTariffs; a message with no markets is filtered out
        // before this is called.
        database.runInTransaction {
            val localMarketTariffs = marketTariffDao.getMarketTariffs()
            // A local row is kept only when the server still lists that tariff under the same
            // market; moving a tariff to another market therefore deletes the old row.
            val marketTariffsToDelete = localMarketTariffs.filter { localTariffsByMarket ->
                tariffVersions.markets.none { newTariffsByMarket ->
                    newTariffsByMarket.marketId == localTariffsByMarket.marketRemoteId && newTariffsByMarket.tariffs.any { it.tariffId == localTariffsByMarket.marketTariff.remoteId }
                }
            }.map { it.marketTariff }.distinct()

            // distinct above drops repeats of the same market tariff entity so each is passed to
            // delete once.
            if (marketTariffsToDelete.isNotEmpty()) {
                marketTariffDao.delete(marketTariffsToDelete)
            }
        }
    }

    // Обновление или вставка нового тарифа по рынку
    private fun updateMarketTariff(marketId: Long, tariffResponse: MarketTariffResponse) {
        // marketId is the local market row's key, taken once that market is present in the
        // database; the lookup below uses the remote market and tariff ids from the response.
        database.runInTransaction {
            val marketTariff = marketTariffDao.getMarketTariff(tariffResponse.marketId, tariffResponse.id)
            val tariffByMarketId = if (marketTariff != null) {
                // An existing row is overwritten with fresh data but keeps its key, so its
                // parameters stay linked to it.
                marketTariffDao.update(toOrderMarketTariffEntity(tariffResponse, marketId).copy(id = marketTariff.id))
                marketTariff.id
            } else {
                val insertId = marketTariffDao.insert(toOrderMarketTariffEntity(tariffResponse, marketId))
                insertId
            }

            // Parameters are synced only when a row key is known, matched by code: codes gone from
            // the response are deleted, codes whose description, default value or type changed are
            // updated, and unseen codes are inserted.
            tariffByMarketId?.also { marketTariffId ->
                // Обновление параметров текущего тарифа
                val localMarketTariffParams = marketTariffParamDao.getTariffParams(marketTariffId)
                // Удаление не существующих параметров тарифа
                val paramsToDelete = localMarketTariffParams.filter { localTariffParam ->
                    tariffResponse.params.none { newTariffParam -> newTariffParam.code == localTariffParam.code }
                }
                if (paramsToDelete.isNotEmpty()) {
                    marketTariffParamDao.delete(paramsToDelete)
                }
                // Обновление измененных параметров тарифа
                val paramsToChanged = mutableListOf<OrderMarketTariffParamEntity>()
                // The type is compared by enum name; valueOf throws IllegalArgumentException for a
                // name the database enum lacks, and that error ends the market tariff stream
                // through onError.
                localMarketTariffParams.forEach { localTariffParam ->
                    tariffResponse.params.firstOrNull { newTariffParam ->
                        localTariffParam.code == newTariffParam.code
                                && (localTariffParam.description != newTariffParam.description
                                || localTariffParam.defaultValue != newTariffParam.defaultValue
                                || localTariffParam.type != DBOrderMarketTariffParamType.valueOf(newTariffParam.type.name)
                                )
                    }?.run {
                        // The copy keeps the local key and code, so update touches the existing
                        // row. Example: local code A with default 10, response A with default 20,
                        // gives one update.
                        paramsToChanged.add(
                            localTariffParam.copy(
                                type = DBOrderMarketTariffParamType.valueOf(this.type.name),
                                description = this.description,
                                defaultValue = this.defaultValue,
                            )
                        )
                    }
                }
                if (paramsToChanged.isNotEmpty()) {
                    marketTariffParamDao.update(paramsToChanged)
                }
                // Добавление новых параметров тарифа
                val paramsToInsert = tariffResponse.params.filter { newTariffParam ->
                    localMarketTariffParams.none { localTariffParam -> localTariffParam.code == newTariffParam.code }
                }.map {
                    // New parameters are linked to the market tariff row just updated or inserted.
                    toOrderMarketTariffParamEntity(it, marketTariffId)
                }
                if (paramsToInsert.isNotEmpty()) {
                    marketTariffParamDao.insert(paramsToInsert)
                }
            }
        }
    }
}
