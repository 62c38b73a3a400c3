/*
 * Onboarding page for the storage or media permission: the switch-on button runs the system
 * permission request and the next button moves the onboarding to its next tab. The request's
 * result and each onResume both make the presenter re-read the grant, and the answer comes back as
 * renderButtons.
 */
package ru.zenrenix.www.onboard.permissionwrite.presentation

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
import ru.zenrenix.www.onboard.databinding.FragmentPermissionWriteBinding
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.onboard.permissionwrite.domain.PermissionWriteState

@AndroidEntryPoint(BaseFragment::class)
class PermissionWriteFragment :
    Hilt_PermissionWriteFragment<FragmentPermissionWriteBinding, PermissionWriteState, PermissionWriteParcelableState, PermissionWritePresenter>(),
    PermissionWriteView {

    /**
     * Registered as a property so it exists before the fragment is created, as
     * registerForActivityResult requires; the granted flag it receives is ignored, and the grant
     * is read again instead.
     */
    private val writePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            presenter.onPermissionResult()
        }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentPermissionWriteBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            buttonSwitchOn.setThrottleClickListener {
                // The same permission as PermissionSource checks for this API level.
                writePermissionLauncher.launch(
                    when {
                        // API 33 and above asks for READ_MEDIA_AUDIO and below 29 for
                        // WRITE_EXTERNAL_STORAGE; a device on API 30, for example, skips this
                        // branch and asks for READ_EXTERNAL_STORAGE.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Manifest.permission.READ_MEDIA_AUDIO
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Manifest.permission.READ_EXTERNAL_STORAGE
                        else -> Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }
                )
            }
            // The safe cast makes this button do nothing when the host is not OnBoardingActivity.
            buttonNext.setThrottleClickListener {
                (requireActivity() as? OnBoardingActivity)?.nextTab()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a grant given in the app settings while the page was in the background, which no
        // launcher result reports.
        presenter.onPermissionResult()
    }

    /**
     * Exactly one of the two buttons is visible at any time.
     */
    override fun renderButtons(isButtonNextVisible: Boolean) {
        with(binding) {
            buttonSwitchOn.isVisible = isButtonNextVisible.not()
            buttonNext.isVisible = isButtonNextVisible
        }
    }
}
