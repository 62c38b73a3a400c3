package ru.zenrenix.www.cashbox

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.blockingactivity.hiltHost
import ru.zenrenix.www.cashbox.cashboxchange.presentation.CashboxChangeFragment

/**
 * Cash for an order, with the arguments the router's showCashboxChange hands on: the sums must
 * cover the order, and change is given only as far as the cashbox's balance (none here) covers it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class CashboxChangeScreenTest {

    @Test
    fun theOrderIsPaidWhenTheSumsCoverItAndTheChangeCanBeGiven() {
        // any screen of the app with Hilt hosts the fragment
        val activity = hiltHost()
        val fragment = CashboxChangeFragment().apply {
            arguments = bundleOf(
                CashboxChangeFragment.ARGUMENT_ORDER_SUM to 350f,
                CashboxChangeFragment.ARGUMENT_CASHBOX_ORDER_PART_ID to 12
            )
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val view = fragment.requireView()
        fun field(id: Int) = view.findViewById<EditText>(id)
        val ok = view.findViewById<View>(R.id.button_ok)
        val changeError = view.findViewById<View>(R.id.text_order_change_error)

        field(R.id.edit_text_sum).setText("500")
        assertEquals(false to View.VISIBLE, ok.isEnabled to changeError.visibility)

        field(R.id.edit_text_sum).setText("350,00")
        assertEquals(true to View.GONE, ok.isEnabled to changeError.visibility)

        field(R.id.edit_text_sum).setText("100")
        assertEquals(false, ok.isEnabled)
        field(R.id.edit_text_another_sum).setText("250")
        assertEquals(true to View.GONE, ok.isEnabled to view.findViewById<View>(R.id.text_order_change).visibility)
    }
}
