/*
 * Singleton that finds the address nearest a point and computes full routes, either through the
 * server connection or through ApiWrapper depending on ServerSettings. Requests sent over Network
 * are answered later through setNearestAddress and setFullRoute, which deliver a result only when
 * its request id matches the latest one sent, so older replies are dropped. Routes computed by
 * calcFullRoute are cached in a file holding the last three, and a later request whose points all
 * lie within 100 of a cached route's points is answered from that cache.
 */
package ru.zenrenix.www;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.misc.GeoInfo;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;
import ru.zenrenix.www.service.TaximeterMappingKt;
import ru.zenrenix.www.utils.ApiWrapper;
import ru.zenrenix.www.utils.Utils;

public class RouteManager {
    private static final int ADDRESS_COUNT = 20;
    private static final RouteManager ourInstance = new RouteManager();
    private static final String FILE_FOR_ROUTE_LIST = "RouteResultListFile";

    /**
     * Each counter is incremented before its network request; only replies carrying the current
     * value are delivered.
     */
    private int reqIdGetAddressLike = 0;
    private int reqIdFindNearestAddress = 0;
    private int reqIdCalcFullRoute = 0;

    private IGeoInfoListener geoInfoListener = null;
    /**
     * Only one listener of each kind is held, so a new request replaces the callback of any
     * unfinished one.
     */
    private IAddressListener addressListener = null;
    /**
     * Set by both calcFullRoute and calcOrderRouteFromTariff, so whichever ran last receives the
     * result from setFullRoute.
     */
    private IRouteReceiver resultRouteReciver = null;

    public static RouteManager getInstance() {
        return ourInstance;
    }

    public interface IGeoInfoListener{
        void onResult(final List<GeoInfo> infos);
    }

    public interface IAddressListener{
        void onResult(final String address);
    }

    public interface IRouteReceiver {
        void success(final RoutePoints result);
        void failed();
    }

    private boolean isUseTMForCalcRoute(){
        return ServerSettings.isUseTMForCalcRoute();
    }

    /**
     * On the server path the listener is stored for setNearestAddress; on the ApiWrapper path it
     * is handed over directly and the stored listener is left unchanged.
     */
    public void findNearestAddress(final Context context, final TaximeterRoutePoint routePoint, final IAddressListener addressListener){
        if (isUseTMForCalcRoute()) {
            this.addressListener = addressListener;
            Network.getInstance().sendFindNearestAddress(++reqIdFindNearestAddress, routePoint.getLat(), routePoint.getLon());
        } else {
            ApiWrapper.reverseGeoCode(context, new RoutePoint(routePoint.getLat(), routePoint.getLon(), routePoint.getTime()), addressListener);
        }
    }

    public void setNearestAddress(int reqId, boolean success, RoutePoint rp){
        // Delivers null for a failed reply or a missing point.
        if (addressListener != null && reqId == reqIdFindNearestAddress) {
            String address = ((success && (rp != null)) ? rp.name : null);
            addressListener.onResult(address);
        }
    }

    /**
     * A cache hit calls success synchronously and sends no request. On a miss the wrapper caches
     * the original route with its result before forwarding it, so only successful results are
     * cached.
     */
    public void calcFullRoute(final Context context, final RoutePoints route, final IRouteReceiver routeReceiver){
        RoutePoints loadedRoute = checkRouteList(route);
        if (loadedRoute != null){
            routeReceiver.success(loadedRoute);
        } else {
            resultRouteReciver = new IRouteReceiver() {
                @Override
                public void success(RoutePoints result) {
                    RouteManager.writeToRouteList(new FullRoute(route, result));
                    routeReceiver.success(result);
                }

                @Override
                public void failed() {
                    routeReceiver.failed();
                }
            };
            if (isUseTMForCalcRoute()) {
                ++reqIdCalcFullRoute;
                Network.getInstance().sendCalcFullRoute(reqIdCalcFullRoute, route);
            } else {
                ApiWrapper.getMapQuestRoute(context, route, resultRouteReciver);
            }
        }
    }

