/*
 * Mirrors the server's order-market list into the local table and stores connection flags.
 * syncOrderMarkets reads local rows once, deletes rows missing from the response, updates matched
 * rows and inserts new ones, matching server id to remoteId, then records the response version.
 * updateOrderMarketsConnect rewrites every row's connect flag from a map.
 */
package ru.zenrenix.www.order.controller.tariff

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.TableVersionDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketDao
import ru.zenrenix.www.core.data.database.entity.TableVersionEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketResponse
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketsResponse

class OrderMarketDelegate @Inject constructor(
    private val marketDao: OrderMarketDao,
    private val tableVersionDao: TableVersionDao
) {
    fun syncOrderMarkets(response: OrderMarketsResponse) {
        val currentMarkets = marketDao.getOrderMarkets()

        val marketsToDelete = currentMarkets.filterNot {
            response.orderMarkets.any { m -> it.remoteId == m.id }
        }

        if (marketsToDelete.isNotEmpty())
            marketDao.delete(marketsToDelete)

        val marketsToUpdate = mutableListOf<OrderMarketEntity>()
        response.orderMarkets.forEach { m ->
            currentMarkets.find { it.remoteId == m.id }?.let {
                // Keeps the local primary key so the update targets the existing row.
                val orderMarketEntity = m.toOrderMarketEntity().copy(
                    id = it.id
                )
                marketsToUpdate.add(orderMarketEntity)
            }
        }

        if (marketsToUpdate.isNotEmpty())
            marketDao.update(marketsToUpdate)

        // Computed against the snapshot read at the start, so the deletes above do not affect it.
        val marketsToInsert = response.orderMarkets.filterNot { m ->
            currentMarkets.any { m.id == it.remoteId }
        }.map {
            it.toOrderMarketEntity()
        }
        if (marketsToInsert.isNotEmpty())
            marketDao.insert(marketsToInsert)

        val tableVersionEntity = TableVersionEntity(
            tableName = "OrderMarkets",
            version = response.version
        )

        // Written after all row changes, under the table name OrderMarkets.
        tableVersionDao.insert(tableVersionEntity)
    }

    fun updateOrderMarketsConnect(map: Map<Int, Boolean>) {
        val currentMarkets = marketDao.getOrderMarkets()

        val marketsToUpdate = mutableListOf<OrderMarketEntity>()
        currentMarkets.forEach { m ->
            val connect = map[m.remoteId]
            marketsToUpdate.add(
                m.copy(
                    connect = connect ?: false
                )
            )
        }

        if (marketsToUpdate.isNotEmpty())
            marketDao.update(marketsToUpdate)
    }
}
