/*
 * Shows a finished order's addresses and driven route on a map. The fragment forwards its start,
 * stop and view teardown to the embedded map. `showMapElements` adds a route layer and a marker
 * layer, then moves the camera to fit every drawn point. Departure addresses are always shown,
 * while stop and arrival addresses appear only when the presenter's order settings do not disable
 * that access. One error snackbar at a time is kept in a field, replaced on each new error and
 * dropped with the view.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.presentation

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.view.mapview.AnchorHorizontal
import ru.zenrenix.www.core.presentation.view.mapview.AnchorVertical
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.FragmentOrdersHistoryMapBinding
import ru.zenrenix.www.ordershistory.ordershistorymap.domain.OrdersHistoryMapState

@AndroidEntryPoint(BaseFragment::class)
class OrdersHistoryMapFragment :
    Hilt_OrdersHistoryMapFragment<FragmentOrdersHistoryMapBinding, OrdersHistoryMapState, OrdersHistoryMapParcelableState, OrdersHistoryMapPresenter>(),
    OrdersHistoryMapView {

    /**
     * Currently shown error snackbar, or null when none is shown; the retry action also reads this
     * field to dismiss itself.
     */
    private var snackbar: Snackbar? = null

    override fun inflateBinding(container: ViewGroup?): FragmentOrdersHistoryMapBinding {
        return FragmentOrdersHistoryMapBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonBack.setThrottleClickListener { mainActivityRouter.back() }
    }

    override fun onStart() {
        super.onStart()
        binding.historyItemMap.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.historyItemMap.onStop()
    }

    override fun onDestroyView() {
        // The snackbar reference and the map are released before the base class teardown runs.
        snackbar = null
        binding.historyItemMap.onDetach()
        super.onDestroyView()
    }

    override fun showMapElements(item: OrderHistoryItem) {
        // Отрисовка откладывается до следующего прохода главного потока.
        Handler(Looper.getMainLooper()).post {
            // With no addresses, nothing is drawn and the camera does not move, even if a driven
            // route exists.
            if (item.addrsAndCoords.isNullOrEmpty()) return@post
            // Each call adds two new layers, so calling it again stacks more layers on the map.
            val routeLayer = binding.historyItemMap.mapView.addLayer("")
            val pointsLayer = binding.historyItemMap.mapView.addLayer("")
            setupMarkers(item, pointsLayer)
            setupRoute(item, routeLayer)
            val listPoints = mutableListOf<LatLng>()
            item.addrsAndCoords?.forEach {
                // Uses the same visibility rule as `setupMarkers`, so the camera bounds match the
                // markers that can be shown.
                if ((it.type == OrderHistoryAddress.AddressType.DEPARTURE ||
                        isStopAndFinishAddressAccessGranted()) && it.hasCoordinate()
                ) {
                    listPoints.add(LatLng(it.coordinates?.latitude ?: 0.0, it.coordinates?.longitude ?: 0.0))
                }
            }
            // Route points are added so the camera fits the whole polyline as well as the address
            // markers.
            listPoints.addAll(item.routeAfterClientInside.orEmpty())

            // The padding depends on the list size before `toSet` removes duplicates: a single
            // visible address with no route gives 0.6, and anything larger gives 0.8.
            val startPadding = if (listPoints.size == 1) 0.6 else 0.8
            binding.historyItemMap.animateToPoints(listPoints.toSet(), startPadding)
        }
    }

    /**
     * An address gets a marker only if it passes the access rule, has an icon from `getImage` and
     * has a coordinate. Stop icons are centred on the point. Departure and arrival icons are
     * bottom-anchored, so their lower edge sits on the coordinate.
     */
    private fun setupMarkers(listItem: OrderHistoryItem, pointsLayer: MapLayer) {
        listItem.addrsAndCoords?.size?.let {
            for (i in 0 until it) {
                val item = listItem.addrsAndCoords?.get(i)
                if (item == null || !(item.type == OrderHistoryAddress.AddressType.DEPARTURE ||
                        isStopAndFinishAddressAccessGranted())
                ) continue

                getImage(item)?.let { marker ->
                    if (!item.hasCoordinate()) return@let
                    val mapMarker = pointsLayer.addMarker(
                        "",
                        item.coordinates?.latitude ?: 0.0,
                        item.coordinates?.longitude ?: 0.0,
                    )
                    mapMarker.setIcon(marker)

                    if (item.type == OrderHistoryAddress.AddressType.STOP) {
                        mapMarker.setAnchor(AnchorVertical.CENTER, AnchorHorizontal.CENTER)
                    } else {
                        mapMarker.setAnchor(AnchorVertical.BOTTOM, AnchorHorizontal.CENTER)
                    }
                    mapMarker.setTextFirst(getTitle(item))
                    mapMarker.setTextSecond(getDescription(item))
                }
            }
        }
    }

    /**
     * Returns an empty string when the fragment has no context or the type is not one of the three
     * known ones.
     */
    private fun getTitle(listItem: OrderHistoryAddress?): String {
        return when (listItem?.type) {
            OrderHistoryAddress.AddressType.DEPARTURE -> context?.getString(R.string.address_start_route) ?: ""
            OrderHistoryAddress.AddressType.STOP -> context?.getString(R.string.btn_stopping) ?: ""
            OrderHistoryAddress.AddressType.ARRIVAL -> context?.getString(R.string.address_finish_route) ?: ""
            else -> ""
        }
    }

    private fun getDescription(listItem: OrderHistoryAddress?): String {
        return listItem?.name ?: ""
    }

    /**
     * A polyline needs at least two points, so a route with zero or one point draws nothing. The
     * line is 4 dp wide and uses the accent colour.
     */
    private fun setupRoute(listItem: OrderHistoryItem, routeLayer: MapLayer) {
        val startRouteLength = listItem.routeAfterClientInside?.size ?: 0

        if (listItem.routeAfterClientInside != null && startRouteLength > 1) {
            val polyline =
                routeLayer.addPolyline("", listItem.routeAfterClientInside ?: ArrayList())
            polyline.setStrokeWidth(requireContext().dpToPixel(4))
            polyline.setStrokeColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.accent,
                )
            )
        }
    }

    /**
     * Null for any other type, which makes `setupMarkers` skip that address.
     */
    private fun getImage(listItem: OrderHistoryAddress): Drawable? {
        return when (listItem.type) {
            OrderHistoryAddress.AddressType.ARRIVAL -> {
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_map_route_finish,
                )
            }
            OrderHistoryAddress.AddressType.STOP -> {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_route_stop)
            }
            OrderHistoryAddress.AddressType.DEPARTURE -> {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_route_start)
            }
            else -> return null
        }
    }

    override fun showErrorSnackbar() {
        // Any earlier snackbar is dismissed first so errors do not queue up behind each other.
        if (snackbar != null) {
            snackbar?.dismiss()
            snackbar = null
        }
        val snackbar = Snackbar.make(
            binding.historyItemMapRoot,
            getString(R.string.history_load_error_msg),
            Snackbar.LENGTH_LONG,
        )
            .setAction(getText(R.string.s_button_repeat)) {
                // Reads the field at click time, which by then refers to the snackbar stored at
                // the end of this method.
                this.snackbar?.dismiss()
            }
        snackbar.show()
        this.snackbar = snackbar
    }

    override fun hideErrorSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private fun isStopAndFinishAddressAccessGranted(): Boolean {
        // Returns false while the presenter has no settings yet, so until they arrive only the
        // departure address is shown.
        val orderSettings = presenter.orderSettings() ?: return false
        return orderSettings.stopAndFinishAddressAccess != OrderAccessType.DISABLED
    }
}
