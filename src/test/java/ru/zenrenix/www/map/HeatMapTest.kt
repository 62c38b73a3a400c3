/*
 * Covers the heat map at three depths. The first test starts a Python server process on a free
 * port and connects the shared Network singleton to it. It fills an in-memory Room database
 * through ZonesController, then reads heat through the use cases. The second test feeds hand-built
 * byte buffers straight into ZoneNetworkImpl. The third uses an in-test ZoneDao backed by a
 * BehaviorSubject, so zone borders can change while heat stays put. Network is a process-wide
 * instance, so @After stops it, along with any server process a test started.
 */
package ru.zenrenix.www.map

import androidx.room.Room
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.net.ServerSocket
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.Storage.Zone.ZonesStorage
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.network.MapNetworkImpl
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.data.network.ZoneNetworkImpl
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettingsUseCase
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZonesUseCase
import ru.zenrenix.www.map.core.data.HeatMapRepositoryImpl
import ru.zenrenix.www.service.ZonesController
import ru.zenrenix.www.utils.Utils

/**
 * The heat map of demand: the server names zones and their heat, the zone table (filled from the
 * server's zones) gives their borders, and only zones with a border are drawn. The zone paths'
 * table holds the server's latest list.
 */
@RunWith(RobolectricTestRunner::class)
class HeatMapTest {

    private val app = RuntimeEnvironment.getApplication()
    private val network = Network.getInstance()
    /**
     * Stays null in the tests that start no server process, and destroy is then skipped.
     */
    private var server: Process? = null

    @After
    fun close() {
        network.stopNetwork()
        server?.destroy()
    }

    /**
     * Returns without failing after 15 seconds; the assertions that follow report a missed
     * condition.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // the zones keeper takes the server's zones on the main thread
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun theServersHeatIsDrawnOnItsZonesOnceSubscribed() {
        // Binding port 0 picks a free port, which is released at once so the script can bind it.
        val port = ServerSocket(0).use { it.localPort }
        // Reading one line blocks until the script prints its first line; the test takes that as
        // the server being up before connecting.
        server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
            .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
        // Main-thread queries are allowed because the assertions and waitFor read the tables from
        // the test thread.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val provider = EntryPointAccessors.fromApplication(app, NetworkProvider::class.java)
        // the service's zones keeper, as TMService runs it
        ZonesController(provider.zoneNetwork(), ZonesStorage(), db.getZoneDao(), db.getZonePathDao()).onCreate()
        val repository = HeatMapRepositoryImpl(provider.mapNetwork(), db.getZoneDao())
        // Connects to the local server with login "101" and the hash of the password, not the
        // password itself.
        network.setConnectParams(
            NetworkConnectSettings(address1 = NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345"))
        )
        network.startNetwork()
        network.resetConnection()

        val settings = HeatMapSettingsUseCase(repository).observe().test()
        val heatMap = HeatMapZonesUseCase(repository)
        val heat = heatMap.observe().test()
        // Heat is asked for only once the server's settings enable the heat map.
        waitFor { settings.values().lastOrNull()?.isHeatMapEnabled == true }
        heatMap.subscribe()
        waitFor { heat.values().lastOrNull()?.size == 2 }
        val drawn = heat.values().last()

        // Zone order and heat follow the server's list: 80 for the first zone and 30 for the
        // second.
        assertEquals(listOf(80, 30), drawn.map { it.heatValue })
        // the border as the server's floats give it
        assertEquals(listOf(55.74 to 37.60, 55.76 to 37.60, 55.76 to 37.64, 55.74 to 37.64),
            drawn[0].points.map { Math.round(it.latitude * 100) / 100.0 to Math.round(it.longitude * 100) / 100.0 })
        db.close()
    }

    @Test
    fun aShorterZonePathListReplacesTheStoredOne() {
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val zoneNetwork = ZoneNetworkImpl(network)
        ZonesController(zoneNetwork, ZonesStorage(), db.getZoneDao(), db.getZonePathDao()).onCreate()
        // a loaded path list of the given size: version, loaded flag, count, per path from, to, time and cost
        val paths = { count: Int -> ByteBuffer.allocate(9 + 16 * count).putInt(2).put(1).putInt(count)
            .apply { repeat(count) { putInt(1).putInt(it + 2).putInt(60).putFloat(100f) } }.array() }
        // blockingFirst takes the table's current contents as a single list.
        val stored = { db.getZonePathDao().observeAllZonePaths().blockingFirst().map { it.toZone } }

        zoneNetwork.receiveZonePaths(paths(3))
        waitFor { stored().size == 3 }
        // After the three-path list, this one-path list must leave only id 2; rows 3 and 4 go, not
        // just get overwritten.
        zoneNetwork.receiveZonePaths(paths(1))
        waitFor { stored().size == 1 }

        assertEquals(listOf(2), stored())
        db.close()
    }

    @Test
    fun aZoneWithoutBorderIsDrawnOnceTheZoneTableGivesOne() {
        // A BehaviorSubject replays the current zone list to new subscribers and pushes later
        // lists to them, as a Room observable would.
        val zones = BehaviorSubject.createDefault(listOf(ZoneEntity(2, "Север", cityId = 1, coordinates = null, version = 1)))
        val zoneDao = object : ZoneDao {
            override fun observeZones(): Observable<List<ZoneEntity>> = zones
            override fun selectAllZones(): List<ZoneEntity> = zones.value.orEmpty()
            // Writes are ignored; only the observed list matters to the heat map.
            override fun insert(entity: ZoneEntity) = 0L
            override fun insertWithReplace(entity: ZoneEntity) = 0L
            override fun insertList(list: List<ZoneEntity>) = emptyList<Long>()
            override fun delete(entity: ZoneEntity) = Unit
            override fun deleteList(list: List<ZoneEntity>) = Unit
            override fun update(entity: ZoneEntity) = Unit
            override fun updateList(list: List<ZoneEntity>) = Unit
        }
        val mapNetwork = MapNetworkImpl(network)
        val drawn = HeatMapZonesUseCase(HeatMapRepositoryImpl(mapNetwork, zoneDao)).observe().test()
        // zone 2 without a border, zone 3 not in the table
        mapNetwork.receiveHeatMapZones(ByteBuffer.allocate(20).putInt(2).putInt(2).putInt(40).putInt(3).putInt(10).array())
        // Nothing is drawn: zone 2 has no coordinates, and zone 3 has no row at all.
        assertEquals(emptyList<HeatMapZone>(), drawn.values().last())

        // Only the zone list changes here; no new heat message arrives, so the drawn list comes
        // from the earlier heat joined with this border.
        zones.onNext(listOf(ZoneEntity(2, "Север", cityId = 1, coordinates = """[{"lat":56.0,"lon":38.0}]""", version = 2)))

        // The border's JSON lat and lon pairs become LatLng points, and the heat of 40 is carried
        // over.
        assertEquals(listOf(HeatMapZone(listOf(LatLng(56.0, 38.0)), 40)), drawn.values().last())
    }
}
