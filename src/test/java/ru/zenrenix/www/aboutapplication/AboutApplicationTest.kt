/*
 * Drives AboutApplicationPresenter through AboutApplicationModel, using a fake repository (Device)
 * and a recording view (Screen) and no Android UI. Both schedulers are trampoline, so each Rx
 * chain runs on the calling thread, and a view call has been recorded before the next statement
 * runs. The tests check the order of the recorded calls and the last PermissionsState rendered.
 */
package ru.zenrenix.www.aboutapplication

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.aboutapplication.data.AboutApplicationRepository
import ru.zenrenix.www.aboutapplication.domain.AboutApplicationModel
import ru.zenrenix.www.aboutapplication.domain.AboutApplicationState
import ru.zenrenix.www.aboutapplication.domain.PermissionsState
import ru.zenrenix.www.aboutapplication.presentation.AboutApplicationPresenter
import ru.zenrenix.www.aboutapplication.presentation.AboutApplicationView
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.presentation.permissions.DeviceTypeEnum

/**
 * About the application: the driver's id for support, copied on a tap, and the permissions still
 * missing, read again on each return to the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AboutApplicationTest {

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * The location answer can change, so a test can move it between attaching and resuming; the
     * overlay permission is always missing.
     */
    private class Device(var location: Boolean, val miui: Boolean) : AboutApplicationRepository {
        override fun locationPermissionGranted() = location
        override fun writePermissionGranted() = true
        override fun isNotificationPermissionGranted() = true
        override fun overlayPermissionGranted() = false
        override fun useGoogleServices() = true
        override fun getDeviceType() = if (miui) DeviceTypeEnum.MiuiDevice else DeviceTypeEnum.RegularDevice
        override fun getDriverPayId(): Observable<String> = Observable.just("4711")
    }

    /**
     * Text calls are recorded in order as strings. Only the last PermissionsState is kept, and
     * setState is ignored.
     */
    private class Screen : AboutApplicationView {
        val shown = mutableListOf<String>()
        var permissions = PermissionsState()
        override fun renderDriverPayId(driverPayId: String) { shown += "id $driverPayId" }
        override fun renderPermissions(permissionsState: PermissionsState) { permissions = permissionsState }
        override fun applyClickListener(deviceType: DeviceTypeEnum) { shown += "overlay $deviceType" }
        override fun copySettingsToClipBoard(text: String) { shown += "copied $text" }
        override fun setState(state: AboutApplicationState) = Unit
    }

    @Test
    fun theDriverSeesHisIdAndCopiesItForSupport() {
        val presenter = AboutApplicationPresenter(AboutApplicationModel(schedulers, Device(location = true, miui = false)))
        val screen = Screen()
        presenter.attachView(screen)

        presenter.onClickVersion()
        presenter.onClickVersion()

        // Attaching renders the id and sets the overlay listener for a regular device; each of the
        // two clicks copies the id once.
        assertEquals(listOf("id 4711", "overlay RegularDevice", "copied 4711", "copied 4711"), screen.shown)
        // This follows Device.overlayPermissionGranted, which is always false.
        assertEquals(false, screen.permissions.isOverlayGranted)
    }

    @Test
    fun permissionsAreReadAgainOnResumeAndMiuiFallsBackAfterItsScreen() {
        val device = Device(location = false, miui = true)
        val presenter = AboutApplicationPresenter(AboutApplicationModel(schedulers, device))
        val screen = Screen()
        presenter.attachView(screen)
        // The first render, done on attach, reads location as not granted.
        assertEquals(false, screen.permissions.isLocationGranted)

        device.location = true
        // onResume reads the permissions again, so the change made just above shows up here.
        presenter.onResume()
        presenter.onPermissionResult()

        assertEquals(true, screen.permissions.isLocationGranted)
        // The second applyClickListener call carries RegularDevice although Device still reports
        // MiuiDevice, so that value does not come from the repository.
        assertEquals(listOf("overlay MiuiDevice", "overlay RegularDevice"), screen.shown.filter { it.startsWith("overlay") })
    }
}
