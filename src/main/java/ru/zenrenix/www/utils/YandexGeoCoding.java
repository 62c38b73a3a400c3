/*
 * Talks to the Yandex geocoder through HTTPSender in two directions. forwardGeoCode turns a search
 * text into a list of GeoInfo places, filtered by precision and kind and sorted by address.
 * reverseGeoCode turns a point into one address string. Both parse the same JSON path,
 * response.GeoObjectCollection.featureMember, and both deliver results through listener callbacks
 * rather than return values.
 */
package ru.zenrenix.www.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import ru.zenrenix.www.RouteManager;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.misc.GeoInfo;

public class YandexGeoCoding {

    /**
     * Both lists are matched case-insensitively in allowYandexGeoResult; a result must match one
     * entry from each list.
     */
    private static final String[] ALLOWED_YANDEX_GEO_PRECISIONS = {"street", "exact", "other"};
    private static final String[] ALLOWED_YANDEX_GEO_KINDS = {"house", "street", "metro", "railway", "vegetation", "airport"};

    /**
     * Sends the query, the center point's coordinates and the two fixed numbers to HTTPSender. The
     * listener gets the filtered, sorted list on HTTP 200, and null on any other status or on an
     * encoding failure.
     */
    public static void forwardGeoCode(final Context pContext, GeoPoint centerPoint, String pQuery, final RouteManager.IGeoInfoListener pGeoInfoListener) {

        try {
            HTTPSender.getYandexForwardGeoCode(
                            pContext,
                            pQuery,
                            centerPoint.getLatitude(),
                            centerPoint.getLongitude(),
                            0.12, 0.16,
                            new ResultListener() {
                                @Override
                                public void onResult(final int pResponceCode, final Object pResult) {
                                    if (pResponceCode == HttpsURLConnection.HTTP_OK) {
                                        try {
                                            List<GeoInfo> geoInfoList = getGeoInfoListFromYandex((JSONObject)pResult);
                                            sortGeoInfoList(geoInfoList);
                                            pGeoInfoListener.onResult(geoInfoList);

                                        } catch (JSONException jsonException) {
                                            Logger.error("reverseGeoCode code " + pResponceCode + " result "
                                                    + pResult + " JSONException " + jsonException.toString());
                                        }
                                    } else {
                                        pGeoInfoListener.onResult(null);
                                        Logger.error("reverseGeoCode code " + pResponceCode + " result " + pResult);
                                    }
                                }
                            }
            );
        } catch (UnsupportedEncodingException e) {
            pGeoInfoListener.onResult(null);
        }

    }

    /**
     * Sorts in place by address compared in upper case, so "b st" and "A st" order as "A st", "b
     * st" regardless of case.
     */
    private static void sortGeoInfoList(final List<GeoInfo> pGeoInfo) {
        Collections.sort(pGeoInfo, new Comparator<GeoInfo>() {
            @Override
            public int compare(GeoInfo o1, GeoInfo o2) {
                return o1.getAddress().toUpperCase().compareTo(o2.getAddress().toUpperCase());
            }
        });
    }

    /**
     * Delivers an address string for the point. The callback ignores the response code and treats
     * the result as a JSONObject.
     */
    public static void reverseGeoCode(final Context pContext, final GeoPoint p, final RouteManager.IAddressListener pAddressListener) {

        HTTPSender.getYandexReverseGeoCode(
                pContext,
                p.getLatitude(),
                p.getLongitude(),
                new ResultListener() {
                    @Override
                    public void onResult(int pResponceCode, Object pResult) {
                        try {
                            String a = getAddressFromYandex((JSONObject)pResult);
                            // A null result object yields null from getAddressFromYandex and is
                            // passed on as "". A JSON error is only logged and the listener is not
                            // called.
                            if (a == null) {
                                a = "";
                            }
                            pAddressListener.onResult(a);

                        } catch (JSONException e) {
                            Logger.error(e);
                        }

                    }
                }
        );
    }

