/*
 * Lets the user pick a point by moving a map, where the map's center becomes the result. The
 * action button sends that point back to the caller as a fragment result under the caller's
 * request code, then navigates back. The starting center comes from the ARGUMENT_MAP_POINT
 * argument or from the saved map center. The camera listener replaces result after each finished
 * camera move. The map wrapper is started and stopped with the fragment, and onDestroyView saves
 * the last center and zoom to preferences before detaching it.
 */
package ru.zenrenix.www.map.mappointpickersimple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.map.R
import ru.zenrenix.www.map.databinding.FragmentSimpleMapPointPickerBinding

/**
 * Из аргументов обязательно передать requestCode, иначе будет exception, остальные аргументы
 * опциональные. После закрытия фрагмента на requestCode будет прислана инфа о точке на карте:
 * key: RESULT_MAP_POINT (см. companion object)
 * value: MapPointParcelable
 */

@AndroidEntryPoint(Fragment::class)
class SimpleMapPointPicker : Hilt_SimpleMapPointPicker() {

    @Inject
    lateinit var preferences: AppPreference

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    @Inject
    lateinit var alarmDelegate: AlarmDelegate

    @Inject
    lateinit var locationSource: LocationSource

    /**
     * This is read lazily and only used by the action button. A missing request code therefore
     * throws when that button is pressed, not when the fragment opens.
     */
    private val argumentRequestCode by unsafeLazy {
        arguments?.getString(ARGUMENT_REQUEST_CODE)
            ?: throw IllegalArgumentException("Argument requestCode is null")
    }

    private val argumentMapPoint by unsafeLazy {
        arguments?.getParcelable<MapPointParcelable>(ARGUMENT_MAP_POINT)
    }

    /**
     * Falls back to the done string when the caller passes no button text.
     */
    private val argumentButtonText by unsafeLazy {
        arguments?.getString(ARGUMENT_BUTTON_TEXT)
            ?: getString(R.string.done)
    }

    /**
     * Each time the point changes, a new object replaces this one. The address is always empty, so
     * only the coordinates reach the caller.
     */
    private var result = MapPointParcelable("", 0.0, 0.0)

    companion object {
        /**
         * обязательный
         */
        const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"

        const val ARGUMENT_MAP_POINT = "ARGUMENT_MAP_POINT"

        const val ARGUMENT_BUTTON_TEXT = "ARGUMENT_BUTTON_TEXT"

        const val RESULT_MAP_POINT = "RESULT_MAP_POINT"
    }

    /**
     * Set in onCreateView. Every later lifecycle method and click listener here reads it.
     */
    lateinit var binding: FragmentSimpleMapPointPickerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSimpleMapPointPickerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mapViewWrapper = binding.mapViewWrapper

        // For example, an argument with latitude 55.75 and longitude 37.62 opens the map there.
        // With no argument the map opens at preferences.mapCenter. In both cases the zoom comes
        // from preferences.
        val mapPoint = argumentMapPoint?.run {
            LatLng(this.latitude, this.longitude)
        } ?: preferences.mapCenter

        setCenter(
            latLng = mapPoint,
            zoom = preferences.mapZoom
        )

        // Seeds result so that pressing the action button before any camera move still returns the
        // starting point.
        result = MapPointParcelable("", mapPoint.latitude, mapPoint.longitude)

        // Only finished moves update result, so positions in the middle of a move are not kept.
        // The listener returns true whether or not the move has finished.
        mapViewWrapper.mapView.setCameraChangeListener { finished ->
            if (finished) {
                result = MapPointParcelable(
                    address = "",
                    latitude = mapViewWrapper.mapView.center.latitude,
                    longitude = mapViewWrapper.mapView.center.longitude
                )
            }

            true
        }

        mapViewWrapper.mapView.addMyLocationLayer(
            R.drawable.ic_map_my_location_green,
            R.color.accent
        )

        mapViewWrapper.mapView.setLogoPosition(false, true)

        binding.buttonBack.setThrottleClickListener {
            mainActivityRouter.back()
        }

        binding.buttonAlarm.apply {
            // The alarm button is visible only when alarms are enabled. Its click handling is
            // passed to alarmDelegate.
            visibility = if (alarmDelegate.alarmSettings.isAlarmEnabled())
                View.VISIBLE
            else
                View.GONE

            setImage(R.drawable.ic_map_alarm)
            setLongClickEnabled(alarmDelegate.alarmSettings.isUsedLongClick())
            alarmDelegate.setClickListener(binding.buttonAlarm)
        }

        binding.buttonZoomIn.setThrottleClickListener {
            binding.mapViewWrapper.mapView.zoomIn()
        }

        binding.buttonZoomOut.setThrottleClickListener {
            binding.mapViewWrapper.mapView.zoomOut()
        }

        binding.buttonLocation.setThrottleClickListener {
            // A false lastStatus only shows a message. The last known location is still used below
            // if one exists.
            if (!locationSource.lastStatus) {
                showMessage(getString(R.string.route_no_my_location))
            }

            // Recenters on the last known location and keeps the current zoom. Nothing happens if
            // there is no last location.
            locationSource.getLastLocation()?.let {
                setCenter(
                    latLng = LatLng(it.latitude, it.longitude),
                    zoom = binding.mapViewWrapper.mapView.zoom
                )
            }
        }

        binding.buttonAction.text = argumentButtonText

        binding.buttonAction.setThrottleClickListener {
            // Publishes result under the caller's request code before routing back, so the result
            // is set while this fragment is still on screen.
            setFragmentResult(
                argumentRequestCode,
                bundleOf(RESULT_MAP_POINT to result)
            )

            mainActivityRouter.back()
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

    override fun onDestroyView() {
        // Center and zoom are read before onDetach, so the next opening without a point argument
        // starts where this one ended.
        val center = binding.mapViewWrapper.mapView.center
        val zoom = binding.mapViewWrapper.mapView.zoom
        preferences.setMapCenter(center.latitude, center.longitude)
        preferences.mapZoom = zoom
        binding.mapViewWrapper.onDetach()

        super.onDestroyView()
    }

    /**
     * Moves the map to the point at the given zoom. It is used for the starting point and for the
     * location button.
     */
    private fun setCenter(latLng: LatLng, zoom: Double) {
        binding.mapViewWrapper.mapView.setCenter(
            latLng.latitude,
            latLng.longitude,
            zoom
        )
    }

    /**
     * Anchored to the action button so the snackbar is placed above it.
     */
    private fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).apply {
            anchorView = binding.buttonAction
        }.show()
    }
}
