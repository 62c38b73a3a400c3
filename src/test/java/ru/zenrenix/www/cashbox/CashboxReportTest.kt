/*
 * Builds CashboxReportModel over CashBoxRepositoryImpl and CashboxServer with trampoline
 * schedulers, so every server emission reaches the model's state before the next line runs. With
 * an open shift, subscribing makes the model request a copy, which the server echoes back at once.
 * The model splits that copy into indexed report info and print lines. With a closed shift the
 * model sends no request and only listens to the closing-report subject.
 */
package ru.zenrenix.www.cashbox

import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.cashbox.cashboxreport.domain.CashboxReportModel
import ru.zenrenix.www.cashbox.data.CashBoxRepositoryImpl
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.usecase.qrcode.GetQrCodeUseCase
import ru.zenrenix.www.core.presentation.printer.PrintAlign

/** The Z report: a copy asked of the server while the shift is open, the closing one after; shown and made into print lines. */
@RunWith(RobolectricTestRunner::class)
class CashboxReportTest {

    private val server = CashboxServer()
    /**
     * Trampoline runs scheduled work on the calling thread, which makes the model's io and main
     * steps synchronous for the assertions.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * Only getLang is answered, with ru. Any other AppPreference call throws, so the test fails if
     * the model reads another preference.
     */
    private val preference = Proxy.newProxyInstance(
        AppPreference::class.java.classLoader, arrayOf(AppPreference::class.java)
    ) { _, method, _ -> if (method.name == "getLang") "ru" else throw UnsupportedOperationException(method.name) } as AppPreference

    private fun model(isOpened: Boolean) =
        CashboxReportModel(schedulers, CashBoxRepositoryImpl(server), preference, GetQrCodeUseCase(), isOpened)

    @Test
    fun theCopyOfTheReportIsShownAndMadeIntoPrintLines() {
        // Blank lines split the text into groups. The indices 0, 1, 1, 2 asserted below follow
        // from this: the header, the two payment lines sharing group 1, and the unique-number line
        // in group 2.
        server.report = "Z-ОТЧЁТ\n\nНаличными\t1500.00\nКартой\t300.00\n\nУИ\t0001234567"
        val model = model(isOpened = true)
        model.observeReport().test()

        assertEquals(1, server.copyRequests.size)
        val info = model.getState().reportInfo
        assertEquals(listOf(0, 1, 1, 2), info.map { it.index })
        assertTrue(info.last().isUniqueNumber)
        // Only the unique-number entry gets a QR image; the ordinary lines keep null.
        assertNotNull(info.last().qrCodeImage)
        assertNull(info[1].qrCodeImage)

        val lines = model.getState().reportLines
        assertEquals(PrintAlign.CENTER, lines[0].align)
        assertEquals("Наличными" to "1500.00", lines[1].text to lines[1].value)
        assertEquals("0001234567", lines[3].qrCodeText)
    }

    @Test
    fun afterClosingTheShiftItsOwnReportIsShownWithoutAsking() {
        val model = model(isOpened = false)
        val observer = model.observeReport().test()
        assertTrue(model.getState().reportInfo.isEmpty())

        // The subject's initial empty string produced no report info, as asserted above. Only this
        // non-empty closing report fills the state, and no copy is requested.
        server.closingReport.onNext("Смена закрыта")
        assertEquals(listOf(setOf("Смена закрыта")), model.getState().reportInfo.map { it.reportSet })
        assertTrue(server.copyRequests.isEmpty())
        observer.assertNoErrors()
    }
}