    /**
     * Builds one GeoInfo per feature that passes the precision and kind filter, keeping the
     * response order. A missing key outside the inner try fails the whole list.
     */
    private static List<GeoInfo> getGeoInfoListFromYandex(final JSONObject pData) throws JSONException {

        final JSONArray features = pData.getJSONObject("response")
                .getJSONObject("GeoObjectCollection")
                .getJSONArray("featureMember");

        List<GeoInfo> res = new ArrayList<>();

        for (int i = 0; i < features.length(); i++) {
            final JSONObject currFeature = features.getJSONObject(i);
            final JSONObject currGeoObject = currFeature.getJSONObject("GeoObject");
            final JSONObject currAddressDetails = currGeoObject.getJSONObject("metaDataProperty")
                    .getJSONObject("GeocoderMetaData");

            if (!allowYandexGeoResult(currAddressDetails.getString("precision"),
                    currAddressDetails.getString("kind"))) {
                continue;
            }
            // The inner try reads the structured address; any missing key falls back to the
            // object's plain name as the street. City and house keep whatever values were read
            // before the failure.
            String street = null, house = null, city = null;
            try {
                JSONObject subAdminArea = currAddressDetails.getJSONObject("AddressDetails")
                        .getJSONObject("Country").getJSONObject("AdministrativeArea").getJSONObject("SubAdministrativeArea");
                JSONObject localityObject = subAdminArea.getJSONObject("Locality");

                if (localityObject.has("LocalityName"))
                    city = localityObject.getString("LocalityName");
                else if (subAdminArea.has("SubAdministrativeAreaName"))
                    city = subAdminArea.getString("SubAdministrativeAreaName");

                // Some results nest the street under DependentLocality inside the Locality, so
                // both shapes are checked.
                JSONObject streetObject = localityObject.has("DependentLocality")
                        ? localityObject.getJSONObject("DependentLocality").getJSONObject("Thoroughfare")
                        : localityObject.getJSONObject("Thoroughfare");

                street = streetObject.getString("ThoroughfareName");

                if (streetObject.has("Premise")) {
                    JSONObject premiseObject = streetObject.getJSONObject("Premise");
                    house = premiseObject.getString("PremiseNumber");
                }

            } catch (JSONException e) {
                street = currGeoObject.getString("name");
            }

            // "pos" holds longitude first, then latitude, separated by a space. For example, "37.6
            // 55.7" gives latitude 55.7 and longitude 37.6.
            String point = currGeoObject.getJSONObject("Point").getString("pos");
            String[] la = point.split(" ");
            double longitude = Double.parseDouble(la[0]);
            double latitude = Double.parseDouble(la[1]);

            res.add(new GeoInfo(street, house, city, new GeoPoint(latitude, longitude)));
        }

        return res;
    }

    /**
     * Uses only the first feature, applies no precision or kind filter, and does not check the
     * DependentLocality shape. With no features, all three parts stay null when passed to
     * makeFullAddress.
     */
    private static String getAddressFromYandex(final JSONObject pData) throws JSONException {

        if (pData == null) {
            return null;
        }

        final JSONArray features = pData.getJSONObject("response")
                .getJSONObject("GeoObjectCollection")
                .getJSONArray("featureMember");

        String street = null, house = null, city = null;

        if (features.length() > 0) {
            final JSONObject currFeature = features.getJSONObject(0);
            final JSONObject currGeoObject = currFeature.getJSONObject("GeoObject");
            final JSONObject currAddressDetails = currGeoObject.getJSONObject("metaDataProperty")
                    .getJSONObject("GeocoderMetaData");

            try {
                JSONObject subAdminArea = currAddressDetails.getJSONObject("AddressDetails")
                        .getJSONObject("Country").getJSONObject("AdministrativeArea").getJSONObject("SubAdministrativeArea");
                JSONObject localityObject = subAdminArea.getJSONObject("Locality");

                if (localityObject.has("LocalityName"))
                    city = localityObject.getString("LocalityName");
                else if (subAdminArea.has("SubAdministrativeAreaName"))
                    city = subAdminArea.getString("SubAdministrativeAreaName");

                JSONObject streetObject = localityObject.getJSONObject("Thoroughfare");

                street = streetObject.getString("ThoroughfareName");

                if (streetObject.has("Premise")) {
                    JSONObject premiseObject = streetObject.getJSONObject("Premise");
                    house = premiseObject.getString("PremiseNumber");
                }

            } catch (JSONException e) {
                street = currGeoObject.getString("name");
            }

        }

        return GeoInfo.makeFullAddress(street, house, city);
    }

    /**
     * For example, ("EXACT", "house") passes, while ("exact", "district") fails because the kind
     * is not listed.
     */
    private static boolean allowYandexGeoResult(final String pPrecision, final String pKind) {
        // Accept only results whose precision and kind are both in the allowed lists.
        for (String precision : ALLOWED_YANDEX_GEO_PRECISIONS) {
            if (precision.equalsIgnoreCase(pPrecision)) {
                for (String kind : ALLOWED_YANDEX_GEO_KINDS) {
                    if (kind.equalsIgnoreCase(pKind)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
