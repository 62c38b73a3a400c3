/*
 * Opens as a bottom sheet from the arguments newInstance stores: a request key and an array of
 * route points. onViewCreated turns the points into list items and wires the list and three
 * buttons to choose, which posts one fragment result and dismisses the sheet. The view binding
 * exists only from onCreateView to onDestroyView, so view code must run between them.
 */
package ru.zenrenix.www.map.tmroutepointpicker.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.map.databinding.FragmentTmRoutePointPickerBinding
import ru.zenrenix.www.map.routepointpicker.presentation.adapter.RoutePointPickerItem
import ru.zenrenix.www.map.routepointpicker.presentation.adapter.RoutePointPickerViewHolder
import ru.zenrenix.www.map.routepointpicker.presentation.adapter.RoutePointPickerViewHolderCreator

/**
 * The navigator's route menu: a route to one of the order's points, the whole route, all points
 * in view, or a point picked on the map. The choice goes back under the request key.
 */
class TmRoutePointPickerFragment : BottomSheetDialogFragment() {

    companion object {
        private const val ARGUMENT_REQUEST_KEY = "ARGUMENT_REQUEST_KEY"
        private const val ARGUMENT_ROUTE_POINTS = "ARGUMENT_ROUTE_POINTS"

        /**
         * The points go in as an array because bundleOf stores a Parcelable array. onViewCreated
         * reads the same key back with getParcelableArray.
         */
        fun newInstance(requestKey: String, routePoints: List<RoutePointParcelable>) =
            TmRoutePointPickerFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_REQUEST_KEY to requestKey,
                    ARGUMENT_ROUTE_POINTS to routePoints.toTypedArray()
                )
            }
    }

    private var binding: FragmentTmRoutePointPickerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTmRoutePointPickerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing array yields an empty list. An element that is not a RoutePointParcelable
        // fails the cast and throws.
        val routePoints = requireArguments().getParcelableArray(ARGUMENT_ROUTE_POINTS).orEmpty()
            .map { (it as RoutePointParcelable).toRoutePoint() }

        val adapter = MultiHolderAdapter<RoutePointPickerItem, RoutePointPickerViewHolder>().apply {
            registerViewHolderCreators(RoutePointPickerViewHolderCreator { item ->
                choose("RESULT_DRAW_ROUTE_TO_ROUTE_POINT", MapPointParcelable.from(item.mapPoint))
            })
        }
        requireNotNull(binding).apply {
            recyclerView.adapter = adapter
            buttonDrawAllRoute.setThrottleClickListener { choose("RESULT_DRAW_ALL_ROUTE") }
            buttonShowAllRoutePoints.setThrottleClickListener { choose("RESULT_SHOW_ALL_ROUTE_POINTS") }
            buttonSetRoutePointManual.setThrottleClickListener { choose("RESULT_SET_ROUTE_POINT_MANUAL") }
        }
        // Each item is keyed by the point's id converted to Long.
        adapter.submitList(routePoints.map { RoutePointPickerItem(it.id.toLong(), it.type, it.mapPoint) })
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the RecyclerView release its holders before the binding is
        // dropped.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * The bundle sets only resultFlag to true, so a listener reading the other flags with
     * getBoolean gets false. RESULT_ROUTE_POINT is null except after a list tap, and a missing
     * request key becomes an empty key.
     */
    private fun choose(resultFlag: String, mapPoint: MapPointParcelable? = null) {
        setFragmentResult(
            requireArguments().getString(ARGUMENT_REQUEST_KEY).orEmpty(),
            bundleOf(resultFlag to true, "RESULT_ROUTE_POINT" to mapPoint)
        )
        dismiss()
    }
}
