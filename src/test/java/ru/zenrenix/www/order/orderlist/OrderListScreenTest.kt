package ru.zenrenix.www.order.orderlist

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap
import ru.zenrenix.www.ui.CrewsListAct
import ru.zenrenix.www.ui.fragments.ParkFragment
import ru.zenrenix.www.ui.fragments.ParkOrdersFragment
import ru.zenrenix.www.view
import ru.zenrenix.www.views

/**
 * From the app's start: on a shift the free orders that the server lists are shown (an exchange's order with its sign), and a card
 * opens its order; the exchange's order taken shows its market tariff and is charged by it. With an order taken, the free
 * orders' panel shows the parkings and a parking's crews until the driver leaves them.
 */
@RunWith(RobolectricTestRunner::class)
class OrderListScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun freeOrdersOfAShiftAreListedAndACardOpensItsOrder() {
        shift.startShift()
        // the server offers the driver his first order, shown over the list: the driver steps back to the list
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() }
        shift.main.onBackPressedDispatcher.onBackPressed()
        val list = { shift.main.findViewById<RecyclerView>(R.id.recycler_view) }
        shift.driver.waitFor { list()?.isShown == true && (list().adapter?.itemCount ?: 0) > 1 }
        assertTrue(shift.texts().toString(), shift.texts().containsAll(listOf("ул. Ленина, 1", "ул. Гагарина, 5")))
        // with the offered order, the others go into the queue
        assertEquals("В очередь", list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.widget.TextView>(R.id.button_accent).text.toString())
        // 5002 is paid by bank card: its card shows the card's sign
        val payType = list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.image_pay_type)
        assertTrue(payType.isShown)
        assertEquals(R.drawable.ic_bank_card_2, shadowOf(payType.drawable).createdFromResId)

        list().findViewHolderForAdapterPosition(1)!!.itemView.tap()
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() && shift.texts().any { it.contains("5002") } }
        assertEquals(5002, shift.screens<RegularOrderFragment>().single().requireArguments().getInt("ARGUMENT_ORDER_ID"))
    }

    @Test
    fun aMarketOrdersCardShowsTheExchangesSign() {
        shift.startShift()
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() }
        shift.main.onBackPressedDispatcher.onBackPressed()
        val list = { shift.main.findViewById<RecyclerView>(R.id.recycler_view) }
        shift.driver.waitFor { list()?.isShown == true && (list().adapter?.itemCount ?: 0) > 2 }
        // 5003, the last card, came from the server's order exchange
        list().scrollToPosition(2)
        val card = { list().findViewHolderForAdapterPosition(2)?.itemView }
        shift.driver.waitFor { (card()?.findViewById<ChipGroup>(R.id.chip_group)?.childCount ?: 0) > 0 }
        assertTrue(shift.texts(card()!!).contains("Аэропорт"))
        val chip = card()!!.findViewById<ChipGroup>(R.id.chip_group).getChildAt(0) as Chip
        assertTrue(chip.isShown)
        assertEquals(R.drawable.ic_oec, shadowOf(chip.chipIcon).createdFromResId)
    }

    @Test
    fun aTakenMarketOrderShowsItsMarketTariff() {
        // 5003 (market 2, its tariff 3 "Эконом") is the only free order, offered at the shift's start
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shift.startShift { put("orders", JSONArray(listOf(getJSONArray("orders")[2]))) }
        val slider = { shift.screens<RegularOrderFragment>().singleOrNull()?.view?.findViewById<SliderButtonView>(R.id.button_slider) }
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" }
        slider()!!.tap()
        // the order's card shows the market tariff's row
        shift.driver.waitFor { slider()?.title?.toString() == "Выезд к клиенту" && "Эконом" in shift.texts() }
        assertTrue(shift.texts().toString(), "Эконом" in shift.texts())
        // the driver goes through the order's steps (a GPS fix lets him say he is there): the taximeter charges
        // by the market tariff, which the reset at the pickup address loaded from MarketsStorage (the stand-in gives it
        // the script of its tariff 1: 150 to board)
        val step = { next: String -> slider()!!.tap(); shift.driver.waitFor { slider()?.title?.toString() == next && slider()!!.isEnabled } }
        step("Я на месте")
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7512; longitude = 37.6184; time = System.currentTimeMillis(); accuracy = 5f
        })
        shift.driver.waitFor { slider()!!.isEnabled }
        step("Клиент в машине")
        val bill = { Core.getTaximeterData().let { it.orderData.id to it.sumStr } }
        shift.driver.waitFor { bill() == (5003 to "150") }
        assertEquals(5003 to "150", bill())
    }

    @Test
    fun withAnOrderTakenTheFreePanelsParkingsShowTheirCrewsUntilLeft() {
        shift.startShift()
        val main = shift.main as MainActivity
        // the shift's start message closed, as the driver closes it, and the offered order taken
        shift.closeStartMessage()
        val slider = { shift.screens<RegularOrderFragment>().singleOrNull()?.view?.findViewById<SliderButtonView>(R.id.button_slider) }
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" && slider()!!.isEnabled }
        slider()!!.tap()
        shift.driver.waitFor { slider()?.title?.toString() == "Выезд к клиенту" }
        // the main screen settles on the accepted order first (it shows the order as its state changes), then the
        // driver steps back to the free orders' panel and taps its "Стоянки"
        shift.driver.waitFor(1)
        val parkings = { views(main.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Стоянки" } }
        repeat(3) {
            if (parkings() == null) {
                main.onBackPressedDispatcher.onBackPressed()
                shift.driver.waitFor(2) { parkings() != null }
            }
        }
        generateSequence(parkings()!!) { it.parent as? View }.first { it.isClickable }.tap()
        shift.driver.waitFor(5)
        assertTrue(main.screen().toString(), main.screen() is ParkFragment)
        views(main.screen()!!.requireView()).filterIsInstance<Button>().first { it.text.startsWith("Вокзал") }.tap()
        shift.driver.waitFor(5) { main.screen() is ParkOrdersFragment }
        main.view("btn_park_crews").tap()
        shift.driver.waitFor(5)
        assertTrue(shift.driver.screen(), shift.driver.activity is CrewsListAct && shift.driver.screen().contains("Петров Пётр 102"))
        assertTrue(main.screen().toString(), main.screen() is ParkOrdersFragment)
    }

    private val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
}
