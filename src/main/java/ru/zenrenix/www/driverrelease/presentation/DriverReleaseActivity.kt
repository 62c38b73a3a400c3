/*
 * Screen for choosing where a release happens (an address picked on a map, or a parking picked
 * from a list) and how long it takes, then confirming. The activity only forwards input: each
 * click and each edit of the time field goes to the presenter, which answers through the render
 * and show methods. The two pickers run through activity-result launchers whose results also go
 * back to the presenter. Only while the screen is resumed, and never while renderReleaseTime
 * writes the field, does the time field's listener forward edits.
 */
package ru.zenrenix.www.driverrelease.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.utils.TextChangedListener
import ru.zenrenix.www.databinding.ActivityDriverReleaseBinding
import ru.zenrenix.www.driverrelease.domain.DriverReleaseState

/**
 * The binding, presenter and router used below come from the Hilt-generated base class, typed by
 * these four parameters.
 */
@AndroidEntryPoint(BaseActivity::class)
class DriverReleaseActivity :
    Hilt_DriverReleaseActivity<ActivityDriverReleaseBinding, DriverReleaseState, DriverReleaseParcelableState, DriverReleasePresenter>(),
    DriverReleaseView {

    companion object {
        /**
         * Opens the screen with no transition animation.
         */
        fun show(context: Context) {
            val intent = Intent(context, DriverReleaseActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var mapNavigator: MapNavigatorDelegate

    /**
     * Text that is empty, not a number or too large for Long reaches the presenter as 0: " 15 "
     * gives 15, while "" and "abc" give 0. This matches renderReleaseTime, which shows 0 as an
     * empty field.
     */
    private val releaseTimeChangeListener = object : TextChangedListener() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val releaseTime = s.toString().trim().toLongOrNull() ?: 0L
            presenter.onReleaseTimeChanged(releaseTime)
        }
    }

    override fun inflateBinding(): ActivityDriverReleaseBinding = ActivityDriverReleaseBinding.inflate(layoutInflater)

    /**
     * The injected navigator is used only after super.onCreate, where the Hilt base performs
     * injection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mapNavigator.onCreate()

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // The address and parking rows share one item layout, so each gets its own icon, title and
        // click handler here.
        binding.itemAddressRelease.run {
            imageReleaseType.setImageResource(R.drawable.ic_map_point)
            textTitle.setText(R.string.set_release_address)
            root.setThrottleClickListener { presenter.onAddressReleaseClick() }
        }
        binding.itemParkingRelease.run {
            imageReleaseType.setImageResource(R.drawable.ic_car)
            textTitle.setText(R.string.release_park)
            root.setThrottleClickListener { presenter.onParkingReleaseClick() }
        }
        binding.buttonCalculateReleaseTime.setThrottleClickListener { presenter.onCalculateReleaseTimeClick() }
        binding.buttonDone.setThrottleClickListener { presenter.onDoneClick() }
    }

    override fun onResume() {
        super.onResume()
        // Attaching only while resumed keeps the listener from being added twice and keeps text
        // restored before onResume from reaching the presenter.
        binding.editTextReleaseTime.addTextChangedListener(releaseTimeChangeListener)
    }

    override fun onPause() {
        super.onPause()
        binding.editTextReleaseTime.removeTextChangedListener(releaseTimeChangeListener)
    }

    override fun onDestroy() {
        // The navigator is released before the base class tears down.
        mapNavigator.onDestroy()
        super.onDestroy()
    }

    override fun showMapPointPicker(mapPoint: MapPointParcelable?) {
        val title = getString(R.string.release_address)
        // The current point is passed so the picker can start from it. It is null when none has
        // been chosen.
        mapNavigator.showMapPointPicker(this, title, mapPoint, mapPointPickerLauncher)
    }

    override fun renderAddressReleaseDescription(description: String?) {
        binding.itemAddressRelease.textDescription.run {
            text = description
            // A null description hides the line instead of leaving an empty gap.
            visibility = if (description != null) View.VISIBLE else View.GONE
        }
    }

    override fun showParkingPicker(parkingId: Long?) {
        val title = getString(R.string.release_park)
        router.navigateToParkingPicker(this, title, parkingId, parkingPickerLauncher)
    }

    override fun renderParkingReleaseDescription(description: String?) {
        binding.itemParkingRelease.textDescription.run {
            text = description
            visibility = if (description != null) View.VISIBLE else View.GONE
        }
    }

    override fun renderParkingReleaseVisibility(isVisible: Boolean) {
        // The divider belongs to the parking row and is shown or hidden with it.
        binding.itemParkingRelease.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.itemDivider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun renderReleaseTime(releaseTime: Long) {
        // 30 shows as "30" and 0 as empty. Rewriting only on a difference keeps the cursor in
        // place while typing: typing "3" sends 3, the presenter renders 3, the text already equals
        // "3", and nothing is set.
        val value = if (releaseTime != 0L) releaseTime.toString() else ""
        binding.editTextReleaseTime.run {
            // Update the field without feeding the change back to the presenter
            if (value != text.toString()) {
                removeTextChangedListener(releaseTimeChangeListener)
                setText(value)
                // The cursor is moved to the end after replacing the text.
                setSelection(value.length)
                addTextChangedListener(releaseTimeChangeListener)
            }
        }
    }

    override fun renderCalculateReleaseTimeVisibility(isVisible: Boolean) {
        binding.frameCalculateReleaseTime.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun renderCalculateReleaseTimeEnabled(isEnabled: Boolean) {
        binding.buttonCalculateReleaseTime.isEnabled = isEnabled
    }

    override fun renderReleaseTimeProgress(isVisible: Boolean) {
        binding.progressCalculateReleaseTime.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showMessageNoMyLocation() {
        val message = getString(R.string.route_no_my_location)
        showMessage(message)
    }

    override fun showMessageCalculateReleaseTimeFailed() {
        val message = getString(R.string.failed_calculate_release_time)
        showMessage(message)
    }

    override fun renderDoneEnabled(isEnabled: Boolean) {
        binding.buttonDone.isEnabled = isEnabled
    }

    override fun close() {
        finish()
    }

    /**
     * Created as a field initializer, so it is registered before the activity starts, as the
     * result API requires. A cancelled pick is ignored. An OK result without a map point throws.
     */
    private val mapPointPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK) {
            val mapPoint = result.data?.extras?.getParcelable<MapPointParcelable>("RESULT_MAP_POINT")
            if (mapPoint != null) {
                presenter.onAddressReleaseResult(mapPoint.address, mapPoint.latitude, mapPoint.longitude)
            } else {
                throw IllegalStateException("Get map point exception")
            }
        }
    }

    private val parkingPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK) {
            // getLong yields 0, not null, for a missing key, so parkingId is null only when the
            // result has no data or no extras, e.g. giving "Get parking id exception".
            val parkingId = result.data?.extras?.getLong("RESULT_PARKING_ID")
            val parkingName = result.data?.extras?.getString("RESULT_PARKING_NAME")
            if (parkingId != null && parkingName != null) {
                presenter.onParkingReleaseResult(parkingId, parkingName)
            } else {
                throw IllegalStateException("Get parking " + (if (parkingId == null) "id" else "name") + " exception")
            }
        }
    }

    private fun showMessage(message: String) {
        // Anchored to the done button so the message appears above it rather than covering it.
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)
        snackbar.anchorView = binding.buttonDone
        snackbar.show()
    }
}
