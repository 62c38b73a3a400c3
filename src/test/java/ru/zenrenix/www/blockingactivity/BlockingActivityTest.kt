/*
 * Starts BlockingActivity with an intent that carries an array of BlockingScreenType values, then
 * checks the text the gate shows and how it finishes. Permissions granted on the application's
 * shadow are read only by an activity created after the grant. For that reason the permission test
 * starts a second activity instead of reusing the first. An empty array makes the gate finish with
 * RESULT_OK while setup() is still running.
 */
package ru.zenrenix.www.blockingactivity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.zenrenix.www.TMDriverApplication
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.tap

/**
 * The gate screens: each reason to block work is shown in turn, the location permission first,
 * and the gate opens (RESULT_OK) once the driver has resolved the last of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class BlockingActivityTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * setup() creates, starts and resumes the activity. The spread copies the vararg into a new
     * Array for the extra.
     */
    private fun start(vararg types: BlockingScreenType): BlockingActivity =
        Robolectric.buildActivity(
            BlockingActivity::class.java,
            Intent(application, BlockingActivity::class.java)
                .putExtra(BlockingActivity.ARGUMENT_BLOCKING_SCREEN_TYPES, arrayOf(*types))
        ).setup().get()

    private fun BlockingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theGateStaysShutUntilThePermissionIsGrantedThenOpens() {
        val activity = start(BlockingScreenType.LOCATION_PERMISSION)
        assertEquals(activity.getString(R.string.access_to_location_is_denied), activity.text(R.id.text_access))
        assertFalse(activity.findViewById<View>(R.id.button_continue).isEnabled)

        // The first activity has already shown the denied text, and this grant does not change it.
        shadowOf(application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
        )
        // A new activity reads the permissions when it is created, so it shows the allowed text.
        val restarted = start(BlockingScreenType.LOCATION_PERMISSION)
        assertEquals(restarted.getString(R.string.access_to_location_is_allowed), restarted.text(R.id.text_access))

        restarted.findViewById<View>(R.id.button_continue).tap()
        // Runs the tasks queued on the main looper after the click, before the finishing state and
        // result are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(restarted.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(restarted).resultCode)
    }

    @Test
    fun withNothingToResolveTheGateOpensAtOnce() {
        // No types are given, so the activity is already finishing when setup() returns.
        val activity = start()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
