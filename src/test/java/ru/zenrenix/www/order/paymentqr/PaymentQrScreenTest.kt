package ru.zenrenix.www.order.paymentqr

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.paymentqr.presentation.PaymentQrBottomFragment
import ru.zenrenix.www.tap
import ru.zenrenix.www.ui.fragments.driveToBill
import ru.zenrenix.www.view

/** The server lets the client pay by QR code: a cash order's bill offers it, and its button shows the server's code. */
@RunWith(RobolectricTestRunner::class)
class PaymentQrScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theBillShowsTheServersQrCode() {
        // The stand-in's order 5001, paid in cash.
        val main = shift.driveToBill()
        val driver = shift.driver
        driver.waitFor(20) { main.view("button_qr_code")?.isShown == true }
        assertTrue(main.view("button_qr_code").isShown)
        main.view("button_qr_code").tap()
        // the code comes as the server's picture, the payment waiting for the client
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        val sheet = { all(main.supportFragmentManager.fragments).filterIsInstance<PaymentQrBottomFragment>().singleOrNull()?.view }
        val status = { sheet()?.findViewById<TextView>(R.id.text_payment_status)?.text?.toString() }
        driver.waitFor(8) { status() == "Ожидание оплаты по QR-коду" }
        assertEquals("Ожидание оплаты по QR-коду", status())
        assertTrue(sheet()!!.findViewById<ImageView>(R.id.image_qr_code).drawable != null)
    }
}