    /**
     * Works like the network path of calcFullRoute but without cache lookup or writing; returns
     * the id given to this request.
     */
    public int calcOrderRouteFromTariff(final TaximeterRoutePoints route, final IRouteReceiver routeReceiver){
            resultRouteReciver = new IRouteReceiver() {
                @Override
                public void success(RoutePoints result) {
                    routeReceiver.success(result);
                }

                @Override
                public void failed() {
                    routeReceiver.failed();
                }

            };
        ++reqIdCalcFullRoute;
        Network.getInstance().sendCalcFullRoute(reqIdCalcFullRoute, new ArrayList<>(TaximeterMappingKt.getRoutePoints(route)));
        return reqIdCalcFullRoute;
    }

    /**
     * The time and distance fields are written onto route even on failure, before the receiver is
     * called.
     */
    public void setFullRoute(int reqId, boolean success, int timeInMinute, float totalDist, float cityDist, float countryDist, RoutePoints route){
        if (resultRouteReciver != null && reqId == reqIdCalcFullRoute) {
            route.timeInMinute = timeInMinute;
            route.totalDist = totalDist;
            route.cityDist = cityDist;
            route.countryDist = countryDist;
            if (success) {
                resultRouteReciver.success(route);
            } else {
                resultRouteReciver.failed();
            }
        }
    }

    /**
     * A candidate must have the same point count, and its first, last and every intermediate point
     * must each be under 100 from the matching point by accurateCalcSegmentLength. Example: for 3
     * points, indices 0, 2 and 1 are compared. The route needs at least one point because index 0
     * is read.
     */
    private static RoutePoints checkRouteList(final RoutePoints route){
        FullRouteList loadedList = (FullRouteList) Utils.loadFileBySerializable(FILE_FOR_ROUTE_LIST);
        if (loadedList != null && loadedList.getList() != null) {
            for (FullRoute item : loadedList.getList()) {
                if (item.route == null || item.route.size() != route.size()) continue;

                Double beginPointDist = Utils.accurateCalcSegmentLength(item.route.get(0).lon, // first points
                        item.route.get(0).lat,
                        route.get(0).lon, route.get(0).lat);
                Double lastPointDist = Utils.accurateCalcSegmentLength(item.route.get(item.route.size() - 1).lon, // last point
                        item.route.get(item.route.size() - 1).lat,
                        route.get(route.size() - 1).lon, route.get(route.size() - 1).lat);

                boolean samePoints = beginPointDist < 100 && lastPointDist < 100;
                // Stops at the first intermediate point that is too far.
                for (int i = 1; samePoints && i < route.size() - 1; i++) { // intermediate points
                    samePoints = Utils.accurateCalcSegmentLength(item.route.get(i).lon,
                            item.route.get(i).lat,
                            route.get(i).lon, route.get(i).lat) < 100;
                }

                if (samePoints) {
                    return item.fullRoute;
                }
            }
        } else {
            // When the load yields null or holds no list, the cache file is deleted so the next
            // write starts a fresh list.
            Core.getApplication().deleteFile(FILE_FOR_ROUTE_LIST);
        }

        return null;
    }

    /**
     * Reads, appends and rewrites the whole file; a null load starts a new list.
     */
    private static void writeToRouteList(FullRoute fullRoute){
        FullRouteList loadedList = (FullRouteList) Utils.loadFileBySerializable(FILE_FOR_ROUTE_LIST);
        if (loadedList == null) loadedList = new FullRouteList();
        loadedList.add(fullRoute);
        Utils.saveFileBySerializable(FILE_FOR_ROUTE_LIST, loadedList);
    }

    private static class FullRoute implements Serializable {
        private RoutePoints route;
        private RoutePoints fullRoute;
        FullRoute(RoutePoints route, RoutePoints fullRoute){
            this.route = route;
            this.fullRoute = fullRoute;
        }
    }

    private static class FullRouteList implements Serializable {
        private List<FullRoute> list = new ArrayList<>();
        FullRouteList(){ }
        void add(FullRoute newRoute){
            if (list != null) {
                list.add(newRoute);
                // Keeps at most three routes by dropping the oldest.
                if (list.size() > 3)
                    list.remove(0);
            }
        }
        void setList(List<FullRoute> list) {
            this.list = list;
        }
        List<FullRoute> getList() {
            return list;
        }
    }
}
