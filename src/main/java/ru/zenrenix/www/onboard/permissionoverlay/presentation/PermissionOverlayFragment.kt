/*
 * Onboarding page for the overlay permission: one button opens the system settings and the other
 * moves the onboarding to its next tab. In onResume, which also runs on coming back from the
 * settings, the presenter re-checks the grant and answers through renderButtons.
 */
package ru.zenrenix.www.onboard.permissionoverlay.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.onboard.databinding.FragmentPermissionOverlayBinding
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.onboard.permissionoverlay.domain.PermissionOverlayState

@AndroidEntryPoint(BaseFragment::class)
class PermissionOverlayFragment :
    Hilt_PermissionOverlayFragment<FragmentPermissionOverlayBinding, PermissionOverlayState, PermissionOverlayParcelableState, PermissionOverlayPresenter>(),
    PermissionOverlayView {

    override fun inflateBinding(container: ViewGroup?) =
        FragmentPermissionOverlayBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            buttonSwitchOn.setThrottleClickListener {
                // Drawing over other apps is allowed in the system settings only.
                router.navigateToOverlaySettings(requireContext())
            }
            // The safe cast makes this button do nothing when the host is not OnBoardingActivity.
            buttonNext.setThrottleClickListener {
                (requireActivity() as? OnBoardingActivity)?.nextTab()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-reads the grant, so a grant switched on in the settings shows the next
        // button without any result callback.
        presenter.onPermissionResult()
    }

    /**
     * Exactly one of the two buttons is visible at any time.
     */
    override fun renderButtons(isButtonNextVisible: Boolean) {
        with(binding) {
            // isButtonNextVisible carries the grant, so false leaves only the switch-on button.
            buttonSwitchOn.isVisible = isButtonNextVisible.not()
            buttonNext.isVisible = isButtonNextVisible
        }
    }
}
