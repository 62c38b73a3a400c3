package ru.zenrenix.www.order.regularorder

import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment

/**
 * From the app's start: the order the server offers at the shift's start brings its route points (ORDER_ROUTE,
 * data.json's "route"), so its menu offers "Маршрут" to a driver who chose a navigator.
 */
@RunWith(RobolectricTestRunner::class)
class OrderRouteTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theOfferedOrdersMenuOffersItsRoute() {
        // the driver chose a navigator (the settings' "routeApp", Google Maps; none by default)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("routeApp", "5").commit()
        shift.startShift()
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() && "Принять" in shift.texts() }
        shift.driver.waitFor { "Маршрут" in shift.texts() }
        assertTrue(shift.texts().toString(), "Маршрут" in shift.texts())
    }
}
