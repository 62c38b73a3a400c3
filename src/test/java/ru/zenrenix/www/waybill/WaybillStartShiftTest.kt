package ru.zenrenix.www.waybill

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.screen
import ru.zenrenix.www.views
import ru.zenrenix.www.waybill.waybilllist.presentation.WaybillListFragment
import ru.zenrenix.www.tap

/**
 * Where the crew group starts shifts with a waybill (the stand-in's "useWaybillForStartShift"), the menu's start of
 * a shift offers the server's open waybills; the shift starts with the one chosen, and the menu's QR link shows once
 * its code came; the link shows that code.
 */
@RunWith(RobolectricTestRunner::class)
class WaybillStartShiftTest {

    private val menu = MenuSession { put("useWaybillForStartShift", true); put("orders", JSONArray()) }

    @After
    fun stop() = menu.stop()

    @Test
    fun theShiftStartsWithTheChosenWaybillWhoseQrCodeTheMenuShows(): Unit = with(menu) {
        openMenu()
        val crewState = { main.findViewById<View>(R.id.item_crew_state) }
        driver.waitFor(10) { crewState()?.isShown == true }
        driver.waitFor(3)

        crewState().tap()
        driver.waitFor(10) { main.screen(withDialogs = true) is WaybillListFragment }
        val list = main.screen(withDialogs = true)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        driver.waitFor(10) { list.adapter?.itemCount == 2 && list.childCount > 0 }
        assertEquals(2, list.adapter?.itemCount)
        assertEquals("№ПЛ-501", list.getChildAt(0).findViewById<TextView>(R.id.text_waybill_number).text.toString())

        list.getChildAt(0).tap()
        // the shift's start is told in a dialog, which the driver closes
        val started = { (main.screen(withDialogs = true) as? DialogFragment)?.dialog?.window?.decorView?.let { views(it) }.orEmpty() }
        driver.waitFor(15) { started().any { it is TextView && it.text == "Смена начата" } }
        started().first { it is TextView && it.text == "Закрыть" }.tap()
        val qrLink = { main.findViewById<TextView>(R.id.text_qr_code) }
        driver.waitFor(15) { qrLink()?.isShown == true }
        assertEquals(true, qrLink()?.isShown)

        // once the message has gone (a dialog dismissed below another takes that one with it), the link opens the
        // waybill's QR code, drawn from the code the server sent
        driver.waitFor(10) { main.screen(withDialogs = true) !is DialogFragment }
        qrLink()!!.tap()
        val qr = { (main.screen(withDialogs = true) as? DialogFragment)?.dialog?.findViewById<ImageView>(R.id.image_qrcode) }
        driver.waitFor(15) { qr()?.drawable is GifDrawable }
        assertEquals(true, qr()?.drawable is GifDrawable)
    }
}
