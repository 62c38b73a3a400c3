/*
 * Draws the on-boarding's welcome page, while the presenter records the welcome as shown. The
 * page's only action is the next button, which asks the host activity to turn to the following
 * page.
 */
package ru.zenrenix.www.onboard.driverwelcome.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.onboard.databinding.FragmentDriverWelcomeBinding
import ru.zenrenix.www.onboard.driverwelcome.domain.DriverWelcomeState
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity

@AndroidEntryPoint(BaseFragment::class)
class DriverWelcomeFragment :
    Hilt_DriverWelcomeFragment<FragmentDriverWelcomeBinding, DriverWelcomeState, DriverWelcomeParcelableState, DriverWelcomePresenter>(),
    DriverWelcomeView {

    override fun inflateBinding(container: ViewGroup?) =
        FragmentDriverWelcomeBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside an OnBoardingActivity, the cast yields null and the tap does nothing. The host
        // decides whether another page follows or the on-boarding ends.
        binding.buttonNext.setThrottleClickListener {
            (requireActivity() as? OnBoardingActivity)?.nextTab()
        }
    }
}
