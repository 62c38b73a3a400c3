/*
 * Tests the onboarding presenters: the page flow, the welcome page, the notification page and the
 * location page. Each runs with trampoline schedulers and a hand-written view that records its
 * calls in order. Permissions keeps mutable granted flags, so a test can change a grant between
 * presenter calls and the repositories read it at call time.
 */
package ru.zenrenix.www.onboard

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.onboard.driverwelcome.domain.DriverWelcomeModel
import ru.zenrenix.www.onboard.driverwelcome.domain.DriverWelcomeState
import ru.zenrenix.www.onboard.driverwelcome.presentation.DriverWelcomePresenter
import ru.zenrenix.www.onboard.driverwelcome.presentation.DriverWelcomeView
import ru.zenrenix.www.onboard.onboarding.data.OnBoardingRepository
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingModel
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingState
import ru.zenrenix.www.onboard.onboarding.domain.PermissionType
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingPresenter
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingView
import ru.zenrenix.www.onboard.onboarding.presentation.adapter.toPermissionType
import ru.zenrenix.www.onboard.permissionlocation.data.PermissionLocationRepository
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationModel
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationState
import ru.zenrenix.www.onboard.permissionlocation.presentation.PermissionLocationPresenter
import ru.zenrenix.www.onboard.permissionlocation.presentation.PermissionLocationView
import ru.zenrenix.www.onboard.permissionnotification.data.PermissionNotificationRepository
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationModel
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationState
import ru.zenrenix.www.onboard.permissionnotification.presentation.PermissionNotificationPresenter
import ru.zenrenix.www.onboard.permissionnotification.presentation.PermissionNotificationView

/**
 * The first run: a welcome, then one page per permission still missing, then the splash again.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    /**
     * Trampoline makes each presenter call finish its Rx work before returning.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * Only write, notification and location vary. Bluetooth is always granted, overlay is never
     * needed, MIUI is false, and the request arrays are empty.
     */
    private class Permissions(var write: Boolean, var notification: Boolean, var location: Boolean) : PermissionSource {
        override fun isMIUI() = false
        override fun isLocationPermissionGranted() = location
        override fun getLocationPermissionsForRequest() = emptyArray<String>()
        override fun isNotificationPermissionGranted() = notification
        override fun isWritePermissionGranted() = write
        override fun needShowOverlayPermission() = false
        override fun isBluetoothPermissionGranted() = true
        override fun getBluetoothPermissionsForRequest() = emptyArray<String>()
    }

    /**
     * Records each shown tab position and the splash as strings, in order.
     */
    private class Pages : OnBoardingView {
        val shown = mutableListOf<String>()
        override fun setState(state: OnBoardingState) = Unit
        override fun showTab(position: Int) { shown += "tab $position" }
        override fun showSplash() { shown += "splash" }
    }

    @Test
    fun theDriverGoesThroughTheMissingPermissionsToTheSplash() {
        // Write and location are missing and notification is granted, so the pages are the welcome
        // page, then write, then location: three in all.
        val model = OnBoardingModel(schedulers, Permissions(write = false, notification = true, location = false))
        val presenter = OnBoardingPresenter(model)
        val view = Pages()
        presenter.attachView(view)

        (0..2).forEach { presenter.onNextTab(it) }

        // Next from page 0 shows tab 1 and from page 1 shows tab 2. From page 2, the last of
        // three, it shows the splash.
        assertEquals(listOf("tab 1", "tab 2", "splash"), view.shown)
        val state = model.getState()
        // Maps each page index through toPermissionType with the state's flags. Index 0 gives
        // Empty, the welcome page, and later indices give only the permissions whose use flag is
        // set.
        val pages = (0 until state.itemsCount).map {
            it.toPermissionType(state.useWrite, state.useNotification, state.useOverlay, state.useLocation)
        }
        assertEquals(listOf(PermissionType.Empty, PermissionType.PermissionWrite, PermissionType.PermissionLocation), pages)
    }

    @Test
    fun theWelcomeSwitchesTheOnBoardingOffForTheNextStart() {
        var disabled = 0
        // Counts the calls, so the assert can check that there was exactly one.
        val model = DriverWelcomeModel(schedulers, object : OnBoardingRepository {
            override fun disableStartOnBoarding() { disabled++ }
        })
        DriverWelcomePresenter(model).attachView(object : DriverWelcomeView {
            override fun setState(state: DriverWelcomeState) = Unit
        })

        // Attaching the view alone disabled onboarding once, and the state records it.
        assertEquals(1, disabled)
        assertEquals(true, model.getState().isStartOnBoardingDisabled)
    }

    @Test
    fun notificationsAreAskedForOnlyWhileNotAllowed() {
        // Notification starts refused; the repository below reads the flag on each call.
        val permissions = Permissions(write = true, notification = false, location = true)
        val presenter = PermissionNotificationPresenter(PermissionNotificationModel(schedulers, object : PermissionNotificationRepository {
            override fun isPermissionGranted() = permissions.notification
        }))
        val calls = mutableListOf<String>()
        presenter.attachView(object : PermissionNotificationView {
            override fun setState(state: PermissionNotificationState) = Unit
            override fun renderButtons(isButtonNextVisible: Boolean) { calls += "next $isButtonNextVisible" }
            override fun requestPermission() { calls += "ask" }
        })

        // Across attach, two switch clicks and one result, the permission is asked for once, and
        // the last render shows the next button.
        presenter.onSwitchOnClick()
        // Grants between calls so that onPermissionResult and the second click see the new value.
        permissions.notification = true
        presenter.onPermissionResult()
        presenter.onSwitchOnClick()

        assertEquals(listOf("next false", "ask", "next true"), calls)
    }

    @Test
    fun aRefusedBackgroundLocationStillEndsThePage() {
        // Location is never reported as granted.
        val presenter = PermissionLocationPresenter(PermissionLocationModel(schedulers, object : PermissionLocationRepository {
            override fun isLocationPermissionGranted() = false
        }))
        val next = mutableListOf<Boolean>()
        presenter.attachView(object : PermissionLocationView {
            override fun setState(state: PermissionLocationState) = Unit
            override fun renderButtons(isButtonNextVisible: Boolean) { next += isButtonNextVisible }
        })

        // A refused location first renders the next button hidden. A refused background location
        // then renders it visible, so the page can still be left.
        presenter.onLocationPermissionResult(false)
        presenter.onBackgroundLocationPermissionResult(false)

        assertEquals(listOf(false, true), next)
    }
}
