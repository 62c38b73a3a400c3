/*
 * The contract through which screens drive a map provider. Map objects live in layers created by
 * addLayer and removed one at a time or all together. The camera is moved by the zoom, centre and
 * bounds calls. A separate my-location layer is added, updated and removed by its own calls. The
 * hosting screen forwards its start, stop and detach to the map, and each kind of listener is set
 * through its own setter.
 */
package ru.zenrenix.www.core.presentation.view.mapview;

import java.util.List;

import ru.zenrenix.www.core.domain.location.LatLng;

/**
 * A map of one provider (osmdroid tiles or Yandex) as the screens use it: layers of objects, the
 * camera, the driver's location and the map's listeners.
 */
public interface MapView {

    public abstract List<? extends MapLayer> getMapLayers();

    /** The hosting screen started, stopped or went away. */
    public abstract void onContainerStart();

    public abstract void onContainerStop();

    public abstract void onContainerDetach();

    public abstract void setNightMode(boolean nightMode);

    public abstract MapLayer addLayer(String id);

    public abstract void removeLayer(MapLayer mapLayer);

    public abstract void removeAllLayers();

    public abstract void invalidateMap();

    public abstract void zoomIn();

    public abstract void zoomOut();

    public abstract double getZoom();

    public abstract void setZoom(double zoom);

    /**
     * The box is given by its north-east and south-west corners. zoomPercent is the share of the
     * view the box should fill; MapViewWrapper passes 0.8 unless told otherwise.
     */
    public abstract void zoomToBounds(LatLng northEast, LatLng southWest, double zoomPercent, long animationDuration);

    public abstract LatLng getCenter();

    /**
     * Sets the centre and the zoom in one call.
     */
    public abstract void setCenter(double latitude, double longitude, double zoom);

    public abstract void animateToMyLocation();

    /**
     * Takes the resource ids of the location marker's drawable and of its radius colour;
     * updateMyLocationLayer takes the same pair.
     */
    public abstract void addMyLocationLayer(int drawableRes, int radiusColorRes);

    public abstract void updateMyLocationLayer(int drawableRes, int radiusColorRes);

    public abstract void removeMyLocationLayer();

    public abstract boolean isTrafficLayerAvailable();

    public abstract void showTrafficLayer(boolean show);

    public abstract void setLogoPosition(boolean isHorizontalLeft, boolean isVerticalTop);

    public abstract void setFollowLocation(boolean follow);

    public abstract void removeBalloons();

    public abstract void setCameraChangeListener(MapCameraChangeListener listener);

    public abstract void setClickListener(MapClickListener listener);

    public abstract void setLongClickListener(MapLongClickListener listener);
}
