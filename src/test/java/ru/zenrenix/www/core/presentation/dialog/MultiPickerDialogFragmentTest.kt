/*
 * Shows MultiPickerDialogFragment over a plain themed AppCompatActivity and reads the fragment
 * result for its request code. Items go in as an array of (id, label, checked) triples. The first
 * test toggles checkboxes through the RecyclerView's view holders, waits out the buttons' tap
 * guard and taps Done, then checks the answered set of ids and the data. The second test checks
 * that one tap answers exactly once.
 */
package ru.zenrenix.www.core.presentation.dialog

import java.time.Duration
import android.app.Application
import android.os.Looper
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.core.R
import ru.zenrenix.www.tap

/** The multi picker sheet answers Done with the ids the driver left checked, and the caller's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiPickerDialogFragmentTest {

    @Test
    fun doneAnswersTheCheckedIds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.UiKitTheme)
        }.setup().get()
        // Pairs the raw result with the data string; the expected result is a Set of Long ids.
        var answer: Pair<Any?, String?>? = null
        activity.supportFragmentManager.setFragmentResultListener("FILTERS", activity) { _, bundle ->
            answer = bundle[MultiPickerDialogFragment.DIALOG_RESULT] to bundle.getString(MultiPickerDialogFragment.DIALOG_DATA)
        }
        MultiPickerDialogFragment().apply {
            // The data argument is optional: the second test leaves it out.
            arguments = bundleOf(
                MultiPickerDialogFragment.ARGUMENT_REQUEST_CODE to "FILTERS",
                MultiPickerDialogFragment.ARGUMENT_TITLE to "Фильтры",
                MultiPickerDialogFragment.ARGUMENT_LIST to arrayOf(Triple(1L, "Аэропорт", true), Triple(2L, "Вокзал", false), Triple(3L, "Центр", true)),
                MultiPickerDialogFragment.ARGUMENT_DATA to "7"
            )
        }.show(activity.supportFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (activity.supportFragmentManager.findFragmentByTag("picker") as MultiPickerDialogFragment).requireDialog()
        val list = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        // the driver unchecks "Аэропорт" and checks "Вокзал"
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.check_box).tap()
        // Ids 1 and 3 start checked. Turning 1 off and 2 on leaves {2, 3}, the set Done must
        // answer.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.check_box).tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the buttons' double-tap guard
        sheet.findViewById<android.view.View>(R.id.button_done).tap()
        shadowOf(Looper.getMainLooper()).idle()

        // The result is a set, so the order of ticking does not matter, and the data "7" comes
        // back as given.
        assertEquals(setOf(2L, 3L) to "7", answer)
    }

    @Test
    fun doneAnswersTheActivityOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.UiKitTheme)
        }.setup().get()
        // Counts every result delivered on the request code.
        var answers = 0
        activity.supportFragmentManager.setFragmentResultListener("FILTERS", activity) { _, _ -> answers++ }
        MultiPickerDialogFragment().apply {
            arguments = bundleOf(
                MultiPickerDialogFragment.ARGUMENT_REQUEST_CODE to "FILTERS",
                MultiPickerDialogFragment.ARGUMENT_TITLE to "Фильтры",
                MultiPickerDialogFragment.ARGUMENT_LIST to arrayOf(Triple(1L, "Аэропорт", true))
            )
        }.show(activity.supportFragmentManager, "picker")
        // Waits out the tap guard first, so the single tap below is not swallowed by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        (activity.supportFragmentManager.findFragmentByTag("picker") as MultiPickerDialogFragment).requireDialog()
            .findViewById<android.view.View>(R.id.button_done).tap()
        shadowOf(Looper.getMainLooper()).idle()

        // One tap on Done must answer exactly once.
        assertEquals(1, answers)
    }
}
