/*
 * Feeds OrderMarketDelegate two successive market lists against an in-memory database. It then
 * checks which rows remain, their names and connect flags, that a kept market keeps its local row,
 * and the stored table version.
 */
package ru.zenrenix.www.order.controller

import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.network.order.OrderMarketTypeResponse
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketResponse
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketsResponse
import ru.zenrenix.www.order.controller.tariff.OrderMarketDelegate

/** The tariff sync keeps the order markets as the server lists them, and which of them are connected. */
@RunWith(RobolectricTestRunner::class)
class OrderMarketSyncTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun aNewListDropsUpdatesAndAddsMarketsAndOnlyListedMarketsStayConnected() {
        val markets = OrderMarketDelegate(db.getOrderMarketDao(), db.getTableVersionDao())
        // Version 1 lists remote markets 1 and 2.
        markets.syncOrderMarkets(OrderMarketsResponse(1, listOf(
            OrderMarketResponse(1, "Рынок 1", OrderMarketTypeResponse.UNKNOWN), OrderMarketResponse(2, "Яндекс", OrderMarketTypeResponse.YANDEX))))
        // Local row id of remote market 2, kept to prove the next sync updates it in place.
        val yandexRow = db.getOrderMarketDao().getOrderMarkets().first { it.remoteId == 2 }.id

        // Version 2 drops 1, renames 2 and adds 3.
        markets.syncOrderMarkets(OrderMarketsResponse(2, listOf(
            OrderMarketResponse(2, "Яндекс Go", OrderMarketTypeResponse.YANDEX), OrderMarketResponse(3, "ОЕС", OrderMarketTypeResponse.OEC))))
        // Only 3 is named in the connect map, so 2 ends up with connect false.
        markets.updateOrderMarketsConnect(mapOf(3 to true))

        assertEquals(
            listOf(Triple(2, "Яндекс Go", false), Triple(3, "ОЕС", true)),
            db.getOrderMarketDao().getOrderMarkets().sortedBy { it.remoteId }.map { Triple(it.remoteId, it.name, it.connect) }
        )
        // An unchanged local id means the row was updated, not deleted and inserted again.
        assertEquals(yandexRow, db.getOrderMarketDao().getOrderMarkets().first { it.remoteId == 2 }.id)
        // The version stored for "OrderMarkets" is the last list's number.
        assertEquals(2, db.getTableVersionDao().getTableVersion("OrderMarkets"))
    }
}
