package ru.zenrenix.www.script

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Tariff.Tariff
import ru.zenrenix.www.Storage.Tariff.TariffStorage
import ru.zenrenix.www.TariffShifts
import ru.zenrenix.www.misc.OrderData
import ru.zenrenix.www.misc.TMDriverClasses
import ru.zenrenix.www.script.ScriptExec.Companion.ADD
import ru.zenrenix.www.script.ScriptExec.Companion.ADD_LST
import ru.zenrenix.www.script.ScriptExec.Companion.DIV
import ru.zenrenix.www.script.ScriptExec.Companion.GE
import ru.zenrenix.www.script.ScriptExec.Companion.GET_LST_ITM_INT
import ru.zenrenix.www.script.ScriptExec.Companion.MOD
import ru.zenrenix.www.script.ScriptExec.Companion.MUL
import ru.zenrenix.www.script.ScriptExec.Companion.SET_LST_ITM_CNT
import ru.zenrenix.www.script.ScriptExec.Companion.SET_LST_ITM_INT
import ru.zenrenix.www.script.ScriptExec.Companion.SORT_LIST

/**
 * The shift's SelectTariff script as ScriptManager loads it and ScriptVM runs it: what it writes to
 * TariffId is the tariff that an order without its own tariff gets; a failing script leaves the
 * driver's own tariff.
 */
@RunWith(RobolectricTestRunner::class)
class ScriptVMTest {

    @Before
    fun tariffs() {
        val exec = byteArrayOf(1)
        TariffStorage.setTariffs(arrayListOf(tariff(3, exec), tariff(7, exec), tariff(10, exec), tariff(30, exec)), 1)
        TariffStorage.setMyTariffId(3)
        TariffStorage.setMyTariffShiftId(1)
    }

    @After
    fun clear() {
        TariffStorage.setMyTariffId(-1)
        TariffStorage.setMyTariffShiftId(-1)
        TariffShifts.clearShifts()
        TariffStorage.clearTariffs()
    }

    private fun tariff(id: Int, exec: ByteArray) = Tariff().apply { this.id = id; name = "Тариф $id"; this.exec = exec }

    /** The tariff that an order without its own tariff gets under the shift's script. */
    private fun pickedBy(exec: ByteArray): Int? {
        TariffShifts.setShifts(arrayListOf(TMDriverClasses.TariffShift().apply { id = 1; this.exec = exec }), 1)
        return TariffStorage.prepareTariff(OrderData(), false)?.id.also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun selectTariff(code: ScriptExec.Code.() -> Unit) = ScriptExec().proc("SelectTariff", code).bytes()

    private fun toast(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun arithmeticAndBranchesPickTheTariff() {
        // TariffId := if (n mod 5 >= 2) then 2 * 3 + 1 else n / 5 * 2
        fun script(n: Int) = selectTariff {
            writeI("TariffId") {
                ifElse({ push(n); push(5); op(MOD); push(2); op(GE) },
                    { push(2); push(3); op(MUL); push(1); op(ADD) },
                    { push(n); push(5); op(DIV); push(2); op(MUL) })
            }
        }
        assertEquals(7, pickedBy(script(17)))
        assertEquals(10, pickedBy(script(25)))
    }

    @Test
    fun aListSortedByItsFieldGivesItsFirstItem() {
        // list := [30, 10, 20] in field PRICE; sort "PRICE desc" then asc; TariffId := list[0].PRICE
        fun script(mask: String) = selectTariff {
            op(ADD_LST); drop()
            push(0); push(3); op(SET_LST_ITM_CNT)
            listOf(30, 10, 20).forEachIndexed { i, v -> push(0); push(i); str("PRICE"); push(v); op(SET_LST_ITM_INT) }
            push(0); str(mask); op(SORT_LIST)
            writeI("TariffId") { push(0); push(0); str("PRICE"); op(GET_LST_ITM_INT) }
        }
        assertEquals(30, pickedBy(script("PRICE desc")))
        assertEquals(10, pickedBy(script("PRICE")))
    }

    @Test
    fun aFailingScriptLeavesTheOwnTariff() {
        // division by zero stops the script before its write
        assertEquals(3, pickedBy(selectTariff { writeI("TariffId") { push(7); push(0); op(DIV) } }))
        assertEquals(toast(R.string.err_zero_division), ShadowToast.getTextOfLatestToast())

        // another exec version is not run
        assertEquals(3, pickedBy(ScriptExec(version = 2).proc("SelectTariff") { writeI("TariffId") { push(7) } }.bytes()))
        assertEquals(toast(R.string.err_not_supported_version_script), ShadowToast.getTextOfLatestToast())

        // a section longer than the exec is refused
        val cut = selectTariff { writeI("TariffId") { push(7) } }.let { it.copyOf(it.size - 3) }
        assertEquals(3, pickedBy(cut))
        assertEquals(toast(R.string.err_load_exec_tariff), ShadowToast.getTextOfLatestToast())

        // a shift without a script
        assertEquals(3, pickedBy(ByteArray(0)))
        assertEquals(toast(R.string.warn_not_exec_smen_tariff), ShadowToast.getTextOfLatestToast())
    }
}
