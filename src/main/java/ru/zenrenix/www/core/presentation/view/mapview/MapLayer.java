package ru.zenrenix.www.core.presentation.view.mapview;

import java.util.List;

import kotlin.Pair;
import ru.zenrenix.www.core.domain.location.LatLng;

/**
 * A group of markers, lines and areas on a map that is shown, cleared and removed together.
 */
public interface MapLayer {
    String getId();

    List<? extends MapMarker> getMarkers();

    List<? extends MapPolyline> getPolylines();

    List<? extends MapPolygon> getPolygones();

    MapMarker addMarker(String id, double latitude, double longitude);

    /**
     * North-east and south-west corners of the box around all markers.
     */
    Pair<LatLng, LatLng> getMarkersBounds();

    MapPolyline addPolyline(String id, List<LatLng> points);

    MapPolygon addPolygon(String id, List<LatLng> points);

    void clear();

    void remove();
}
