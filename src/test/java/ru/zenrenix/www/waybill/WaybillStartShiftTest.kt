package ru.zenrenix.www.waybill

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.waybill.waybilllist.presentation.WaybillListFragment

/**
 * Where the crew group starts shifts with a waybill (the stand-in's "useWaybillForStartShift"), the menu's start of
 * a shift offers the server's open waybills; the shift starts with the one chosen, and the menu's QR link shows once
 * its code came; the link shows that code.
 */
@RunWith(RobolectricTestRunner::class)
class WaybillStartShiftTest {

    private val session = ServerSession { put("useWaybillForStartShift", true); put("orders", JSONArray()) }
    private val service = lazy { Robolectric.buildService(TMService::class.java).create() }

    @After
    fun stop() {
        if (service.isInitialized()) service.value.destroy()
        session.stop()
    }

    /** The main screen's last screen or dialog (ServerSession's screen, which another module cannot call). */
    private fun MainActivity.screen(): Fragment? = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull()

    private fun allViews(x: View): List<View> = if (x is ViewGroup) listOf(x) + (0 until x.childCount).flatMap { allViews(x.getChildAt(it)) } else listOf(x)

    @Test
    fun theShiftStartsWithTheChosenWaybillWhoseQrCodeTheMenuShows() {
        val driver = session.openApp(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val main = driver.activity as MainActivity
        service.value
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 1).performClick()
        val crewState = { main.findViewById<View>(R.id.item_crew_state) }
        driver.waitFor(10) { crewState()?.isShown == true }
        driver.waitFor(3)

        crewState().performClick()
        driver.waitFor(10) { main.screen() is WaybillListFragment }
        val list = main.screen()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        driver.waitFor(10) { list.adapter?.itemCount == 2 && list.childCount > 0 }
        assertEquals(2, list.adapter?.itemCount)
        assertEquals("№ПЛ-501", list.getChildAt(0).findViewById<TextView>(R.id.text_waybill_number).text.toString())

        list.getChildAt(0).performClick()
        // the shift's start is told in a dialog, which the driver closes
        val started = { (main.screen() as? DialogFragment)?.dialog?.window?.decorView?.let { allViews(it) }.orEmpty() }
        driver.waitFor(15) { started().any { it is TextView && it.text == "Смена начата" } }
        started().first { it is TextView && it.text == "Закрыть" }.performClick()
        val qrLink = { main.findViewById<TextView>(R.id.text_qr_code) }
        driver.waitFor(15) { qrLink()?.isShown == true }
        assertEquals(true, qrLink()?.isShown)

        // once the message has gone (a dialog dismissed below another takes that one with it), the link opens the
        // waybill's QR code, drawn from the code the server sent
        driver.waitFor(10) { main.screen() !is DialogFragment }
        qrLink()!!.performClick()
        val qr = { (main.screen() as? DialogFragment)?.dialog?.findViewById<ImageView>(R.id.image_qrcode) }
        driver.waitFor(15) { qr()?.drawable is GifDrawable }
        assertEquals(true, qr()?.drawable is GifDrawable)
    }
}
