/*
 * Builds one bill paid 100 in cash and 50 by card, prints it through the ATOL_11F printer's
 * printCheck and inspects the lines recorded in Fptr.printed. The two tests differ only in the
 * fiscal flag: the fiscal one expects the payments and the closing as the last three records, and
 * the non-fiscal one expects none of them.
 */
package ru.zenrenix.www.printer

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.atol.drivers10.fptr.Fptr
import ru.zenrenix.www.core.presentation.bill.Check

/** A bill printed on the ATOL fiscal register (its driver is the stand-in in stubs/atol, which keeps what it printed). */
@RunWith(RobolectricTestRunner::class)
class FiscalPrintTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Both tests get identical lines and sums, so any difference in what is recorded comes from
     * setFiscal alone.
     */
    private fun bill(fiscal: Boolean) = Check().apply {
        setFiscal(fiscal)
        setAlign("center")
        addText("Такси")
        setAlign("left")
        addText("Итого")
        addValue("150.00")
        setTotalSum(150f)
        setCashSum(100.0)
        setBankCardSum(50.0)
    }

    @Test
    fun aFiscalBillIsRegisteredPaidByCardThenCashAndClosed() {
        // Fptr.printed is reached through the class rather than an instance, so it persists
        // between tests; clearing it keeps the other test's records out.
        Fptr.printed.clear()
        assertTrue(PrinterEnum.ATOL_11F.iPrinter.printCheck(activity, bill(fiscal = true)))
        val printed = Fptr.printed.joinToString("\n")
        assertTrue(printed, printed.contains("Такси") && printed.contains("Итого"))
        // Card 50.0 with type 1 comes before cash 100.0 with type 0, and the closing comes last;
        // takeLast(3) pins these to the very end of the record.
        assertEquals(listOf("payment 1 50.0", "payment 0 100.0", "receipt closed"), Fptr.printed.takeLast(3))
    }

    @Test
    fun aNonFiscalBillIsOnlyPrinted() {
        Fptr.printed.clear()
        assertTrue(PrinterEnum.ATOL_11F.iPrinter.printCheck(activity, bill(fiscal = false)))
        assertTrue(Fptr.printed.none { it.startsWith("payment") || it == "receipt closed" })
    }
}
