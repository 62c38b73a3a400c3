/*
 * Shows an about screen with the app version, build flags, a help link, an optional privacy-policy
 * link and a panel that lists missing permissions. Screen content comes from string and boolean
 * resources read in onCreate, while the driver id, permission rows, clipboard copy and overlay
 * click are set through the view methods overridden here. Each resume first calls
 * presenter.onResume. Every permission row except overlay opens the app's system settings. The
 * overlay row uses a launcher whose result goes back to the presenter through onPermissionResult.
 */
package ru.zenrenix.www.aboutapplication.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.aboutapplication.domain.AboutApplicationState
import ru.zenrenix.www.aboutapplication.domain.PermissionsState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.extensions.renderLinkPart
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.permissions.BasePermissionOverlayContract
import ru.zenrenix.www.core.presentation.permissions.DeviceTypeEnum
import ru.zenrenix.www.databinding.ActivityAboutApplicationBinding

@AndroidEntryPoint(BaseActivity::class)
class AboutApplicationActivity :
    Hilt_AboutApplicationActivity<ActivityAboutApplicationBinding, AboutApplicationState, AboutApplicationParcelableState,
        AboutApplicationPresenter>(), AboutApplicationView {

    @Inject
    lateinit var googleApiAvailability: GoogleApiAvailability

    /**
     * Only ConnectionResult.SUCCESS counts as available; any other status code, such as a missing
     * or outdated Play services install, returns false.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        return googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    companion object {
        fun show(context: Context) {
            val intent = Intent(context, AboutApplicationActivity::class.java)
            // With SINGLE_TOP, a call made while this screen is already at the top of the task
            // reuses that instance instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    /**
     * The launcher is registered in a property initializer because registerForActivityResult must
     * run before the activity is started. The returned result is ignored, and the presenter is
     * only told that the overlay flow has finished.
     */
    private val permissionOverlayLauncher: ActivityResultLauncher<DeviceTypeEnum> =
        registerForActivityResult(BasePermissionOverlayContract()) {
            presenter.onPermissionResult()
        }

    override fun inflateBinding(): ActivityAboutApplicationBinding {
        return ActivityAboutApplicationBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.centeredToolbar.setNavigationOnClickListener { onBackPressed() }


        binding.textVersion.text =
            getString(
                R.string.app_version_text,
                getString(R.string.app_version)
            )

        // The assembly-name line appears only when that string resource holds non-blank text.
        binding.textAssemblyName.visibility =
            if (getString(R.string.assemblyName).isNotBlank()) View.VISIBLE else View.GONE

        binding.textUseTestServer.visibility =
            if (resources.getBoolean(R.bool.useTestServer)) View.VISIBLE else View.GONE

        binding.buttonCheckUpdates.setThrottleClickListener {
            router.openApplicationWithMarket(this, packageName)
        }

        binding.itemRouteToManual.root.setThrottleClickListener {
            router.navigateToDriverManual(this, false)
        }

        // One flag hides or shows the manual entry, the help title and the help layout together.
        val useDriverManualAndVideoTabs = resources.getBoolean(R.bool.use_driver_manual_video)

        binding.itemRouteToManual.root.visibility =
            if (useDriverManualAndVideoTabs) View.VISIBLE else View.GONE
        binding.textHelp.visibility =
            if (useDriverManualAndVideoTabs) View.VISIBLE else View.GONE
        binding.layoutHelp.visibility =
            if (useDriverManualAndVideoTabs) View.VISIBLE else View.GONE

        val privacyPolicyUrl = getString(R.string.privacy_policy)
        // With a blank URL the policy text is left as the layout defines it, with no link
        // rendered.
        if (privacyPolicyUrl.isNotBlank()) {
            binding.textPolicy.renderLinkPart(getString(R.string.s_conf_policy_statement), { _ ->
                router.openLink(this@AboutApplicationActivity, privacyPolicyUrl)
            }, true)
        }
    }

    override fun onResume() {
        // The presenter is notified before super.onResume, so its work starts ahead of the rest of
        // the resume sequence.
        presenter.onResume()
        super.onResume()
    }

    override fun renderDriverPayId(driverPayId: String) {
        with(binding) {
            textDriverPayId.text = getString(R.string.s_internal_id, driverPayId)
            // The formatted text is set even for a blank id, but the view is then hidden. The
            // click handler is attached only for a non-blank id.
            textDriverPayId.visibility = if (driverPayId.isBlank()) View.GONE else View.VISIBLE
            if (driverPayId.isNotBlank()) {
                binding.textDriverPayId.setOnClickListener {
                    presenter.onClickVersion()
                }
            }
        }
    }

    override fun renderPermissions(permissionsState: PermissionsState) {
        with(binding) {
            // True only when Play services are available and the state's useGoogleServices flag is
            // false; in that case the Google row is shown. For example, available and flag false
            // gives true, while a flag of true gives false whatever the availability.
            val useGoogleServices = isGooglePlayServicesAvailable() && !permissionsState.useGoogleServices
            // The panel is shown if any of the four permissions is missing or the Google row is
            // needed. With all four granted and useGoogleServices false, the result is false and
            // the title and panel are hidden.
            val showPermission = !(permissionsState.isWriteGranted && permissionsState.isLocationGranted &&
                    !useGoogleServices && permissionsState.isOverlayGranted && permissionsState.isNotificationGranted)

            // Each call builds a fresh listener that opens application settings for the
            // "package:<packageName>" string.
            fun setClickListener(): View.OnClickListener =
                View.OnClickListener {
                    router.navigateToApplicationSettings(
                        this@AboutApplicationActivity,
                        "package:${packageName}"
                    )
                }

            itemPermissionLocation.apply {
                this.root.visibility =
                    if (permissionsState.isLocationGranted) View.GONE else View.VISIBLE
                this.root.findViewById<TextView>(R.id.text_permission_title).text =
                    getString(R.string.s_permission_location)
                this.root.setOnClickListener(setClickListener())

                // Rows run in the order location, write, notification, overlay, Google. A row's
                // divider turns INVISIBLE when no row below it would be shown, and INVISIBLE still
                // keeps its space. Here, with write, overlay and notification granted and no
                // Google row, location is the last visible row, so its divider is hidden.
                this@apply.root.findViewById<View>(R.id.permission_divider).visibility = if (
                    !useGoogleServices && permissionsState.isWriteGranted &&
                    permissionsState.isOverlayGranted &&
                    permissionsState.isNotificationGranted
                ) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }

            itemPermissionWrite.apply {
                this.root.visibility =
                    if (permissionsState.isWriteGranted) View.GONE else View.VISIBLE
                this.root.findViewById<TextView>(R.id.text_permission_title).text =
                    getString(R.string.s_permission_write)
                this.root.setOnClickListener(setClickListener())

                // The write divider depends only on the rows below it: overlay, notification and
                // Google.
                this@apply.root.findViewById<View>(R.id.permission_divider).visibility = if (
                    !useGoogleServices &&
                    permissionsState.isOverlayGranted &&
                    permissionsState.isNotificationGranted
                ) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }

            itemPermissionNotification.apply {
                this.root.visibility =
                    if (permissionsState.isNotificationGranted) View.GONE else View.VISIBLE
                this.root.findViewById<TextView>(R.id.text_permission_title).text =
                    getString(R.string.s_permission_notification)
                this.root.setOnClickListener(setClickListener())

                // The notification divider is hidden when overlay is granted and the Google row is
                // absent.
                binding.itemPermissionNotification.root.findViewById<View>(R.id.permission_divider).visibility = if (
                    !useGoogleServices &&
                    permissionsState.isOverlayGranted
                ) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }

            // No click listener is set on the overlay row here; applyClickListener supplies it.
            itemPermissionOverlay.apply {
                this.root.visibility =
                    if (permissionsState.isOverlayGranted) View.GONE else View.VISIBLE
                this.root.findViewById<TextView>(R.id.text_permission_title).text =
                    getString(R.string.s_permission_overlay)

                // The Google row follows overlay, so this divider shows only when the Google row
                // is visible.
                binding.itemPermissionOverlay.root.findViewById<View>(R.id.permission_divider).visibility = if (
                    useGoogleServices
                ) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }

            itemPermissionGoogle.apply {
                this.root.visibility = if (useGoogleServices) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                this.root.findViewById<TextView>(R.id.text_permission_title).text =
                    getString(R.string.s_permission_google)

                this.root.setOnClickListener(setClickListener())
            }

            LogUtils.debug("showPermission = $showPermission")
            binding.textPermissionsTitle.visibility = if (showPermission) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The title and the panel share the same visibility, so they always appear or
            // disappear together.
            binding.permissionsLayout.visibility = if (showPermission) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun copySettingsToClipBoard(text: String) {
        val clipboard = getSystemService(ClipboardManager::class.java) as ClipboardManager
        val clip = ClipData.newPlainText(
            "label",
            getString(R.string.app_version) + " : " + text
        )
        clipboard.setPrimaryClip(clip)
        Snackbar.make(binding.root, getString(R.string.s_text_was_copied), Snackbar.LENGTH_LONG)
            .setAction("") {
                Toast.makeText(this, R.string.s_text_was_copied, Toast.LENGTH_SHORT).show()
            }
            .setAnchorView(binding.textApp)
            .show()
    }

    override fun applyClickListener(deviceType: DeviceTypeEnum) {
        // Each call replaces the overlay row's previous listener, so the most recent device type
        // is the one launched.
        binding.itemPermissionOverlay.root.setOnClickListener {
            try {
                permissionOverlayLauncher.launch(deviceType)
            } catch (e: Exception) {
                permissionOverlayLauncher.launch(DeviceTypeEnum.RegularDevice)
            }
        }
    }
}
