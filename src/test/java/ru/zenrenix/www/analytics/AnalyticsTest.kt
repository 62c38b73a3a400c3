package ru.zenrenix.www.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.ui.PriorityAct

/**
 * The screens' analytics events go to AppMetrica (its stand-in in stubs/appmetrica logs them) only under a key
 * that this build may use: the common key is the main application's alone, an editable key anyone's.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private fun reported() = ShadowLog.getLogsForTag("AppMetrica").map { it.msg }

    @Test
    fun eventsAreReportedOnlyUnderAKeyThisBuildMayUse() {
        // the app as built: the common key under this application's id, so opening the priority screen reports nothing
        val screen = Robolectric.buildActivity(PriorityAct::class.java).setup().get()
        assertTrue(screen.analyticsProvider is AppMetricaProvider)
        assertEquals(listOf<String>(), reported())

        // an editable key is used whatever the application, and the event goes with its values
        AppMetricaProvider(RuntimeEnvironment.getApplication(), "common", "editable", "ru.zenrenix.www")
            .sendEvent(EventModel("on_alarm", mapOf("id" to 7)))
        assertEquals(listOf("on_alarm {id=7}"), reported())
    }
}
