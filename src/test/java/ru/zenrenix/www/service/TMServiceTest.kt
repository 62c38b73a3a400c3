/*
 * Starts TMService through Robolectric, with and without location permissions, and checks the
 * state right after create(). With the permissions, the service must have posted a foreground
 * notification titled with the app name and must return a taximeter for -1. Without them, it must
 * have stopped itself. The Config runs TMDriverApplication as the application.
 */
package ru.zenrenix.www.service

import android.Manifest
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/**
 * The foreground service that runs the session: with location allowed it runs in the foreground
 * under the app's notification and keeps the main taximeter; without it, it stops itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class TMServiceTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun withLocationAllowedTheSessionRunsInTheForeground() {
        // The permissions are granted before create(), because the assertions read what create()
        // alone left behind.
        shadowOf(application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
        )
        // create() drives only onCreate; no start command is sent.
        val controller = Robolectric.buildService(TMService::class.java).create()
        val service = controller.get()

        val notification = requireNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(application.getString(R.string.app_name), shadowOf(notification).contentTitle)
        assertNotNull(service.getTaximeter(-1))
        // Destroying the controller ends the service before the next test.
        controller.destroy()
    }

    @Test
    fun withoutLocationTheServiceStopsItself() {
        // No permissions are granted here, so create() alone must lead to the self-stop.
        val service = Robolectric.buildService(TMService::class.java).create().get()

        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
