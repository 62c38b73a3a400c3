/*
 * Presenter for the navigator map screen: on first attach it starts the interactor, keeps its data
 * streams subscribed until destroy, and registers mapStateToRender handlers that turn slices of
 * interactor state into view calls. View events come back through the on-prefixed methods. These
 * either change interactor state, such as theme, layers or the last manual point, or start route
 * requests tied to the presenter's lifetime. Route results reach the screen through the
 * routeLayerAndResult handler. onStart and onStop bracket the heat map subscription.
 */
package ru.zenrenix.www.map.tmnavigator.presentation

import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeoutException

import javax.inject.Inject

import moxy.InjectViewState

import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.map.core.data.GetRouteException
import ru.zenrenix.www.map.core.data.LocationException
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorInteractor
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayerType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorRouteResult
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorState

@InjectViewState
class TmNavigatorPresenter @Inject constructor(
    interactor: TmNavigatorInteractor
) : BasePresenter<TmNavigatorState, TmNavigatorView, TmNavigatorInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs before userLayers is read and before any stream below is subscribed.
        interactor.onCreate()

        // Passes the current layers to the view once, up front. The userLayers handler further
        // down only toggles traffic.
        viewState.renderMapLayers(interactor.state.userLayers)

        // Only errors are handled here, and they are just logged. Emitted values are not used by
        // this presenter, and every subscription is disposed when the presenter is destroyed.
        disposeOnDestroy(
            interactor.routeWhenOpen.subscribeBy(onError = LogUtils::logError),
            interactor.observeCrewState().subscribeBy(onError = LogUtils::logError),
            interactor.observeDriverPriority().subscribeBy(onError = LogUtils::logError),
            interactor.observeDriverProfile().subscribeBy(onError = LogUtils::logError),
            interactor.observeOrderStatistics().subscribeBy(onError = LogUtils::logError),
            interactor.observeOrderHistorySettings().subscribeBy(onError = LogUtils::logError),
            interactor.observeLocaleSettings().subscribeBy(onError = LogUtils::logError),
            interactor.observeHeatMapZones().subscribeBy(onError = LogUtils::logError),
            interactor.observeHeatMapSettings().subscribeBy(onError = LogUtils::logError),
            interactor.observeRoadEvents().subscribeBy(onError = LogUtils::logError),
            interactor.observeRoadEventsSettings().subscribeBy(onError = LogUtils::logError)
        )

        // A false flag does nothing, so this handler only ever starts an animation and never stops
        // one.
        mapStateToRender({ it.animateToMyLocationFlag }) {
            if (it) {
                viewState.animateToMyLocation()
            }
        }

        // An empty optional makes getOrNull return null, so the let block is skipped.
        mapStateToRender({ it.chosenRoutePoint }) { optChosenRoutePoint ->
            optChosenRoutePoint.getOrNull()?.let { routePoint ->
                if (routePoint.type !is NavigatorRoutePointType.RoadEvent)
                    // error throws IllegalStateException, so showRoadEvent below is reached only
                    // for road event points.
                    error("RoutePoint use default marker information")

                viewState.showRoadEvent(routePoint.id)
            }
        }

        mapStateToRender({ it.orderHistoryState }) {
            // Destructuring is positional, so the order of the state's component functions decides
            // which value lands in which name.
            val (driverProfile, orderStatistics, orderHistorySettings, localeSettings) = it
            viewState.renderOrderHistoryButton(
                isVisibleStatisticButton = orderStatistics.isOrderStatisticsEnabled,
                isVisibleProfitButton = orderStatistics.isOrderProfitEnabled,
                isOrderHistoryAvailable = orderHistorySettings.isEnabled,
                driverProfile = driverProfile,
                orderStatistics = orderStatistics,
                localeSettings = localeSettings
            )
        }

        mapStateToRender({ it.driverPriority }) {
            // Availability comes from the priority's own isEnabled flag, and the whole object is
            // passed along for display.
            viewState.renderDriverPriorityButton(
                isAvailable = it.isEnabled,
                driverPriority = it
            )
        }

        mapStateToRender({ it.crewState }) {
            viewState.renderMyLocation(it.systemState)
        }

        mapStateToRender({ it.heatMapLayerAndZones }) {
            val (layer, zones) = it
            // With no heat map layer nothing is rendered at all. A layer that is disabled or
            // unused gets an empty zone list, which clears zones drawn earlier.
            if (layer != null) {
                val effectiveZones = if (layer.isEnabled && layer.isUsed) zones else emptyList()
                viewState.renderHeatMap(layer.id, effectiveZones)
            }
        }

        mapStateToRender({ it.routeLayerAndResult }) {
            val (layer, result) = it
            if (layer != null) {
                // These defaults mean an inactive layer, Undefined, InProgress and Failure all
                // call renderRoute with empty lists and zero distance and duration, wiping the
                // previous route.
                var adjacentPoints = emptyList<NavigatorRoutePoint>()
                var intermediatePoints = emptyList<NavigatorRoutePoint>()
                var distance = 0f
                var duration = 0

                if (layer.isEnabled && layer.isUsed) {
                    when (result) {
                        is TmNavigatorRouteResult.Undefined,
                        is TmNavigatorRouteResult.InProgress -> Unit
                        is TmNavigatorRouteResult.Success -> {
                            // Adjacent points are every route point except Stop. For a route
                            // [Current, Stop, Stop, Finish] this gives [Current, Finish].
                            adjacentPoints = result.route.routePoints
                                .filterNot { it.type is NavigatorRoutePointType.Stop }

                            // Intermediate points keep Start, Stop, Finish and Current, so the
                            // same route [Current, Stop, Stop, Finish] keeps all four points.
                            intermediatePoints = result.route.routePoints
                                .filter {
                                    when (it.type) {
                                        is NavigatorRoutePointType.Start,
                                        is NavigatorRoutePointType.Stop,
                                        is NavigatorRoutePointType.Finish,
                                        is NavigatorRoutePointType.Current -> true
                                        else -> false
                                    }
                                }

                            distance = result.route.totalDistance
                            duration = result.route.routeTime
                        }
                        is TmNavigatorRouteResult.Failure -> {
                            // This when is a statement, so any error type other than these three
                            // shows no message but still clears the route below.
                            when (result.error) {
                                is TimeoutException,
                                is GetRouteException -> viewState.showMessageGetRouteFailed()
                                is LocationException -> viewState.showMessageNoMyLocation()
                            }
                        }
                    }
                }

                // Runs even after a Failure, so the failure message and an emptied route appear
                // together.
                viewState.renderRoute(
                    layerId = layer.id,
                    adjacentPoints = adjacentPoints,
                    intermediatePoints = intermediatePoints,
                    distance = distance,
                    duration = duration,
                )

                // The camera moves only for a Success result, after renderRoute has drawn it.
                if (result is TmNavigatorRouteResult.Success) {
                    viewState.animateToRoute(layer.id)
                }
            }

            // Runs even when there is no route layer. The button reflects whether a route request
            // is still in progress.
            viewState.renderButtonDrawRoute(result is TmNavigatorRouteResult.InProgress)
        }

        mapStateToRender({ it.roadEventLayerAndPoints }) {
            val (layer, roadEventPoints) = it
            if (layer != null) {
                // Same rule as the heat map: a null layer renders nothing, and an inactive layer
                // clears the points.
                val effectivePoints = if (layer.isEnabled && layer.isUsed) roadEventPoints else emptyList()
                viewState.renderRoadEvents(layer.id, effectivePoints)
            }
        }

        mapStateToRender({ it.userLayers }) { userLayers ->
            val trafficLayer = userLayers.find { it.type == TmNavigatorLayerType.TRAFFIC }
            // A missing traffic layer counts as off, so traffic shows only when the layer exists,
            // is enabled and is used.
            val isTrafficLayerEnabled = trafficLayer != null && trafficLayer.isEnabled && trafficLayer.isUsed
            viewState.renderTraffic(isTrafficLayerEnabled)
        }
    }

    /**
     * The heat map subscription is active only between onStart and onStop, which the view has to
     * call from its own lifecycle.
     */
    fun onStart() {
        interactor.subscribeHeatMap()
    }

    fun onStop() {
        interactor.unsubscribeHeatMap()
    }

    fun onMyLocationClick() {
        // A null location shows a message instead of entering follow mode.
        if (interactor.myLocation != null) {
            viewState.followLocation(true)
        } else {
            viewState.showMessageNoMyLocation()
        }
    }

    fun onDrawRouteClick() {
        val navigatorState = interactor.state
        // With no route points the user picks a map point, starting from the last manual one.
        // Otherwise the existing points are offered.
        if (navigatorState.routePoints.isEmpty()) {
            viewState.showMapPointPicker(navigatorState.lastManualRoutePoint)
        } else {
            viewState.showRoutePicker(navigatorState.routePoints)
        }
    }

    fun onMapLayersClick() {
        // Only layers that are both enabled and choosable are offered.
        val choosableLayers = interactor.state.userLayers
                .filter { it.isEnabled && it.isEnabledToChoose }

        viewState.showUserLayersPicker(choosableLayers)
    }

    fun onMapLayersPickerResult(mapTheme: MapTheme, checkedLayerIds: Set<Long>) {
        // A missing layer compares as not used, because a null isUsed is not equal to true.
        val isHeatMapLayerWasUsed = interactor.state.userLayers.find { it.type == TmNavigatorLayerType.HEAT_MAP }?.isUsed == true
        val isRoadEventsLayerWasUsed = interactor.state.userLayers.find { it.type == TmNavigatorLayerType.ROAD_EVENTS }?.isUsed == true

        interactor.setMapTheme(mapTheme)
        interactor.setUserLayers(checkedLayerIds)

        // Read after setUserLayers, so each pair of flags compares the state before the call with
        // the state after it.
        val isHeatMapLayerUsed = interactor.state.userLayers.find { it.type == TmNavigatorLayerType.HEAT_MAP }?.isUsed == true
        val isRoadEventsLayerUsed = interactor.state.userLayers.find { it.type == TmNavigatorLayerType.ROAD_EVENTS }?.isUsed == true

        // An event is sent only on a change. For example, heat map was false and is now true gives
        // on_heat_map_layer_on, while false staying false sends nothing.
        if (!isHeatMapLayerWasUsed && isHeatMapLayerUsed) {
            viewState.sendStatEvent(EventModel("on_heat_map_layer_on"))
        } else if (isHeatMapLayerWasUsed && !isHeatMapLayerUsed) {
            viewState.sendStatEvent(EventModel("on_heat_map_layer_off"))
        }

        if (!isRoadEventsLayerWasUsed && isRoadEventsLayerUsed) {
            viewState.sendStatEvent(EventModel("on_road_events_layer_on"))
        } else if (isRoadEventsLayerWasUsed && !isRoadEventsLayerUsed) {
            viewState.sendStatEvent(EventModel("on_road_events_layer_off"))
        }
    }

    fun onRoutePickerResultGetRouteTo(routePoint: NavigatorRoutePoint) {
        // The route request lives until presenter destroy, and only its errors are handled here.
        disposeOnDestroy(
                interactor.getRouteTo(routePoint).subscribeBy(onError = LogUtils::logError)
        )
    }

    fun onRoutePickerResultShowRoutePoint(routePoint: NavigatorRoutePoint) {
        showRoutePoints(listOf(routePoint))
    }

    fun onRoutePickerResultDrawAllRoute() {
        disposeOnDestroy(
            interactor.fullRoute.subscribeBy(onError = LogUtils::logError)
        )
    }

    fun onRoutePickerResultShowAllRoutePoints() {
        showRoutePoints(interactor.state.routePoints)
    }

    fun onRoutePickerResultSetRoutePointManual() {
        viewState.showMapPointPicker(interactor.state.lastManualRoutePoint)
    }

    fun onMapPointPickerResult(routePoint: NavigatorRoutePoint) {
        // Stored before the request, so the next map point picker opens at this point.
        interactor.setLastManualRoutePoint(routePoint)
        disposeOnDestroy(
                interactor.getRouteTo(routePoint).subscribeBy(onError = LogUtils::logError)
        )
    }

    fun onRoutePointLongClick(routePointId: Int) {
        disposeOnDestroy(
                interactor.getRouteTo(routePointId).subscribeBy(onError = LogUtils::logError)
        )
    }

    fun onMapLongClick(latitude: Double, longitude: Double) {
        // Creation is gated on the isCanCreateRoadEvent setting. Without it the user only sees a
        // message.
        if (interactor.state.roadEventsSettings.isCanCreateRoadEvent) {
            viewState.createRouteEvent(latitude, longitude)
        } else {
            viewState.showMessageNoRightsToCreateRoadEvent()
        }
    }

    fun onRoadEventClick(roadEventId: Int) {
        interactor.chosenRoadEvent(roadEventId)
    }

    fun onRoadEventLongClick(roadEventId: Int) {
        // Same pattern as the other route requests, but the target is a road event id.
        disposeOnDestroy(
                interactor.getRouteToRoadEvent(roadEventId).subscribeBy(onError = LogUtils::logError)
        )
    }

    /**
     * Draws markers with no route line, distance or duration. If there is no ROUTE layer, nothing
     * happens.
     */
    private fun showRoutePoints(routePoints: List<NavigatorRoutePoint>) {
        interactor.state.userLayers
                .find { it.type == TmNavigatorLayerType.ROUTE }
                ?.let { layer ->
                    viewState.renderRoute(
                        layerId = layer.id,
                        adjacentPoints = emptyList(),
                        // points with a zero coordinate are not shown
                        intermediatePoints = routePoints.filter {
                            // Both coordinates must be nonzero. A point at latitude 0.0 and
                            // longitude 30.0 is therefore dropped as well.
                            it.mapPoint.latitude != 0.0 && it.mapPoint.longitude != 0.0
                        },
                        distance = 0f,
                        duration = 0,
                    )

                    // The camera moves only to the route layer found above, after its points are
                    // rendered.
                    viewState.animateToRoutePoints(layer.id)
                }
    }

}
