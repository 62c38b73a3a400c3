package ru.zenrenix.www.ui.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.atol.drivers10.fptr.Fptr
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.screen
import ru.zenrenix.www.texts
import ru.zenrenix.www.view
import ru.zenrenix.www.tap

/**
 * With a printer chosen in the settings (the ATOL register, its driver the stand-in in stubs/atol), a
 * driven order's bill goes on to its print act: the check is printed with the fare and the order closed. Its
 * "call dispatcher" dials the phone the server sent.
 */
@RunWith(RobolectricTestRunner::class)
class BillScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theBillIsPrintedAndTheOrderClosed() {
        val app = RuntimeEnvironment.getApplication()
        // The printer as the settings screen's printer list stores it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printerNameForType", "6").commit()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // The server's setting that puts "call dispatcher" in the place of "not paid"; a dialer for the stand-in's dispatcher.
        ServerSettings.setReplaceNotPaidByCallDisp(true)
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:79005550100"))
        shadowOf(app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        // The stand-in's order 5001, paid in cash.
        val main = shift.driveToBill()
        val driver = shift.driver

        main.view("btn_disp_call").tap()
        assertEquals(dial.data, shadowOf(app).nextStartedActivity?.data)

        Fptr.printed.clear()
        main.view("button_finish_success").tap()
        driver.waitFor(5) { main.view("print_current_order")?.isShown == true }
        // The check's lines come from the tariff's PrintCheck script (with the sum as shown); once printed, the order closes.
        main.view("print_current_order").tap()
        driver.waitFor(8) { main.screen() !is BillFragment }
        assertTrue(Fptr.printed.joinToString("\n"), Fptr.printed.any { it.startsWith("Такси. Итого:") && it.endsWith("150") })
        assertTrue(main.texts().toString(), main.texts().contains("ул. Гагарина, 5"))
    }
}
