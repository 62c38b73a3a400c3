/*
 * Tests the floating-window services by building each StandOutWindow subclass with Robolectric and
 * then replaying, by hand, the start intents that the static calls record on the application.
 * Robolectric records started services instead of running them, so deliver pulls the next recorded
 * intent for the service under test and passes it to onStartCommand, once per queued request.
 * Windows are found by id through getWindow, which gives null for a window that was closed or
 * never shown. The taximeter and at-place tests also create TMService through startService and
 * destroy it at the end.
 */
package ru.zenrenix.www.standout

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import ru.zenrenix.www.Core
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.R
import ru.zenrenix.www.tap

/**
 * The floating windows: a message, opened and fed through the static calls, shows the title and
 * text it was sent and closes with its button; a colleague's alarm shows who calls for help; a started
 * order shows the taximeter window once the app goes to the background (its last screen stops), and an accepted
 * order shows the "at place" window as the main screen's broadcast enables it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class StandOutWindowTest {

    /**
     * The application the static calls send their intents through, and whose shadow records the
     * started services that deliver reads.
     */
    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aMessageWindowShowsWhatItIsSentAndClosesOnItsButton() {
        // Created but not started: no window exists until the recorded intents are delivered.
        val service = Robolectric.buildService(StandOutMessage::class.java).create().get()

        StandOutWindow.show(application, StandOutMessage::class.java, 1)
        StandOutWindow.sendData(application, StandOutMessage::class.java, 1, 0,
            Bundle().apply {
                putString("title", "Диспетчер")
                putString("text", "Подъезжайте к терминалу")
            }, null, 0)
        // Two deliveries for the two queued requests, handled in the order queued: first the show,
        // then the data for window 1.
        deliver(service)
        deliver(service)

        val window = requireNotNull(service.getWindow(1))
        assertEquals("Диспетчер", window.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Подъезжайте к терминалу", window.findViewById<TextView>(R.id.tv_text).text.toString())
        assertNotNull(window.originalParams)

        // The close button must remove the window, so the same lookup now gives null.
        window.findViewById<View>(R.id.btn_close).tap()
        assertNull(service.getWindow(1))
    }

    @Test
    fun dataForAClosedWindowIsDropped() {
        val service = Robolectric.buildService(StandOutMessage::class.java).create().get()

        // The data goes to id 2, which was never shown; delivering it must not create a window.
        StandOutWindow.sendData(application, StandOutMessage::class.java, 2, 0, Bundle(), null, 0)
        deliver(service)

        assertNull(service.getWindow(2))
    }

    @Test
    fun aColleaguesAlarmShowsWhoAndOffersACall() {
        val service = Robolectric.buildService(StandOutDriverAlarm::class.java).create().get()
        ShadowSettings.setCanDrawOverlays(true)

        StandOutWrapper.showDriverAlarm(Bundle().apply {
            putString("driverName", "Иванов")
            putString("crewCode", "А123ВС")
            putString("driverPhone", "+79001234567")
        })
        // The wrapper call queues two requests for this service, and the alarm is expected in
        // window 3.
        deliver(service)
        deliver(service)

        val window = requireNotNull(service.getWindow(3))
        // The resource string is formatted with the crew code, the name and the phone, in that
        // order, from the Bundle's three keys.
        assertEquals(application.getString(R.string.s_message_driver_alarm, "А123ВС", "Иванов", "+79001234567"),
            window.findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.btn_call_driver).visibility)
    }

    @Test
    fun aStartedOrderShowsTheTaximeterWindowOnceTheAppGoesToTheBackground() {
        val tm = startService()
        val service = Robolectric.buildService(StandOutTaximeter::class.java).create().get()
        // A resumed activity keeps the app in the foreground; before it stops, the drain that
        // follows must find no start aimed at the taximeter service, and that drain also discards
        // every other intent queued so far.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()

        Core.getTaximeterData().orderState = TaximeterOrderState.Inside
        Core.getTaximeterData().state = TaximeterState.Started
        // not while a screen of the app is seen
        assertNull(generateSequence { shadowOf(application).nextStartedService }.firstOrNull { it.component?.className == service.javaClass.name })
        // Pausing and stopping the only activity sends the app to the background, which is what
        // the first delivered request is expected to follow.
        screen.pause().stop()
        deliver(service)
        // The main looper is idled between the two requests, so work posted on it runs before the
        // second intent is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        deliver(service)

        val window = requireNotNull(service.getWindow(4))
        assertEquals(Core.getTaximeterData().sumStr, window.findViewById<TextView>(R.id.tv_text_sum).text.toString())
        // No distance is driven in the test, so the kilometre field is expected to read 0.0.
        assertEquals("0.0", window.findViewById<TextView>(R.id.tv_text_km).text.toString())
        tm.destroy()
    }

    @Test
    fun theAtPlaceWindowFollowsTheMainScreensBroadcastAndClosesOnATapWhileDisabled() {
        val tm = startService()
        val service = Robolectric.buildService(StandOutAtPlace::class.java).create().get()
        // The confirmed (accepted) order the at-place window belongs to.
        Core.getTaximeterData().orderState = TaximeterOrderState.Confirmed

        // One round enables the window and the next disables it; window 5 stays open across both
        // rounds and only its background changes.
        for (enabled in listOf(true, false)) {
            // setPackage limits the ordered broadcast to receivers in this app, and the null
            // permission lets any of them receive it.
            application.sendOrderedBroadcast(Intent(StandOutAtPlace.STANDOUT_ON_AT_PLACE_ACTION)
                .putExtra(StandOutAtPlace.STANDOUT_ON_AT_PLACE_ENABLED_ARGUMENT, enabled).setPackage(application.packageName), null)
            // Idling lets the receiver run and queue its window requests before the two
            // deliveries.
            shadowOf(Looper.getMainLooper()).idle()
            deliver(service)
            deliver(service)
            val layout = requireNotNull(service.getWindow(5)).findViewById<View>(R.id.layout)
            // createdFromResId on the shadow drawable tells which resource the layout background
            // was made from.
            assertEquals(if (enabled) R.drawable.taximeter_window else R.drawable.taximeter_window_disabled,
                shadowOf(layout.background).createdFromResId)
        }

        // The last round left the window disabled, so this tap is expected to close it.
        service.onTap(5, service.getWindow(5), null, null)
        assertNull(service.getWindow(5))
        tm.destroy()
    }

    /** TMService created as Android creates it, the floating windows as the app ships them (no screen switches them). */
    private fun startService(): ServiceController<TMService> {
        ShadowSettings.setCanDrawOverlays(true)
        // each test is the app's process anew: an earlier test's service left its at-place watch on its own application
        StandOutWrapper::class.java.getDeclaredField("atPlaceReceiver").apply { isAccessible = true }.set(null, null)
        // Fine, background and foreground-service location are granted before create, so the
        // service's setup runs with them.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        // Only create() is called, and no start command is sent; the controller is returned so the
        // test can destroy the service at its end.
        return Robolectric.buildService(TMService::class.java).create()
    }

    private fun deliver(service: StandOutWindow) {
        // Reads recorded starts in order, dropping those for other services, until one names this
        // class; first() throws if the queue runs out without one.
        val intent: Intent = generateSequence { shadowOf(application).nextStartedService }
            .first { it.component?.className == service.javaClass.name }
        service.onStartCommand(intent, 0, 1)
    }
}
