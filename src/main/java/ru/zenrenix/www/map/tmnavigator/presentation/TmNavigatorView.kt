/*
 * Declares the commands a presenter sends to the navigator screen through Moxy's view state, which
 * queues commands and replays the queue to each view that attaches. The interface-wide
 * OneExecutionStateStrategy delivers a command once and then drops it, so a recreated view never
 * gets it again. Each render method overrides this with AddToEndSingleStrategy, which removes the
 * earlier queued call of the same method before adding the new one. For example, after
 * renderTraffic is called with true, false, true, a new view receives only renderTraffic(true).
 */
package ru.zenrenix.www.map.tmnavigator.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDriverPriority
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDriverProfile
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayer
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorOrderStatistics
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorState

/**
 * The navigator screen (the presenter names the arguments): what it draws is kept for a new view (one per kind), what it does once
 * (moves of the camera, dialogs, messages) is not.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface TmNavigatorView : BaseView<TmNavigatorState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderMapLayers(navigatorLayers: List<TmNavigatorLayer>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderMyLocation(crewSystemState: CrewSystemState)

    /**
     * The kept command is matched by method, not by layerId, so a new view gets only the last heat
     * map call, whichever layer it named.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderHeatMap(layerId: Long, heatMapZones: List<HeatMapZone>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderRoute(
        layerId: Long,
        adjacentPoints: List<NavigatorRoutePoint>,
        intermediatePoints: List<NavigatorRoutePoint>,
        distance: Float,
        duration: Int
    )

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderRoadEvents(layerId: Long, routeEvents: List<NavigatorRoutePoint>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderTraffic(isVisible: Boolean)

    /**
     * All six inputs go in one call, so the single kept command is enough to redraw the button on
     * a new view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderOrderHistoryButton(
        isVisibleStatisticButton: Boolean,
        isVisibleProfitButton: Boolean,
        isOrderHistoryAvailable: Boolean,
        driverProfile: TmNavigatorDriverProfile,
        orderStatistics: TmNavigatorOrderStatistics,
        localeSettings: LocaleSettings
    )

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderDriverPriorityButton(isAvailable: Boolean, driverPriority: TmNavigatorDriverPriority)

    /**
     * The last value stays queued, so a view that attaches while the flag is true still shows the
     * work in progress.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderButtonDrawRoute(isInProgress: Boolean)

    fun createRouteEvent(latitude: Double, longitude: Double)

    fun animateToMyLocation()

    fun animateToRoute(routeLayerId: Long)

    fun animateToRoutePoints(routeLayerId: Long)

    fun followLocation(isFollow: Boolean)

    fun showRoadEvent(roadEventId: Int)

    fun showRoutePicker(routePoints: List<NavigatorRoutePoint>)

    fun showMapPointPicker(routePoint: NavigatorRoutePoint?)

    fun showUserLayersPicker(navigatorLayers: List<TmNavigatorLayer>)

    fun showMessageNoMyLocation()

    fun showMessageGetRouteFailed()

    fun showMessageNoRightsToCreateRoadEvent()

    /**
     * Under the one-shot default, an event reaches the view once and is not sent again when a view
     * reattaches.
     */
    fun sendStatEvent(eventModel: EventModel)
}
