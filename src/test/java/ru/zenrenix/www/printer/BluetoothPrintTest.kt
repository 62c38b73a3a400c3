package ru.zenrenix.www.printer

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.preference.PreferenceManager
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import ru.zenrenix.www.Core
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.presentation.bill.Check

/**
 * A bill printed on the Bluetooth printer the settings name, as the bill screen does it: with no printer
 * connected the driver picks a paired device first, then the bill goes out on its serial port (Robolectric's
 * Bluetooth socket stands for the device).
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothPrintTest {

    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /** The main screen takes the printer's messages (as snack bars) from its print thread. */
    private val messages = Core.observeCustomToastMessage().subscribe()

    @After
    fun stopTakingMessages() = messages.dispose()

    /** Chooses the printer in the settings, pairs one device and prints [check] as BillFragment does; what the device got. */
    private fun print(printer: PrinterEnum, check: Check): String {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printerNameForType", printer.value.toString()).commit()
        Preferences.preferencesWasClosed()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(device))
        val socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID())
        ReflectionHelpers.setField(socket, "mDevice", device)

        if (!PrinterManager.isEnablePrint(activity)) {
            PrinterManager.more(activity) { PrinterManager.printBill(activity, check) }
        }
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        val sink = shadowOf(socket).outputStreamSink
        val end = System.currentTimeMillis() + 10_000
        while (sink.available() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(100)
        return ByteArray(sink.available()).also { sink.read(it) }.toString(Charsets.UTF_8)
    }

    private fun bill() = Check().apply {
        setAlign("center")
        addText("Такси")
        setAlign("left")
        addText("Итого")
        addValue("150.00")
        setTotalSum(150f)
    }

    @Test
    fun aBillReachesThePickedPrinterWithItsLines() {
        val printed = print(PrinterEnum.P200, bill())
        assertTrue(printed, printed.contains("Такси") && printed.contains("Итого") && printed.contains("150.00"))
    }

    @Test
    fun aDpp250PrintsTheBillThroughItsDriverOnTheDevicePickedBeforeTheFirstPrint() {
        val printed = print(PrinterEnum.DPP_250, bill().apply { setCharsetName("UTF-8"); addData("Поездка 12 км") })
        assertTrue(printed, printed.contains("Поездка 12 км") && printed.contains("150.00"))
    }
}
