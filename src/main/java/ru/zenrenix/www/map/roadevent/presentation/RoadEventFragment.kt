package ru.zenrenix.www.map.roadevent.presentation

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Stand-in for the road event report at a point of the navigator's map: only what the navigator calls.
 * The sources hold no server message that creates a road event or grants the right to, so the
 * navigator never opens it (RoadEventsSettings.isCanCreateRoadEvent stays false).
 */
class RoadEventFragment : BottomSheetDialogFragment() {

    companion object {
        const val ARGUMENT_LATITUDE = "ARGUMENT_LATITUDE"
        const val ARGUMENT_LONGITUDE = "ARGUMENT_LONGITUDE"

        fun newInstance(latitude: Double, longitude: Double) = RoadEventFragment().apply {
            arguments = bundleOf(
                ARGUMENT_LATITUDE to latitude,
                ARGUMENT_LONGITUDE to longitude
            )
        }
    }
}
