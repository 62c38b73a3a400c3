/*
 * Shows a blocking screen for one of three device conditions, chosen by the request-code argument:
 * location permission, GPS turned on, or power saving turned off. Every state change funnels into
 * update(), which picks the matching render function; that function gathers icons, strings, the
 * satisfied-or-not flag and a fix-it click action, then hands them to render(), which toggles the
 * layout between the two states. Re-renders are triggered by onStart, by permission results and by
 * Rx streams subscribed in onViewCreated and cleared in onDestroyView. Receivers are registered in
 * onResume and unregistered in onPause. When the condition holds, Continue posts a fragment result
 * keyed by the request code.
 */
package ru.zenrenix.www.blockingfragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.battery.PowerSource
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.network.crewsettings.CrewGroupSettingsNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.databinding.FragmentBlockingBinding

@AndroidEntryPoint(Fragment::class)
class BlockingFragment : Hilt_BlockingFragment(R.layout.fragment_blocking) {

    /**
     * Each request code is used twice: as the argument that selects the screen and as the key for
     * setFragmentResult. FRAGMENT_RESULT is the bundle key that carries true.
     */
    companion object {

        const val FRAGMENT_RESULT = "PERMISSION_LOCATION_FRAGMENT_RESULT"
        const val FRAGMENT_ARGUMENT_REQUEST_CODE = "FRAGMENT_ARGUMENT_REQUEST_CODE"

        const val PERMISSION_LOCATION_REQUEST_CODE = "PERMISSION_LOCATION_REQUEST_CODE"
        const val TURN_ON_LOCATION_REQUEST_CODE = "TURN_ON_LOCATION_REQUEST_CODE"
        const val TURN_OFF_ENERGY_SAVING_REQUEST_CODE = "TURN_OFF_ENERGY_SAVING_REQUEST_CODE"
    }

    /**
     * Set in onCreateView and nulled in onDestroyView. render() goes through binding?.run, so a
     * render that arrives after the view is destroyed changes nothing.
     */
    private var binding: FragmentBlockingBinding? = null

    @Inject
    lateinit var permissionSource: PermissionSource

    @Inject
    lateinit var locationSource: LocationSource

    @Inject
    lateinit var powerSource: PowerSource

    @Inject
    lateinit var crewGroupSettingsNetwork: CrewGroupSettingsNetwork

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions if the view is created again.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Computed once, on first access. That access is normally onViewCreated, where a missing
     * argument throws IllegalArgumentException. An unknown code matches no when branch anywhere,
     * so nothing subscribes, registers or renders.
     */
    private val argumentRequestCode: String by unsafeLazy {
        arguments?.getString(FRAGMENT_ARGUMENT_REQUEST_CODE)
            ?: throw IllegalArgumentException("ArgumentRequestCode null")
    }

