package ru.zenrenix.www.core.presentation.view.mapview;

/**
 * An area drawn on a map layer.
 */
public interface MapPolygon {
    String getId();

    int getFillColor();

    void setFillColor(int color);

    int getStrokeColor();

    void setStrokeColor(int color);
}
