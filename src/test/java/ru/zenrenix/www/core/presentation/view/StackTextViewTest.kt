/*
 * Tests StackTextView directly on the application context, with no activity. Setting value with
 * isPositive false opens that type's problem, and true closes it. The view shows the most recently
 * opened problem that is still open and hides when none is left. hasSpace tells whether an item
 * would change that set.
 */
package ru.zenrenix.www.core.presentation.view

import android.app.Application
import androidx.core.view.isVisible
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The status line over the main screen lists the problems still open and hides when none is left.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StackTextViewTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val view = StackTextView(context)
    private var updates = 0

    @Test
    fun aProblemShowsTheLineAndItsEndHidesIt() {
        // Counts listener calls: opening and then closing one problem gives 2.
        view.registerUpdateListener { updates++ }

        view.value = StackTextViewItem(StackTextViewType.LOCATION, isPositive = false)
        assertTrue(view.isVisible)
        assertEquals(context.getString(StackTextViewType.LOCATION.textRes), view.text.toString())

        view.value = StackTextViewItem(StackTextViewType.LOCATION, isPositive = true)
        assertFalse(view.isVisible)
        assertEquals(2, updates)
    }

    @Test
    fun theLatestOpenProblemIsShown() {
        view.value = StackTextViewItem(StackTextViewType.LOCATION, isPositive = false)
        // The newer open problem takes the line from the older one.
        view.value = StackTextViewItem(StackTextViewType.NETWORK, isPositive = false)
        assertEquals(context.getString(StackTextViewType.NETWORK.textRes), view.text.toString())

        view.value = StackTextViewItem(StackTextViewType.NETWORK, isPositive = true)
        // Closing it brings the earlier problem back, so open problems stay stacked beneath the
        // newest.
        assertEquals(context.getString(StackTextViewType.LOCATION.textRes), view.text.toString())
    }

    @Test
    fun onlyChangesHaveSpace() {
        val noGps = StackTextViewItem(StackTextViewType.LOCATION, isPositive = false)
        val gpsBack = StackTextViewItem(StackTextViewType.LOCATION, isPositive = true)

        // An item has space only if it would change the state. Closing a problem that is not open
        // has none, and neither does opening one that already is.
        assertTrue(view.hasSpace(noGps))
        assertFalse(view.hasSpace(gpsBack))
        view.value = noGps
        assertFalse(view.hasSpace(noGps))
        assertTrue(view.hasSpace(gpsBack))
    }
}
