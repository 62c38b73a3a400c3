/*
 * Builds tariff scripts as ScriptExec bytecode, adds them to TariffStorage by hand and checks the
 * sum that the taximeter computes when an order is accepted, with no server. Each test gets a
 * fresh TMService, with the location permissions granted first, and uses its taximeter 0. After
 * each test the server-time delta, the shift, the tariffs and the current order are reset, since
 * all of them are process-wide. The shift test also moves Core's server time so that the shift's
 * script sees a chosen hour.
 */
package ru.zenrenix.www

import android.Manifest
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import ru.zenrenix.www.Storage.Tariff.Tariff
import ru.zenrenix.www.Storage.Tariff.TariffStorage
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.misc.TMDriverClasses
import ru.zenrenix.www.script.ScriptExec
import ru.zenrenix.www.script.ScriptExec.Companion.ADDF
import ru.zenrenix.www.script.ScriptExec.Companion.DIV
import ru.zenrenix.www.script.ScriptExec.Companion.GE
import ru.zenrenix.www.script.ScriptExec.Companion.INT2FLOAT
import ru.zenrenix.www.script.ScriptExec.Companion.MOD
import ru.zenrenix.www.script.ScriptExec.Companion.MULF
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.service.TaximeterData

/**
 * The fare: when the driver accepts an order, the session's taximeter loads the order's tariff
 * script (from TariffStorage, where the tariff sync puts it) and its ResetCalc sets the sum; an
 * order without a tariff gets the one that the shift's script picks by the time of day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class TariffScriptTest {

    private lateinit var service: ServiceController<TMService>
    private lateinit var taximeter: TaximeterData

    @Before
    fun startSession() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
        )
        // The service has to exist before getTaximeter, and the permissions have to be granted
        // before it is created.
        service = Robolectric.buildService(TMService::class.java).create()
        taximeter = service.get().getTaximeter(0) as TaximeterData
        // day tariff: 150 + 2 * 25; night tariff: 300
        addTariff(5) { writeF("Sum") { push(150f); push(2); op(INT2FLOAT); push(25f); op(MULF); op(ADDF) } }
        // Tariff 5 computes 150 + float(2) * 25.0 = 200; tariff 7 pushes a constant 300.
        addTariff(7) { writeF("Sum") { push(300f) } }
    }

    @After
    fun stop() {
        // The delta that at() sets would otherwise carry over into later tests.
        Core.setServerTimeDelta(0)
        TariffStorage.setMyTariffShiftId(-1)
        TariffShifts.clearShifts()
        TariffStorage.clearTariffs()
        Orders.setCurrentOrder(null)
        service.destroy()
    }

    /**
     * Each tariff's script holds a single proc, ResetCalc, which writes Sum.
     */
    private fun addTariff(id: Int, resetCalc: ScriptExec.Code.() -> Unit) =
        TariffStorage.addTariffInList(Tariff().apply {
            this.id = id; name = "Тариф $id"; exec = ScriptExec().proc("ResetCalc", resetCalc).bytes()
        })

    private fun fareOfAcceptedOrder(tariffId: Int): Float {
        // Order id 5001 is fixed; tariffId 0 leaves the choice of tariff to the shift's script.
        Orders.setCurrentOrder(OrderListItem().apply { id = 5001; tariffID = tariffId })
        taximeter.orderState = TaximeterOrderState.Accepted
        return taximeter.sum.also { taximeter.off() }
    }

    /** Server time set so that the local time of day is [hour]:30. */
    private fun at(hour: Int) {
        val calendar = Calendar.getInstance()
        // These are local milliseconds: the UTC time plus the zone offset and the DST offset now
        // in force.
        val localNow = System.currentTimeMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
        // localNow % 86,400,000 is the time since local midnight, so the first part is midnight.
        // For hour 23 it adds (23 * 60 + 30) * 60,000 = 84,600,000 ms.
        val target = localNow - localNow % 86_400_000L + (hour * 60 + 30) * 60_000L
        // The delta is negative whenever the target time of day is earlier than the current one.
        Core.setServerTimeDelta(target - localNow)
    }

    @Test
    fun theOrdersTariffScriptSetsTheFare() {
        assertEquals(200f, fareOfAcceptedOrder(5), 0f)
    }

    @Test
    fun theShiftScriptPicksTheTariffByTheTimeOfDay() {
        // Shift 1 becomes the driver's shift, so its SelectTariff chooses the tariff for an order
        // that has none.
        TariffStorage.setMyTariffShiftId(1)
        // TariffId := if (Now mod 86400 / 3600 >= 22) then 7 else 5
        val selectTariff = ScriptExec().proc("SelectTariff") {
            writeI("TariffId") {
                // At 23:30, Now mod 86400 is 84,600, and 84,600 / 3600 = 23 ≥ 22, which picks 7.
                // At 12:30 the result is 45,000 / 3600 = 12, which picks 5.
                ifElse({ readI("Now"); push(86400); op(MOD); push(3600); op(DIV); push(22); op(GE) }, { push(7) }, { push(5) })
            }
        }
        TariffShifts.setShifts(arrayListOf(TMDriverClasses.TariffShift().apply { id = 1; exec = selectTariff.bytes() }), 1)

        at(23)
        // Night: tariff 7 gives 300.
        assertEquals(300f, fareOfAcceptedOrder(0), 0f)
        at(12)
        // Noon: tariff 5 gives 200.
        assertEquals(200f, fareOfAcceptedOrder(0), 0f)
    }
}
