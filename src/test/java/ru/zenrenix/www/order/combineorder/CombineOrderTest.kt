/*
 * Runs the whole app through OrderShift, starting a shift whose server order list holds combined
 * order 7001 with parts 7101 and 7102. The order is then worked through CombineOrderFragment's
 * pager and slider buttons. The GPS provider is enabled through the LocationManager shadow and a
 * fix is simulated so the arrival step can proceed. The host and slider lambdas look the views up
 * again on every call, because waitFor polls them while the screens change.
 */
package ru.zenrenix.www.order.combineorder

import android.location.Location
import android.location.LocationManager
import androidx.viewpager2.widget.ViewPager2
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.combineorder.presentation.CombineOrderFragment
import ru.zenrenix.www.tap

/** From the app's start: the server offers a combined order of two parts, shown with its parts, and the driver works them. */
@RunWith(RobolectricTestRunner::class)
class CombineOrderTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    private val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    @Test
    fun aCombinedOrderIsShownWithItsPartsAndWorked() {
        // Enabled before the shift starts, so the later simulated fix comes from an enabled
        // provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shift.startShift {
            put("orders", JSONArray().put(JSONObject().put("id", 7001).put("parkingId", 1).put("start", "Вокзал").put("finish", "Аэропорт")
                .put("cost", 900.0).put("client", "Группа").put("parts", JSONArray()
                    .put(JSONObject().put("id", 7101).put("start", "Вокзал").put("finish", "ул. Ленина, 1"))
                    .put(JSONObject().put("id", 7102).put("start", "пр. Мира, 10").put("finish", "Аэропорт")))))
        }
        val host = { shift.screens<CombineOrderFragment>().singleOrNull() }
        // Waits until the host is visible and the second part's destination label has rendered;
        // the labels number the parts as Заказ №1 and №2.
        shift.driver.waitFor { host()?.view?.isShown == true && "Назначение\n(Заказ №2)" in shift.texts() }
        assertTrue(shift.texts().toString(), shift.texts().containsAll(listOf("Подача\n(Заказ №1)", "Назначение\n(Заказ №2)")))

        // the whole order is taken, then its first part is worked: the driver is at its start
        val slider = { host()?.childFragmentManager?.fragments?.mapNotNull { it.view?.findViewById<SliderButtonView>(R.id.button_slider) }?.firstOrNull { it.isShown } }
        slider()!!.tap()
        // The title leaving "Принять" shows that accepting the whole order went through.
        shift.driver.waitFor { slider()?.title?.toString() != "Принять" }
        // Moves the pager to item 1, whose slider is the one worked next.
        host()!!.requireView().findViewById<ViewPager2>(R.id.combine_order_pager).currentItem = 1
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // The fix is stamped with the current time and 5 m accuracy.
            latitude = 55.7764; longitude = 37.6552; time = System.currentTimeMillis(); accuracy = 5f
        })
        // Waits for the title and for enabled together: tapping a disabled slider would not
        // advance the order.
        shift.driver.waitFor { slider()?.title?.toString() == "Я на месте" && slider()?.isEnabled == true }
        assertEquals(shift.texts().toString(), "Я на месте", slider()?.title?.toString())
        slider()!!.tap()
        shift.driver.waitFor { slider()?.title?.toString() == "Клиент в машине" }
        assertEquals(shift.texts().toString(), "Клиент в машине", slider()?.title?.toString())
    }
}
