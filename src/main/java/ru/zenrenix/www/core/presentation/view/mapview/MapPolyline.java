package ru.zenrenix.www.core.presentation.view.mapview;

import kotlin.Pair;
import ru.zenrenix.www.core.domain.location.LatLng;

/**
 * A line drawn on a map layer.
 */
public interface MapPolyline {
    String getId();

    /**
     * North-east and south-west corners of the box around the line.
     */
    Pair<LatLng, LatLng> getPolylineBounds();

    int getStrokeColor();

    void setStrokeColor(int color);

    int getStrokeWidth();

    void setStrokeWidth(int width);

    Object getUserData();

    void setUserData(Object userData);

    MapPolylineClickListener getClickListener();

    void setClickListener(MapPolylineClickListener listener);
}
