/*
 * Tests that ObdGatewayService reads vehicle speed from a Bluetooth OBD-II adapter. carAdapter
 * marks the shadow Bluetooth adapter enabled, bonds one device, starts Elm327StandIn on its own
 * thread over the socket's shadow streams, and maps the service's component to its binder so that
 * bindService reaches it. The test starts the service on that address, queues one SpeedCommand and
 * polls the main looper until the update listener gets the finished job.
 */
package ru.zenrenix.www.obdii

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import com.github.pires.obd.commands.SpeedCommand
import java.util.UUID
import obdadapter.Elm327StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The car's OBD-II adapter, paired: the Elm327 stand-in (stubs/obd-adapter) answering [speed] km/h on its serial
 * socket, and ObdGatewayService bound as Android binds it.
 */
internal fun carAdapter(speed: Int): BluetoothDevice {
    val app = RuntimeEnvironment.getApplication()
    // The shadow adapter must report enabled before the device is looked up and bonded.
    val bluetooth = BluetoothAdapter.getDefaultAdapter().also { shadowOf(it).setEnabled(true) }
    val device = bluetooth.getRemoteDevice("00:11:22:33:44:55")
    shadowOf(bluetooth).setBondedDevices(setOf(device))
    val socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
    // The thread reads what is written to the socket and feeds its replies back, so it has to be
    // running before the service talks to the adapter.
    Thread(Elm327StandIn(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder, speed)).start()
    // Robolectric binds services only to binders registered this way; here the binder comes from a
    // separately set-up service instance's onBind.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ObdGatewayService::class.java),
        Robolectric.setupService(ObdGatewayService::class.java).onBind(null))
    return device
}

/** The vehicle speed is read from an OBD-II adapter over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class ObdGatewayServiceTest {

    @Test
    fun speedIsReadFromTheAdapter() {
        val address = carAdapter(63).address

        val service = Robolectric.setupService(ObdGatewayService::class.java)
        val jobs = mutableListOf<ObdCommandJob>()
        service.setUpdateListener { jobs.add(it) }
        service.startService(address)
        service.queueJob(ObdCommandJob(SpeedCommand()))

        // Waits at most 5000 ms. Each pass idles the main looper so that callbacks posted there
        // run, then sleeps 20 ms so the worker and adapter threads can progress.
        val deadline = System.currentTimeMillis() + 5000
        while (jobs.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        service.stopService()

        // single() fails if no update or more than one update arrived.
        assertEquals(ObdCommandJob.ObdCommandJobState.FINISHED, jobs.single().state)
        assertEquals(63, (jobs.single().command as SpeedCommand).metricSpeed)
    }
}
