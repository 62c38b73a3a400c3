/*
 * Shows the notification page, whose switch-on button goes to the presenter, which may ask the
 * view to launch the system request. The request's result, or any return to the page, makes the
 * presenter re-read the grant. The grant then decides whether switch-on or next is shown, and next
 * turns the host's pager.
 */
package ru.zenrenix.www.onboard.permissionnotification.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import android.Manifest
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.onboard.databinding.FragmentPermissionNotificationBinding
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationState

@AndroidEntryPoint(BaseFragment::class)
class PermissionNotificationFragment :
    Hilt_PermissionNotificationFragment<FragmentPermissionNotificationBinding, PermissionNotificationState, PermissionNotificationParcelableState, PermissionNotificationPresenter>(),
    PermissionNotificationView {

    /**
     * The launcher is registered as a field so it exists before the fragment starts, as the result
     * API requires. The boolean result is ignored, and the grant is re-read instead.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            presenter.onPermissionResult()
        }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentPermissionNotificationBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            buttonSwitchOn.setThrottleClickListener {
                presenter.onSwitchOnClick()
            }
            // Outside an OnBoardingActivity, the cast yields null and the tap does nothing.
            buttonNext.setThrottleClickListener {
                (requireActivity() as? OnBoardingActivity)?.nextTab()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This also catches a grant changed in system settings while the page was hidden.
        presenter.onPermissionResult()
    }

    /**
     * Exactly one of the two buttons is visible at any time.
     */
    override fun renderButtons(isButtonNextVisible: Boolean) {
        // Bound to isPermissionGranted: when granted, next is shown; otherwise switch-on is shown.
        with(binding) {
            buttonSwitchOn.isVisible = isButtonNextVisible.not()
            buttonNext.isVisible = isButtonNextVisible
        }
    }

    /**
     * Below Android 13 notifications need no grant, and the model never asks then.
     */
    override fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
