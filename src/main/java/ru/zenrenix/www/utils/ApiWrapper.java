/*
 * Gives one entry point for geocoding and routing. Reverse geocoding goes straight to
 * YandexGeoCoding. A route request goes to HTTPSender, and its JSON reply becomes either a
 * RoutePoints for the receiver or a failure.
 */
package ru.zenrenix.www.utils;

import android.content.Context;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import java.net.HttpURLConnection;

import ru.zenrenix.www.RouteManager;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;

/**
 * Address and route lookups through outside map services, for when the taxi server does not
 * lay routes itself.
 */
public class ApiWrapper {

    public static void reverseGeoCode(Context context, RoutePoint point, RouteManager.IAddressListener listener) {
        YandexGeoCoding.reverseGeoCode(context, new GeoPoint(point.lat, point.lon), listener);
    }

    /** The route's points come back with its length (km) and time (minutes). */
    public static void getMapQuestRoute(Context context, final RoutePoints points, final RouteManager.IRouteReceiver receiver) {
        HTTPSender.getMapQuestRoute(context, points, new ResultListener() {
            @Override
            public void onResult(int resultCode, Object data) {
                JSONObject route = data instanceof JSONObject ? ((JSONObject) data).optJSONObject("route") : null;
                // Fails when the status is not 200, the data is not a JSON object, it has no
                // "route" object, or the route lacks "distance".
                if (resultCode != HttpURLConnection.HTTP_OK || route == null || !route.has("distance")) {
                    receiver.failed();
                    return;
                }
                RoutePoints result = new RoutePoints(points);
                result.totalDist = (float) route.optDouble("distance", 0);
                // The reply's time is divided by 60 and rounded, so 150 gives 2.5 and then 3.
                result.timeInMinute = (int) Math.round(route.optDouble("time", 0) / 60.0);
                receiver.success(result);
            }
        });
    }
}
