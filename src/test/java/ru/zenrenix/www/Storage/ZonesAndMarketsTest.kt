package ru.zenrenix.www.Storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.zenrenix.www.Storage.Market.MarketTariff
import ru.zenrenix.www.Storage.Market.MarketTariffParam
import ru.zenrenix.www.Storage.Market.MarketsStorage
import ru.zenrenix.www.Storage.Zone.Zone
import ru.zenrenix.www.Storage.Zone.Zones
import ru.zenrenix.www.core.domain.location.LatLng

/** The taximeter's zone lookup and the market tariff an order fills in. */
class ZonesAndMarketsTest {

    @Test
    fun pointIsInTheZoneWhosePolygonHoldsIt() {
        val zones = Zones().apply {
            add(Zone(1, "Центр", 50f, 30f, 10f, listOf(LatLng(55.0, 37.0), LatLng(55.0, 38.0), LatLng(56.0, 38.0), LatLng(56.0, 37.0))))
            add(Zone(2, "Север", 80f, 40f, 10f, listOf(LatLng(56.0, 37.0), LatLng(56.0, 38.0), LatLng(57.0, 38.0), LatLng(57.0, 37.0))))
        }
        assertEquals(1, zones.getByCoords(55.5, 37.5).id)
        assertEquals(2, zones.getByCoords(56.5, 37.2).id)
        assertNull(zones.getByCoords(58.0, 37.5))
        assertNull(zones.getByCoords(null, 37.5))
    }

    @Test
    fun orderParamsOverrideTheTariffDefaults() {
        MarketsStorage.clearMarketData()
        MarketsStorage.setMarketTariff(MarketTariff().apply {
            id = 3
            marketId = 2
            name = "Эконом"
            tariffParams.add(MarketTariffParam().apply { code = "MIN"; value = "100" })
            tariffParams.add(MarketTariffParam().apply { code = "KM"; value = "20" })
        })

        val tariff = MarketsStorage.parseMarketTariffParamsValues(2, 3, "KM=25;OTHER=1")!!
        assertEquals(listOf("100", "25"), tariff.tariffParams.map { it.value })
        assertEquals("20", MarketsStorage.getMarketTariff(2, 3).tariffParams[1].value)
        assertNull(MarketsStorage.parseMarketTariffParamsValues(2, 4, ""))
    }
}
