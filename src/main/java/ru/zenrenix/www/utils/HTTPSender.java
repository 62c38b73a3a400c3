package ru.zenrenix.www.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;

/**
 * Requests to the geocoder's and router's HTTP service. Its address is the setting PREF_GEOCODER_ADDRESS
 * (e.g. "http://127.0.0.1:8090"); without one no request is made. Each answer reaches the
 * listener on the main thread: the HTTP code and the JSON body (or -1 and null when the service
 * cannot be reached or answers no JSON).
 */
public class HTTPSender {

    public static final String PREF_GEOCODER_ADDRESS = "geocoderAddress";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Addresses like the query, searched first within span degrees around the point. */
    public static void getYandexForwardGeoCode(Context context, String query, double latitude, double longitude,
                                               double spanLatitude, double spanLongitude,
                                               ResultListener listener) throws UnsupportedEncodingException {
        Uri.Builder uri = geocoderUri();
        get(uri.encodedQuery(uri.build().getEncodedQuery() + "&geocode=" + URLEncoder.encode(query, "UTF-8"))
                .appendQueryParameter("ll", String.format(Locale.US, "%f,%f", longitude, latitude))
                .appendQueryParameter("spn", String.format(Locale.US, "%f,%f", spanLongitude, spanLatitude)), listener);
    }

    /** The address at the point. */
    public static void getYandexReverseGeoCode(Context context, double latitude, double longitude, ResultListener listener) {
        get(geocoderUri().appendQueryParameter("geocode", String.format(Locale.US, "%f,%f", longitude, latitude)), listener);
    }

    /** The route through the points (from the first to the last, via the rest), distances in km. */
    public static void getMapQuestRoute(Context context, RoutePoints points, ResultListener listener) {
        Uri.Builder uri = Uri.parse(Preferences.getString(PREF_GEOCODER_ADDRESS, "")).buildUpon()
                .appendEncodedPath("directions/v2/route")
                .appendQueryParameter("unit", "k");
        for (int i = 0; i < points.size(); i++) {
            RoutePoint p = points.get(i);
            uri.appendQueryParameter(i == 0 ? "from" : "to", String.format(Locale.US, "%f,%f", p.lat, p.lon));
        }
        get(uri, listener);
    }

    private static Uri.Builder geocoderUri() {
        return Uri.parse(Preferences.getString(PREF_GEOCODER_ADDRESS, "")).buildUpon()
                .appendEncodedPath("1.x/")
                .appendQueryParameter("format", "json");
    }

    private static void get(Uri.Builder uri, ResultListener listener) {
        final String address = uri.build().toString();
        executor.execute(() -> {
            int code = -1;
            JSONObject body = null;
            try {
                if (Preferences.getString(PREF_GEOCODER_ADDRESS, "").isEmpty()) {
                    throw new IllegalStateException("no geocoder address set");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    code = connection.getResponseCode();
                    body = new JSONObject(Utils.convertStreamToString(connection.getInputStream()));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Logger.error("geocoder " + address + ": " + e);
            }
            final int resultCode = code;
            final JSONObject result = body;
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(resultCode, result));
        });
    }
}
