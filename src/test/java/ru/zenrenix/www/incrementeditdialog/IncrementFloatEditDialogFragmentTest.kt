package ru.zenrenix.www.incrementeditdialog

import java.time.Duration
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.R
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.presentation.navigation.RouterMediatorImpl
import ru.zenrenix.www.tap

/**
 * The number edit dialog, opened as the car attributes screen opens it: the plus and minus steps
 * stay within the attribute's limits, a typed value outside them can't be confirmed, and OK
 * answers the text with the attribute's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class IncrementFloatEditDialogFragmentTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(R.style.UiKitTheme)
    }.setup().get()
    private var answer: Pair<String?, String?>? = null

    private fun open(): AlertDialog {
        activity.supportFragmentManager.setFragmentResultListener("EDIT_INC", activity) { _, bundle ->
            answer = bundle.getString(IncrementFloatEditDialogFragment.INC_EDIT_DIALOG_RESULT) to
                bundle.getString(IncrementFloatEditDialogFragment.INC_EDIT_DIALOG_DATA)
        }
        // value 9 of an attribute 0..10 with step 2.5, one decimal
        RouterMediatorImpl.navigateToIncrementFloatEditDialog(activity.supportFragmentManager, "EDIT_INC", "Вес багажа", "9", "12", 1, 0f, 10f, 2.5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the buttons' double-tap guard
        return activity.supportFragmentManager.fragments.filterIsInstance<IncrementFloatEditDialogFragment>().first().requireDialog() as AlertDialog
    }

    /** The minus button, the field and the plus button, in one row. */
    private fun AlertDialog.row(): LinearLayout = editIn(window!!.decorView)!!.parent as LinearLayout

    private fun editIn(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editIn(group.getChildAt(it)) } }

    @Test
    fun stepsStayWithinTheLimitsAndOkAnswersTheValue() {
        val dialog = open()
        val row = dialog.row()
        val field = row.getChildAt(1) as EditText
        assertEquals("9.0", field.text.toString().replace(',', '.'))

        row.getChildAt(2).tap() // plus: 11.5 is clamped to 10
        assertEquals("10.0", field.text.toString().replace(',', '.'))

        field.setText("12")
        assertNotNull(field.error)
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)

        field.setText("7.5")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("7.5" to "12", answer)
    }
}
