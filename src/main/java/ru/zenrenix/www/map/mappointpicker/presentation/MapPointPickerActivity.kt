/*
 * Lets the driver pick a point by moving the map or by typing an address, with the presenter
 * driving the state. Callers start it through show with a launcher, a title and an optional
 * starting point. The activity forwards typed text, finished camera moves, my-location clicks and
 * Done clicks to the presenter. The presenter answers through the render and move methods and
 * finally calls closeWithResult. The map view wrapper is started, stopped and detached along with
 * the activity.
 */
package ru.zenrenix.www.map.mappointpicker.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.map.R
import ru.zenrenix.www.map.databinding.ActivityMapPointPickerBinding
import ru.zenrenix.www.map.mappointpicker.domain.MapPointPickerState
import ru.zenrenix.www.map.mappointpicker.presentation.adapter.MapPointPickerItem
import ru.zenrenix.www.map.mappointpicker.presentation.adapter.MapPointPickerViewHolder
import ru.zenrenix.www.map.mappointpicker.presentation.adapter.MapPointPickerViewHolderCreator

/**
 * Picks a point on the map or by its address; the picked point comes back as RESULT_MAP_POINT.
 */
@AndroidEntryPoint(BaseActivity::class)
class MapPointPickerActivity :
    Hilt_MapPointPickerActivity<ActivityMapPointPickerBinding, MapPointPickerState, MapPointPickerParcelableState, MapPointPickerPresenter>(),
    MapPointPickerView {

    companion object {
        const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        const val ARGUMENT_MAP_POINT = "ARGUMENT_MAP_POINT"
        const val RESULT_MAP_POINT = "RESULT_MAP_POINT"

        /**
         * The starting point may be null. The picked point comes back to the launcher's callback
         * under RESULT_MAP_POINT.
         */
        fun show(context: Context, title: String, mapPoint: MapPointParcelable?, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(
                Intent(context, MapPointPickerActivity::class.java)
                    .putExtra(ARGUMENT_TITLE, title)
                    .putExtra(ARGUMENT_MAP_POINT, mapPoint)
            )
        }
    }

    @Inject
    lateinit var alarmDelegate: AlarmDelegate

    /**
     * Set around setText in renderAddress. The text watcher fires inside setText before it
     * returns, so it sees the flag while it is still true.
     */
    private var isRenderingAddress = false

    /**
     * Built when onCreate first touches it. The click callback reads the presenter only when a row
     * is clicked.
     */
    private val addressAdapter by unsafeLazy {
        MultiHolderAdapter<MapPointPickerItem, MapPointPickerViewHolder>().apply {
            registerViewHolderCreators(MapPointPickerViewHolderCreator { presenter.onAddressClick(it) })
        }
    }

    override fun inflateBinding() = ActivityMapPointPickerBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.textTitle.text = intent.getStringExtra(ARGUMENT_TITLE).orEmpty()
        binding.recyclerView.adapter = addressAdapter
        binding.buttonBack.setThrottleClickListener { finish() }
        binding.buttonZoomIn.setThrottleClickListener { binding.mapViewWrapper.zoomIn() }
        binding.buttonZoomOut.setThrottleClickListener { binding.mapViewWrapper.zoomOut() }
        binding.buttonLocation.setThrottleClickListener { presenter.onMyLocationClick() }
        binding.buttonDone.setThrottleClickListener { presenter.onDoneClick() }
        binding.buttonAlarm.apply {
            // The alarm button shows only when alarms are enabled, and its long click follows the
            // alarm settings; AlarmDelegate owns its click handling.
            isVisible = alarmDelegate.alarmSettings.isAlarmEnabled()
            setImage(R.drawable.ic_map_alarm)
            setLongClickEnabled(alarmDelegate.alarmSettings.isUsedLongClick())
            alarmDelegate.setClickListener(this)
        }
        // Only what the driver types is searched; the addresses the picker writes itself are not.
        binding.editAddress.doAfterTextChanged {
            if (!isRenderingAddress) presenter.onAddressTextChanged(it?.toString().orEmpty())
        }
        binding.mapViewWrapper.mapView.apply {
            // The map opens on the saved centre and zoom.
            setCenter(appPreference.mapCenter.latitude, appPreference.mapCenter.longitude, appPreference.mapZoom)
            addMyLocationLayer(R.drawable.ic_map_my_location_green, R.color.accent)
            // Only finished camera moves reach the presenter, with the map's centre at that
            // moment. The listener returns true for every event.
            setCameraChangeListener { finished ->
                if (finished) presenter.onMapCenterChanged(center.latitude, center.longitude)
                true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        binding.mapViewWrapper.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.mapViewWrapper.onStop()
    }

    override fun onDestroy() {
        binding.mapViewWrapper.onDetach()
        super.onDestroy()
    }

    override fun renderAddress(address: String) {
        // Equal text returns early, so the field and its watcher are left alone. Otherwise the
        // flag wraps setText, so this write is not sent back to the presenter as typing.
        if (binding.editAddress.text?.toString() == address) return
        isRenderingAddress = true
        binding.editAddress.setText(address)
        isRenderingAddress = false
    }

    override fun renderAddressList(items: List<MapPointPickerItem>) {
        // An empty list hides the results view.
        binding.recyclerView.isVisible = items.isNotEmpty()
        addressAdapter.submitList(items)
    }

    override fun renderProgress(isInProgress: Boolean) {
        binding.buttonDoneProgress.isVisible = isInProgress
    }

    override fun renderButtonDone(isEnabled: Boolean) {
        binding.buttonDone.isEnabled = isEnabled
    }

    override fun moveMapTo(latitude: Double, longitude: Double) {
        // Recentres on the point while keeping the current zoom level.
        binding.mapViewWrapper.mapView.setCenter(latitude, longitude, binding.mapViewWrapper.mapView.zoom)
    }

    override fun showMessageNoMyLocation() {
        Snackbar.make(binding.root, R.string.route_no_my_location, Snackbar.LENGTH_SHORT).show()
    }

    override fun closeWithResult(mapPoint: MapPoint) {
        // Returns RESULT_OK with the point converted to a parcelable; finish then delivers it to
        // the launcher.
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_MAP_POINT, MapPointParcelable.from(mapPoint)))
        finish()
    }
}
