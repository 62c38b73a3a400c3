/*
 * Runs the onboarding page that asks for location access and passes the answers to its presenter.
 * A tap on switch-on requests location permissions. If fine location is granted but background
 * location is not on Android 11 or later, a second, separate request follows. A refusal of fine
 * location ends onboarding through the host activity. The presenter chooses through renderButtons
 * whether switch-on or next is shown.
 */
package ru.zenrenix.www.onboard.permissionlocation.presentation

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.onboard.databinding.FragmentPermissionLocationBinding
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationState

@AndroidEntryPoint(BaseFragment::class)
class PermissionLocationFragment :
    Hilt_PermissionLocationFragment<FragmentPermissionLocationBinding, PermissionLocationState, PermissionLocationParcelableState, PermissionLocationPresenter>(),
    PermissionLocationView {

    @Inject
    lateinit var permissionSource: PermissionSource

    /**
     * Both launchers are registered in property initialisers, before the fragment is created, as
     * the Activity Result API requires.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsState ->
            if (permissionsState.getOrDefault(ACCESS_FINE_LOCATION, false)) {
                // From API 30 background location cannot be granted in the same dialog as fine
                // location, so it is asked for on its own.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && permissionsState.getOrDefault(
                        ACCESS_BACKGROUND_LOCATION,
                        false
                    ).not()
                ) {
                    backgroundLocationPermissionLauncher.launch(ACCESS_BACKGROUND_LOCATION)
                } else {
                    // Reached when fine location is granted and either background location is
                    // granted too or the device is below API 30.
                    presenter.onLocationPermissionResult(true)
                }
            } else {
                // A refusal still ends onboarding, once the answer is in; the main screen's
                // location gate asks again.
                (requireActivity() as? OnBoardingActivity)?.finishOnBoarding()
            }
        }
    /**
     * Only launched from the callback above, so it is already initialised by the time it is used.
     */
    private val backgroundLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            presenter.onBackgroundLocationPermissionResult(isGranted)
        }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentPermissionLocationBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            buttonSwitchOn.setThrottleClickListener {
                // If the permission is already held, no dialog is shown and onboarding ends at
                // once.
                if (permissionSource.isLocationPermissionGranted().not()) {
                    locationPermissionLauncher.launch(permissionSource.getLocationPermissionsForRequest())
                } else {
                    (requireActivity() as? OnBoardingActivity)?.finishOnBoarding()
                }
            }
            buttonNext.setThrottleClickListener {
                (requireActivity() as? OnBoardingActivity)?.nextTab()
            }
        }
    }

    override fun renderButtons(isButtonNextVisible: Boolean) {
        with(binding) {
            // Exactly one of the two buttons is visible at any time.
            buttonSwitchOn.isVisible = isButtonNextVisible.not()
            buttonNext.isVisible = isButtonNextVisible
        }
    }
}
