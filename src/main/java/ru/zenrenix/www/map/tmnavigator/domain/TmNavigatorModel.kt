/*
 * Holds the navigator screen's state and turns route requests and several observable streams into
 * updates of that state. On creation it restores the saved user layers from the repository. The
 * route methods choose the points, derive a request id and run the route use case, which records
 * the result as in progress, success or failure. Each observe method moves to the main scheduler,
 * copies every emitted value into the state and completes without emitting, so callers subscribe
 * to it only for the side effect. The two settings streams and setUserLayers all rewrite entries
 * of the same userLayers list.
 */
package ru.zenrenix.www.map.tmnavigator.domain

import io.reactivex.Completable

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettingsUseCase
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZonesUseCase
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettingsUseCase
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsUseCase
import ru.zenrenix.www.core.domain.usecase.route.GetNavigatorRouteUseCase
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.map.core.data.LocationException

/**
 * The initial state is seeded with the injected route points; getRouteWhenOpen reads this injected
 * list, while the other route methods read state.routePoints.
 */
class TmNavigatorModel @Inject constructor(
    schedulers: RxSchedulers,
    @TmNavigatorDomainModule.TmNavigatorRoutePoints private val routePoints: List<NavigatorRoutePoint>,
    private val getNavigatorRouteUseCase: GetNavigatorRouteUseCase,
    private val roadEventsUseCase: RoadEventsUseCase,
    private val roadEventsSettingsUseCase: RoadEventsSettingsUseCase,
    private val heatMapZonesUseCase: HeatMapZonesUseCase,
    private val heatMapSettingsUseCase: HeatMapSettingsUseCase,
    private val crewStateRepository: CrewStateRepository,
    private val repository: TmNavigatorRepository
) : BaseModel<TmNavigatorState>(TmNavigatorState(routePoints), schedulers), TmNavigatorInteractor {

    override fun onCreate() {
        // The two settings observers and setUserLayers only remap entries of this list, so a layer
        // missing from what is loaded here is never enabled or chosen later.
        updateState(getState().copy(userLayers = repository.loadUserLayers()))
    }

    override fun getRouteWhenOpen(): Completable {
        val state = getState()

        // Zero points means no route is built and the map only animates to the current location if
        // one is known; one point routes from the current location to it; two or more route
        // through all injected points in order.
        return when (routePoints.size) {
            0 -> {
                // The location and the state snapshot are read when this method is called, not
                // when the returned Completable is subscribed.
                val myLocation = repository.getMyLocation()
                Completable.fromAction { updateState(state.copy(isAnimateToMyLocation = myLocation != null)) }
            }
            1 -> getRouteFromMyLocationToRoutePoint(routePoints.first())
            else -> getRoute(routePoints)
        }
    }

    override fun getRouteTo(routePoint: NavigatorRoutePoint): Completable {
        return getRouteFromMyLocationToRoutePoint(routePoint)
    }

    override fun getRouteTo(routePointId: Int): Completable {
        val state = getState()
        val routePoint = state.routePoints.firstOrNull { it.id == routePointId }

        // An unknown id completes at once without a request, leaving the route result unchanged.
        return routePoint?.let { getRouteFromMyLocationToRoutePoint(it) } ?: Completable.complete()
    }

    override fun getRouteToRoadEvent(roadEventId: Int): Completable {
        val state = getState()

        // A road event becomes a route target only while route points exist; with an empty list
        // the request is skipped and the call completes.
        val isDirectRoute = state.routePoints.isEmpty()
        val routePoint = state.roadEvents.firstOrNull { it.id == roadEventId }

        return when {
            isDirectRoute.not() && routePoint != null -> getRouteFromMyLocationToRoutePoint(routePoint)
            else -> Completable.complete()
        }
    }

    override fun getFullRoute(): Completable {
        val state = getState()
        return getRoute(state.routePoints)
    }

    override fun getMyLocation(): NavigatorRoutePoint? {
        return repository.getMyLocation()
    }

    override fun setLastManualRoutePoint(routePoint: NavigatorRoutePoint) {
        val state = getState()
        updateState(state.copy(lastManualRoutePoint = routePoint))
    }

    override fun setMapTheme(mapTheme: MapTheme) {
        repository.saveMapTheme(mapTheme)
    }

    override fun setUserLayers(checkedLayerIds: Set<Long>) {
        val state = getState()

        // Only choosable layers change; for checked ids {2}, a choosable layer 1 gets isUsed
        // false, a choosable layer 2 gets true, and a non-choosable layer 3 keeps its value.
        val userLayers = state.userLayers.map { layer ->
            if (layer.isEnabledToChoose) layer.copy(isUsed = checkedLayerIds.contains(layer.id)) else layer
        }

        updateState(state.copy(userLayers = userLayers))

        // The list is persisted after the state update, so what is saved matches what the screen
        // shows.
        repository.saveUserLayers(userLayers)
    }

    override fun observeHeatMapZones(): Completable {
        return heatMapZonesUseCase.observe()
            .observeOn(schedulers.main())
            .doOnNext { heatMapZones ->
                val state = getState()
                updateState(state.copy(heatMapZones = heatMapZones))
            }.ignoreElements()
    }

    override fun observeHeatMapSettings(): Completable {
        return heatMapSettingsUseCase.observe()
            .observeOn(schedulers.main())
            .doOnNext { heatMapSettings ->
                val state = getState()

                // The heat-map layer's isEnabled mirrors the setting on every emission, which is
                // independent of the isUsed flag set by the user.
                val userLayers = state.userLayers.map { layer ->
                    if (layer.type == TmNavigatorLayerType.HEAT_MAP) {
                        layer.copy(isEnabled = heatMapSettings.isHeatMapEnabled)
                    } else {
                        layer
                    }
                }

                updateState(state.copy(heatMapSettings = heatMapSettings, userLayers = userLayers))
            }.ignoreElements()
    }

    override fun subscribeHeatMap() {
        // subscribeHeatMap and unsubscribeHeatMap are called as a pair around the time zones are
        // needed; observeHeatMapZones only relays what the use case produces.
        heatMapZonesUseCase.subscribe()
    }

    override fun unsubscribeHeatMap() {
        heatMapZonesUseCase.unsubscribe()
    }

    override fun observeRoadEvents(): Completable {
        return roadEventsUseCase.observe()
            .map { roadEvents -> roadEvents.toNavigatorRoutePoints() }
            .observeOn(schedulers.main())
            .doOnNext { roadEvents ->
                val state = getState()
                updateState(state.copy(roadEvents = roadEvents))
            }.ignoreElements()
    }

    override fun observeRoadEventsSettings(): Completable {
        return roadEventsSettingsUseCase.observe()
            .observeOn(schedulers.main())
            .doOnNext { roadEventsSettings ->
                val state = getState()

                val userLayers = state.userLayers.map { layer ->
                    if (layer.type == TmNavigatorLayerType.ROAD_EVENTS) {
                        layer.copy(isEnabled = roadEventsSettings.isCanViewRoadEvents)
                    } else {
                        layer
                    }
                }

                updateState(state.copy(roadEventsSettings = roadEventsSettings, userLayers = userLayers))
            }.ignoreElements()
    }

    override fun chosenRoadEvent(roadEventId: Int) {
        val state = getState()

        // Both copies start from the snapshot read above, so state observers see an empty choice
        // first and then the matching event, or empty again when the id is unknown.
        updateState(state.copy(chosenRoutePoint = Optional.empty()))

        val roadEvent = state.roadEvents.firstOrNull { roadEvent -> roadEvent.id == roadEventId }
        updateState(state.copy(chosenRoutePoint = Optional.ofNullable(roadEvent)))
    }

    override fun observeCrewState(): Completable {
        return crewStateRepository.observeCrewState()
            .observeOn(schedulers.main())
            .doOnNext { crewState ->
                val state = getState()
                updateState(state.copy(crewState = crewState))
            }.ignoreElements()
    }

    override fun observeDriverPriority(): Completable {
        return repository.observeDriverPriority()
            .observeOn(schedulers.main())
            .doOnNext { driverPriority ->
                val state = getState()
                updateState(state.copy(driverPriority = driverPriority))
            }.ignoreElements()
    }

    override fun observeDriverProfile(): Completable {
        return repository.observeDriverProfile()
            .observeOn(schedulers.main())
            .doOnNext { driverProfile ->
                val state = getState()
                updateState(state.copy(driverProfile = driverProfile))
            }
            .ignoreElements()
    }

    override fun observeOrderStatistics(): Completable {
        return repository.observeOrderStatistics()
            .observeOn(schedulers.main())
            .doOnNext { orderStatistics ->
                val state = getState()
                updateState(state.copy(orderStatistics = orderStatistics))
            }
            .ignoreElements()
    }

    override fun observeOrderHistorySettings(): Completable {
        return repository.observeOrderHistorySettings()
            .observeOn(schedulers.main())
            .doOnNext { orderHistorySettings ->
                val state = getState()
                updateState(state.copy(orderHistorySettings = orderHistorySettings))
            }
            .ignoreElements()
    }

    override fun observeLocaleSettings(): Completable {
        return repository.observeLocaleSettings()
            .observeOn(schedulers.main())
            .doOnNext { localeSettings ->
                val state = getState()
                updateState(state.copy(localeSettings = localeSettings))
            }
            .ignoreElements()
    }

    private fun getRoute(routePoints: List<NavigatorRoutePoint>): Completable {
        // The request id is the list's hash code, so two equal lists of points produce the same
        // id.
        return getRoute(routePoints.hashCode(), routePoints)
    }

    private fun getRouteFromMyLocationToRoutePoint(routePoint: NavigatorRoutePoint): Completable {
        val myLocation = repository.getMyLocation()

        return myLocation?.let {
            // The id depends only on the target point, so requests to the same target from
            // different current locations share an id.
            val requestId = routePoint.hashCode()
            val routePoints = listOf(myLocation, routePoint)

            getRoute(requestId, routePoints)
        } ?: Completable.fromAction {
            val state = getState()
            updateState(state.copy(routeResult = TmNavigatorRouteResult.Failure(LocationException())))
        }
    }

    private fun getRoute(requestId: Int, routePoints: List<NavigatorRoutePoint>): Completable {
        return getNavigatorRouteUseCase.invoke(requestId, routePoints)
            .doOnSubscribe {
                val state = getState()
                updateState(state.copy(routeResult = TmNavigatorRouteResult.InProgress))
            }.doOnSuccess { navigatorRoute ->
                val state = getState()
                updateState(state.copy(routeResult = TmNavigatorRouteResult.Success(navigatorRoute)))
            }.ignoreElement()
            .doOnError { throwable ->
                val state = getState()
                updateState(state.copy(routeResult = TmNavigatorRouteResult.Failure(throwable)))
            }.onErrorComplete { throwable -> throwable.isIgnorableRouteError() }
    }
}
