/*
 * Binds one route entry of an order history detail list: a fixed header title, an optional map
 * with markers and a driven track, and a vertical list of address views. bind runs the title, map
 * and address steps in that order, and each step first clears what a previous item left in this
 * reused holder. The map is started in setMap and stopped in recycle. Departure addresses always
 * show, while stop and finish addresses on the map and in the list depend on the settings lambda,
 * which is read afresh on every check.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.view.mapview.AnchorHorizontal
import ru.zenrenix.www.core.presentation.view.mapview.AnchorVertical
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ItemOrderHistoryDetailRoutesBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailRoute
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.ArrivalView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.DepartureView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.StopView

/**
 * parser is handed to every address view, and orderHistorySettings is invoked on each access
 * check, so a change in settings shows on the next bind.
 */
class OrderHistoryRoutesViewHolder(
    itemView: View,
    private val itemClick: (OrdersHistoryDetailRoute) -> Unit,
    private val parser: (OrderHistoryAddress) -> Pair<String, String>,
    private val orderHistorySettings: () -> OrderSettings?
) : BaseViewHolder<OrdersHistoryDetailRoute>(itemView) {

    private val binding: ItemOrderHistoryDetailRoutesBinding = ItemOrderHistoryDetailRoutesBinding.bind(itemView)
    private val context: Context = itemView.context

    companion object {
        /**
         * Thickness in dp, turned into pixels when the track's stroke is set.
         */
        const val TRACK_THICKNESS = 4
    }

    override fun recycle() {
        super.recycle()
        // Stops the map view that setMap started for the item bound before.
        binding.historyItemRouteMap.onStop()
    }

    fun onDetach(){
        binding.historyItemRouteMap.onDetach()
    }

    override fun bind(listItem: OrdersHistoryDetailRoute) {
        itemView.tag = listItem

        setTitle()
        setMap(listItem)
        setAddresses(listItem)
    }

    private fun setTitle() {
        binding.historyItemRouteHeaderTitle.setText(R.string.route)
    }

    private fun setMap(listItem: OrdersHistoryDetailRoute) {
        // Legacy mode returns before the map is started or given layers, so nothing is drawn for
        // such items.
        if (listItem.isLegacyMode) {
            binding.historyItemRouteMap.visibility = View.GONE
            binding.historyItemRouteMapMask.visibility = View.GONE
            return
        }

        // A null or empty address list also hides the map and its mask.
        if (listItem.addresses.isNullOrEmpty()) {
            binding.historyItemRouteMap.visibility = View.GONE
            binding.historyItemRouteMapMask.visibility = View.GONE
            return
        }

        binding.historyItemRouteMap.visibility = View.VISIBLE
        binding.historyItemRouteMapMask.visibility = View.VISIBLE

        binding.historyItemRouteMap.onStart()
        // Taps on the mask report the whole route item, not a single address.
        binding.historyItemRouteMapMask.setOnClickListener {
            itemClick(listItem)
        }

        // A reused holder first drops the layers of the route it showed before.
        binding.historyItemRouteMap.mapView.removeAllLayers()
        // Each bind creates two layers: this one for the track polyline and the next one for the
        // markers.
        val routeLayer = binding.historyItemRouteMap.mapView.addLayer("")
        val pointsLayer = binding.historyItemRouteMap.mapView.addLayer("")

        setupMarkers(listItem, pointsLayer)
        setupRoute(listItem, routeLayer)

        // Holds the coordinates of allowed addresses followed by every track point. For example, a
        // departure alone gives one point and zoom 0.6, while a departure plus a three point track
        // gives four points and zoom 0.8.
        val points = fetchAddressesPoints(listItem)

        // Zoom is chosen by the number of collected points, duplicates included
        val zoomLevel = if(points.size == 1) 0.6 else 0.8
        // toSet drops repeated coordinates only here, after the zoom has been picked from the full
        // count.
        binding.historyItemRouteMap.animateToPoints(points.toSet(), zoomLevel)
    }

    private fun setupMarkers(listItem: OrdersHistoryDetailRoute, pointsLayer: MapLayer) {
        listItem.addresses?.let { addresses ->
            for (addressIndex in addresses.indices) {
                val address = addresses[addressIndex]

                val isDepartureAddress = address.type == OrderHistoryAddress.AddressType.DEPARTURE

                // A non-departure address gets a marker only when stop and finish access is
                // granted, and only if it has coordinates and a known icon.
                if (isDepartureAddress || isStopAndFinishAddressAccessGranted()) {
                    val image = getImage(address)
                    if (address.hasCoordinate() && image != null) {
                        val point = pointsLayer.addMarker(
                            "",
                            address.coordinates?.latitude ?: 0.0,
                            address.coordinates?.longitude ?: 0.0
                        )
                        point.setIcon(image)

                        // Stop icons are centred on their coordinate, while start and finish icons
                        // rest their bottom edge on it.
                        if(address.type == OrderHistoryAddress.AddressType.STOP){
                            point.setAnchor(
                                AnchorVertical.CENTER,
                                AnchorHorizontal.CENTER
                            )
                        } else {
                            point.setAnchor(
                                AnchorVertical.BOTTOM,
                                AnchorHorizontal.CENTER
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setupRoute(listItem: OrdersHistoryDetailRoute, routeLayer: MapLayer) {
        // A polyline needs at least two points, so a null track or a single point track draws
        // nothing.
        val shouldBuildRoute = (listItem.routeAfterClientInside?.size ?: 0) > 1
        if (listItem.routeAfterClientInside != null && shouldBuildRoute) {
            val route = routeLayer.addPolyline("", listItem.routeAfterClientInside)
            route.setStrokeWidth(context.dpToPixel(TRACK_THICKNESS))
            route.setStrokeColor(ContextCompat.getColor(context, R.color.accent))
        }
    }

    /**
     * Uses the same address filter as setupMarkers but does not ask for an icon, so an address of
     * another type with coordinates still counts toward the zoom.
     */
    private fun fetchAddressesPoints(listItem: OrdersHistoryDetailRoute?): List<LatLng> {
        val points = arrayListOf<LatLng>()
        listItem?.addresses
            ?.filter {
                it.type == OrderHistoryAddress.AddressType.DEPARTURE || isStopAndFinishAddressAccessGranted()
            }
            ?.filter {
                it.hasCoordinate()
            }?.forEach {
                points.add(LatLng(it.coordinates?.latitude ?: 0.0, it.coordinates?.longitude ?: 0.0))
            }
        // Track points are added without any access check.
        listItem?.routeAfterClientInside?.let{ points.addAll(it) }
        return points
    }

    private fun getImage(address: OrderHistoryAddress): Drawable? {
        // Address types other than departure, arrival and stop get no icon, and therefore no
        // marker.
        return when (address.type) {
            OrderHistoryAddress.AddressType.DEPARTURE ->
                ContextCompat.getDrawable(context, R.drawable.ic_map_route_start)
            OrderHistoryAddress.AddressType.ARRIVAL ->
                ContextCompat.getDrawable(context, R.drawable.ic_map_route_finish)
            OrderHistoryAddress.AddressType.STOP ->
                ContextCompat.getDrawable(context, R.drawable.ic_map_route_stop)
            else ->
                null
        }
    }

    private fun setAddresses(listItem: OrdersHistoryDetailRoute) {
        // Clears the views of the item bound before, so an empty address list leaves the container
        // empty.
        binding.historyItemRouteAddressesContainer.removeAllViews()
        if (listItem.addresses.isNullOrEmpty()) {
            return
        }
        listItem.addresses?.let { addresses ->
            for (addressIndex in addresses.indices) {
                // The view is chosen by position, not by address type. With three addresses and
                // access granted this gives Departure, Stop, Arrival, and without access only
                // Departure. A single address matches index 0 first, so it is never shown as an
                // arrival.
                if (addressIndex == 0) {
                    DepartureView(context).apply {
                        this.address = listItem.addresses!![addressIndex]
                        // Single address mode is on when there is at most one address or when the
                        // other addresses are hidden.
                        this.singleAddressMode = listItem.addresses!!.size <= 1 || !isStopAndFinishAddressAccessGranted()
                        this.addressParser = parser
                        this.updateSelf()
                        binding.historyItemRouteAddressesContainer.addView(this)
                    }
                } else if (addressIndex == addresses.size - 1) {
                    if(isStopAndFinishAddressAccessGranted()) {
                        ArrivalView(context).apply {
                            this.address = listItem.addresses!![addressIndex]
                            this.addressParser = parser
                            this.updateSelf()
                            binding.historyItemRouteAddressesContainer.addView(this)
                        }
                    }
                } else {
                    if(isStopAndFinishAddressAccessGranted()) {
                        StopView(context).apply {
                            this.address = listItem.addresses!![addressIndex]
                            this.addressParser = parser
                            this.updateSelf()
                            binding.historyItemRouteAddressesContainer.addView(this)
                        }
                    }
                }

            }
        }
    }

    /**
     * Missing settings count as no access, and any access type other than DISABLED grants it.
     */
    private fun isStopAndFinishAddressAccessGranted() = orderHistorySettings.invoke()?.run {
        stopAndFinishAddressAccess != OrderAccessType.DISABLED
    } ?: false
}
