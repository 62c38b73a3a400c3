package ru.zenrenix.www.map.tmnavigator.domain;

import io.reactivex.Completable;
import java.util.Set;
import ru.zenrenix.www.core.domain.Interactor;
import ru.zenrenix.www.core.domain.map.MapTheme;
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint;

/**
 * The navigator's model as its presenter sees it: routes to the order's points, the map layers and
 * the data shown on the map. Each observe* keeps the state up to date while subscribed.
 */
public interface TmNavigatorInteractor extends Interactor<TmNavigatorState> {
    /** Loads the saved user layers into the state. */
    void onCreate();

    Completable getRouteWhenOpen();

    Completable getRouteTo(NavigatorRoutePoint routePoint);

    Completable getRouteTo(int routePointId);

    Completable getRouteToRoadEvent(int roadEventId);

    Completable getFullRoute();

    /** The driver's position as a route point, or null while it is unknown. */
    NavigatorRoutePoint getMyLocation();

    void setLastManualRoutePoint(NavigatorRoutePoint routePoint);

    void setMapTheme(MapTheme mapTheme);

    void setUserLayers(Set<Long> checkedLayerIds);

    Completable observeHeatMapZones();

    Completable observeHeatMapSettings();

    void subscribeHeatMap();

    void unsubscribeHeatMap();

    Completable observeRoadEvents();

    Completable observeRoadEventsSettings();

    void chosenRoadEvent(int roadEventId);

    Completable observeCrewState();

    Completable observeDriverPriority();

    Completable observeDriverProfile();

    Completable observeOrderStatistics();

    Completable observeOrderHistorySettings();

    Completable observeLocaleSettings();
}
