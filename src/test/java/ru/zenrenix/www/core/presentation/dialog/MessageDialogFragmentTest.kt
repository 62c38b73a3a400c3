/*
 * Opens MessageDialogFragment through newInstance over a plain AppCompatActivity themed with
 * UiKitTheme and records every fragment result for its request code. open() registers the
 * listener, shows the dialog and idles the looper so the dialog exists. It then returns the
 * AlertDialog, so each test can press a button or cancel.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.core.R
import ru.zenrenix.www.tap

/**
 * The shared message dialog answers its caller through the fragment result of its request code:
 * which button closed it and the data it was opened with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageDialogFragmentTest {

    /**
     * The theme is set before setup so the dialog's views inflate with the UI kit attributes.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(R.style.UiKitTheme)
    }.setup().get()

    /**
     * Each entry holds the result enum and the data string; a missing or differently typed result
     * becomes null.
     */
    private val results = mutableListOf<Pair<MessageDialogResult?, String?>>()

    private fun open(): AlertDialog {
        // Registered before show so no result can be missed; the listener is tied to the
        // activity's lifecycle.
        activity.supportFragmentManager.setFragmentResultListener("EXIT_REQUEST", activity) { _, bundle ->
            results += (bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult) to bundle.getString("MESSAGE_DIALOG_DATA")
        }
        MessageDialogFragment.newInstance(
            requestCode = "EXIT_REQUEST",
            title = "Выход",
            text = "Закрыть приложение?",
            positiveButtonText = "Да",
            negativeButtonText = "Нет",
            data = "42"
        ).show(activity.supportFragmentManager, "dialog")
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("dialog") as MessageDialogFragment
        return fragment.requireDialog() as AlertDialog
    }

    @Test
    fun thePositiveButtonAnswersOkWithTheData() {
        open().getButton(DialogInterface.BUTTON_POSITIVE).tap()
        shadowOf(Looper.getMainLooper()).idle()

        // The data given at open, "42", must come back unchanged alongside OK.
        assertEquals(MessageDialogResult.OK to "42", results.first())
    }

    @Test
    fun closingWithBackAnswersCancel() {
        // cancel() closes the dialog the way Back does; only the result is checked, not the data.
        open().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MessageDialogResult.CANCEL, results.first().first)
    }
}
