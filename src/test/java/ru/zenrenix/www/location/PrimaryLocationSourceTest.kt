package ru.zenrenix.www.location

import android.location.Location
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.location.GeoSatellite
import ru.zenrenix.www.location.provider.LocationProvider
import ru.zenrenix.www.location.provider.LocationProviderListener

/** GPS fixes reach the app with their satellites; 30 s without a fix count as a lost location. */
@RunWith(RobolectricTestRunner::class)
class PrimaryLocationSourceTest {

    private val scheduler = TestScheduler().also { scheduler -> RxJavaPlugins.setComputationSchedulerHandler { scheduler } }

    /**
     * Keeps the listener that connect hands in, so the test can play provider callbacks itself.
     * isConnected is true from connect until disconnect.
     */
    private val provider = object : LocationProvider {
        var listener: LocationProviderListener? = null
        override fun connect(locationProviderListener: LocationProviderListener) { listener = locationProviderListener }
        override fun disconnect() { listener = null }
        override fun isConnected() = listener != null
        override fun getLastLocation(): Location? = null
    }

    /**
     * The same object is passed as both providers, so whichever one the source uses receives the
     * callbacks.
     */
    private val source = PrimaryLocationSource(
        RuntimeEnvironment.getApplication(), provider, provider, GoogleApiAvailability.getInstance()
    )

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun fixesArriveWithSatellitesAndTheirSilenceLosesTheLocation() {
        val locations = source.observeLocation().test()
        val status = source.observeLocationStatus().test()
        source.connect()

        // The satellites come before the fix, so the fix delivered next carries both of them.
        provider.listener!!.onSatellitesChanged(listOf(GeoSatellite(5, 31f), GeoSatellite(9, 28f)))
        provider.listener!!.onLocationChanged(Location("gps").apply { latitude = 55.75; longitude = 37.61; speed = 8f })

        assertEquals(55.75, locations.values().single().latitude, 0.0)
        assertEquals(2, locations.values().single().satellites.size)
        assertTrue(source.lastStatus)

        // Between fixes, 29 virtual seconds leave the location held; one more second reaches 30
        // and loses it.
        scheduler.advanceTimeBy(29, TimeUnit.SECONDS)
        assertTrue(source.lastStatus)
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        assertFalse(source.lastStatus)
        // The first false is emitted on subscription, before connect. True follows the fix, and
        // false follows the 30-second silence.
        status.assertValues(false, true, false)
    }

    @Test
    fun disconnectingStopsTheProvider() {
        // Connect is followed straight by disconnect, with no fix between them.
        source.connect()
        source.disconnect()
        assertFalse(provider.isConnected())
        assertFalse(source.lastStatus)
    }
}
