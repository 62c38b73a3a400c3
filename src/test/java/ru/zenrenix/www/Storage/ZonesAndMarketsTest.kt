package ru.zenrenix.www.Storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.Storage.Market.MarketsStorage
import ru.zenrenix.www.Storage.OrderBundle.OrderBundleStorage
import ru.zenrenix.www.Storage.Zone.Zone
import ru.zenrenix.www.Storage.Zone.Zones
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.domain.location.LatLng

/** The taximeter's zone lookup, the server's market tariff an order fills in and the bundle type names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class ZonesAndMarketsTest {

    @Test
    fun pointIsInTheZoneWhosePolygonHoldsIt() {
        val zones = Zones().apply {
            // The two zones are one-degree squares that share the edge at latitude 56.
            add(Zone(1, "Центр", 50f, 30f, 10f, listOf(LatLng(55.0, 37.0), LatLng(55.0, 38.0), LatLng(56.0, 38.0), LatLng(56.0, 37.0))))
            add(Zone(2, "Север", 80f, 40f, 10f, listOf(LatLng(56.0, 37.0), LatLng(56.0, 38.0), LatLng(57.0, 38.0), LatLng(57.0, 37.0))))
        }
        assertEquals(1, zones.getByCoords(55.5, 37.5).id)
        assertEquals(2, zones.getByCoords(56.5, 37.2).id)
        // Latitude 58 lies outside both squares, so no zone is found.
        assertNull(zones.getByCoords(58.0, 37.5))
        // A null latitude gives null rather than throwing.
        assertNull(zones.getByCoords(null, 37.5))
    }

    @Test
    fun orderParamsOverrideTheDefaultsOfTheServersMarketTariff() {
        val session = ServerSession()
        val service = session.startService()
        try {
            session.logIn()
            // Both the tariff and its market arrive asynchronously, so the test waits for both.
            session.waitFor { MarketsStorage.getMarketTariff(2, 3) != null && MarketsStorage.getMarketById(2) != null }
            val tariff = MarketsStorage.parseMarketTariffParamsValues(2, 3, "KM=25;OTHER=1")!!
            // KM=25 replaces the second parameter's default. OTHER matches no parameter, and the
            // list keeps its two entries.
            assertEquals(listOf("100", "25"), tariff.tariffParams.map { it.value })
            // The stored tariff still holds its default of 20, so parsing changes only the tariff
            // it returns.
            assertEquals("20", MarketsStorage.getMarketTariff(2, 3).tariffParams[1].value)
            assertEquals("Москва", tariff.cities.single().name)
            assertEquals("Биржа заказов", MarketsStorage.getMarketById(2).name)
            // Market 2 has no tariff 4, so parsing yields null.
            assertNull(MarketsStorage.parseMarketTariffParamsValues(2, 4, ""))
        } finally {
            service.destroy()
            session.stop()
        }
    }

    @Test
    fun bundleTypeNamesComeWithTheLogin() {
        val session = ServerSession()
        val service = session.startService()
        try {
            session.logIn()
            session.waitFor { OrderBundleStorage.getNameById(2).isNotEmpty() }
            assertEquals("Манипулятор", OrderBundleStorage.getNameById(2))
            // An unknown bundle id gives an empty name, not null.
            assertEquals("", OrderBundleStorage.getNameById(7))
        } finally {
            service.destroy()
            session.stop()
        }
    }
}