    /**
     * Registered at field initialisation because ActivityResult launchers must be registered
     * before the fragment is started. Only ACCESS_FINE_LOCATION in the result map decides the
     * follow-up, whatever else locationPermissionsForRequest asked for.
     */
    private val locationPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // Once fine location is granted, ask for background location as well
            if (permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)) {
                // On R and above, a true rationale flag for background location sends the user to
                // app settings instead of launching the request. Between Q and R the request is
                // launched directly. Below Q nothing follows, since ACCESS_BACKGROUND_LOCATION
                // only exists from Q.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        showApplicationSettings()
                    } else {
                        locationBackgroundPermissionRequest.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    locationBackgroundPermissionRequest.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Denied with a false rationale flag means the system will not prompt again, so
                // the user is sent to this app's settings page.
                showApplicationSettings()
            }
            // Runs for every outcome, so the screen shows the new grant state even when no further
            // request or settings screen is opened.
            update()
        }

    /**
     * The grant result itself is ignored; the screen is simply re-rendered from permissionSource.
     */
    private val locationBackgroundPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            update()
        }

    /**
     * Lazy because requireContext() only works once the fragment is attached. The colour is
     * resolved at the first renderPermissionLocation or renderTurnOnLocation call.
     */
    private val colorGreen: Int by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.accent) }

    private val colorRed: Int by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.Red_3) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // super inflates the layout passed to the constructor, and the binding wraps that same
        // view.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            binding = FragmentBlockingBinding.bind(it)
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission of the matching state stream re-renders the screen. The permission code
        // has no stream here; it relies on onStart and the permission callbacks.
        when (argumentRequestCode) {
            TURN_ON_LOCATION_REQUEST_CODE -> {
                compositeDisposable.add(
                    locationSource
                        .observeIsLocationOn()
                        .doOnNext { update() }
                        .subscribeBy(onError = LogUtils::debug)
                )
            }
            TURN_OFF_ENERGY_SAVING_REQUEST_CODE -> {
                compositeDisposable.add(
                    powerSource
                        .observeIsPowerSaveMode()
                        .doOnNext { update() }
                        .subscribeBy(onError = LogUtils::debug)
                )
            }
        }

        // Crew settings are observed only for these two codes because only renderTurnOnLocation
        // and renderEnergySaving read its block flags. This is the only stream explicitly moved to
        // the main thread before update() touches views.
        if (argumentRequestCode == TURN_ON_LOCATION_REQUEST_CODE || argumentRequestCode == TURN_OFF_ENERGY_SAVING_REQUEST_CODE) {
            compositeDisposable.add(
                crewGroupSettingsNetwork
                    .observeCrewGroupSettings()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { update() }
                    .subscribeBy(onError = LogUtils::debug)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-rendering on start picks up changes made in settings screens opened from the action
        // button while the fragment was stopped.
        update()
    }

    override fun onResume() {
        super.onResume()

        // Registration mirrors onPause branch for branch, so every receiver registered here is
        // unregistered there.
        when (argumentRequestCode) {
            TURN_ON_LOCATION_REQUEST_CODE -> locationSource.registerGpsStatusReceiver()
            TURN_OFF_ENERGY_SAVING_REQUEST_CODE -> powerSource.registerPowerSaveReceiver()
        }
    }

    override fun onPause() {
        super.onPause()

        when (argumentRequestCode) {
            TURN_ON_LOCATION_REQUEST_CODE -> locationSource.unregisterGpsStatusReceiver()
            TURN_OFF_ENERGY_SAVING_REQUEST_CODE -> powerSource.unregisterPowerSaveReceiver()
        }
    }

    override fun onDestroyView() {
        // Clearing subscriptions here stops the streams from calling update() once no view exists.
        binding = null
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * An unrecognised code falls through every branch and leaves the layout as inflated.
     */
    private fun update() {
        when (argumentRequestCode) {
            TURN_ON_LOCATION_REQUEST_CODE -> renderTurnOnLocation()
            PERMISSION_LOCATION_REQUEST_CODE -> renderPermissionLocation()
            TURN_OFF_ENERGY_SAVING_REQUEST_CODE -> renderEnergySaving()
        }
    }

    private fun renderPermissionLocation() {
        // Two separate drawables are loaded so each can carry its own tint: green for granted, red
        // for denied. checkNotNull throws IllegalStateException if the resource cannot be loaded.
        val titleImageEnabled = checkNotNull(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_location_3
            )
        ).also { it.setTint(colorGreen) }

        val titleImageDisabled = checkNotNull(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_location_3
            )
        ).also { it.setTint(colorRed) }

        val title = getString(R.string.allow_access_to_gps)
        val textAccessEnabled = getString(R.string.access_to_location_is_allowed)
        val textAccessDisabled = getString(R.string.access_to_location_is_denied)
        val textButtonAccess = getString(R.string.allow_in_any_mode)
        val description = getString(R.string.permission_location_description)
        val isAccessEnabled = permissionSource.isLocationPermissionGranted()
        // A true rationale flag routes the click to app settings. Otherwise the system dialog is
        // launched, and its result arrives in locationPermissionRequest.
        val buttonClickListener = OnClickListener {
            LogUtils.debug("shouldShowRequestPermissionRationale ${shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)}")

            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showApplicationSettings()
            } else {
                locationPermissionRequest.launch(permissionSource.locationPermissionsForRequest)
            }
        }

        render(
            titleImageEnabled,
            titleImageDisabled,
            title,
            textAccessEnabled,
            textAccessDisabled,
            textButtonAccess,
            description,
            isAccessEnabled,
            buttonClickListener
        )
    }

    private fun renderTurnOnLocation() {
        val titleImageEnabled = checkNotNull(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_location_3
            )
        ).also { it.setTint(colorGreen) }

        val titleImageDisabled = checkNotNull(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_location_3
            )
        ).also { it.setTint(colorRed) }

        val title = getString(R.string.turn_on_gps)
        val textAccessEnabled = getString(R.string.gps_sensor_on)
        val textAccessDisabled = getString(R.string.gps_sensor_off_location_not_send)
        val textButtonAccess = getString(R.string.turn_on_send_gps)
        val description = getString(R.string.turn_on_gps_description)
        // Satisfied unless crew settings block GPS-off and GPS is actually off. For example,
        // block=false shows the satisfied state regardless of GPS, while block=true with GPS off
        // shows the blocked state.
        val isAccessEnabled = !crewGroupSettingsNetwork.getCrewGroupSettings().blockTMDriverGpsOff
                || locationSource.getIsLocationOn()
        val buttonClickListener = OnClickListener { showGpsSettings() }

        render(
            titleImageEnabled,
            titleImageDisabled,
            title,
            textAccessEnabled,
            textAccessDisabled,
            textButtonAccess,
            description,
            isAccessEnabled,
            buttonClickListener
        )
    }

    private fun renderEnergySaving() {
        // Unlike the location screens, this screen uses two different untinted battery drawables
        // for the two states.
        val titleImageEnabled = checkNotNull(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.battery_full
            )
        )

        val titleImageDisabled = checkNotNull(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.battery_low
            )
        )

        val title = getString(R.string.background_activity_monitoring)
        val textAccessEnabled = getString(R.string.unlimited_mode_opened)
        val textAccessDisabled = getString(R.string.access_working_with_app_restricted)
        val textButtonAccess = getString(R.string.allow_unlimited_mode)
        val description = getString(R.string.energy_saving_mode_description)
        // Satisfied when crew settings do not block power saving, or when power saving is off. For
        // example, block=true with power saving on gives false, so Continue is disabled.
        val isAccessEnabled =
            !crewGroupSettingsNetwork.getCrewGroupSettings().blockTMDriverEnergySavingOn
                    || !powerSource.isPowerSaveMode()
        val buttonClickListener = OnClickListener { showApplicationBatterySavingDialog() }

        render(
            titleImageEnabled,
            titleImageDisabled,
            title,
            textAccessEnabled,
            textAccessDisabled,
            textButtonAccess,
            description,
            isAccessEnabled,
            buttonClickListener
        )
    }

    private fun render(
        titleImageEnabled: Drawable,
        titleImageDisabled: Drawable,
        title: String,
        textAccessEnabled: String,
        textAccessDisabled: String,
        textButtonAccess: String,
        description: String,
        isAccessEnabled: Boolean,
        buttonAccessClickListener: OnClickListener,
    ) {
        // Every call rewrites all views for the current state, so repeated renders from several
        // streams stay consistent.
        binding?.run {
            textTitle.text = title
            if (isAccessEnabled) {
                imageTitle.setImageDrawable(titleImageEnabled)
                textAccess.text = textAccessEnabled
                imageAccess.setImageResource(R.drawable.ic_accept)

                buttonAccess.visibility = View.GONE
                divider.visibility = View.GONE
                textAccessDescription.visibility = View.GONE

                buttonContinue.isEnabled = true
                // Posts through the activity's fragment manager, so a listener registered there
                // under the same request code receives FRAGMENT_RESULT=true.
                buttonContinue.setOnClickListener {
                    requireActivity().supportFragmentManager.setFragmentResult(
                        argumentRequestCode,
                        bundleOf(FRAGMENT_RESULT to true)
                    )
                }
            } else {
                imageTitle.setImageDrawable(titleImageDisabled)
                textAccess.text = textAccessDisabled
                imageAccess.setImageResource(R.drawable.ic_cancel)

                buttonAccess.visibility = View.VISIBLE
                buttonAccess.text = textButtonAccess
                buttonAccess.setOnClickListener(buttonAccessClickListener)

                divider.visibility = View.VISIBLE
                textAccessDescription.visibility = View.VISIBLE
                textAccessDescription.text = description

                // Disabling is what blocks progress, because the listener set by an earlier
                // satisfied render is not removed.
                buttonContinue.isEnabled = false
            }
        }
    }

    private fun showApplicationSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI opens this app's own details page rather than the general app list.
        intent.data = Uri.parse("package:" + requireContext().packageName)
        // Checking resolveActivity first avoids an ActivityNotFoundException. When nothing can
        // handle the intent, a short toast is shown instead.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                context,
                "Allow gps permissions",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showGpsSettings() {
        // This intent has no data, so it opens the system-wide location source screen.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                context,
                "Turn on gps",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    @SuppressLint("BatteryLife")
    private fun showApplicationBatterySavingDialog() {
        // Below M this settings action does not exist, so the click does nothing and the screen
        // stays blocked until power saving or the crew setting changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + requireContext().packageName)
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(
                    context,
                    "Turn off energy save mode",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
