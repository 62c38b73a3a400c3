/*
 * Holds one point of a route in public fields that callers set directly; each constructor fills
 * only some of them and leaves the rest at their declared defaults. The coordinate constructors
 * chain into the (lat, lon, name) one. RoutePoints.checkExist finds a point already in a route
 * through isSame.
 */
package ru.zenrenix.www.misc;

import java.io.Serializable;

import ru.zenrenix.www.core.presentation.taximeter.GPRSOrderStateEnum;

/**
 * A point of an order's route: coordinates, the address as its name, and the order it belongs to.
 */
public class RoutePoint implements Serializable {

    public enum PointType {
        GotIn, Stop, GotOut
    }

    public double lat = 0;
    public double lon = 0;
    public long time = 0;
    public String name = "";
    public int orderId = 0;
    public int routeOrderId = 0;
    public String clientName = null;
    public GPRSOrderStateEnum gprsState = GPRSOrderStateEnum.None;
    public boolean visible = true;
    /**
     * Every constructor except the (name, type) one leaves this null, so isStop is false until a
     * caller sets it.
     */
    public PointType type = null;

    public RoutePoint() {
    }

    public RoutePoint(double lat, double lon, long time) {
        this.lat = lat;
        this.lon = lon;
        this.time = time;
    }

    public RoutePoint(double lat, double lon, String name) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
    }

    public RoutePoint(double lat, double lon, String name, long time) {
        this(lat, lon, name);
        this.time = time;
    }

    public RoutePoint(TMDriverClasses.MapPoint point, String name) {
        // Takes only the coordinates of the map point, so time stays 0.
        this(point.lat, point.lon, name);
    }

    public RoutePoint(String name, PointType type) {
        this.name = name;
        this.type = type;
    }

    public boolean isStop() {
        return type == PointType.Stop;
    }

    /** The same place: equal name and coordinates. */
    public boolean isSame(RoutePoint point) {
        // Coordinates are compared with exact double equality, so points a rounding error apart
        // count as different places; a null name matches only another null name.
        return point != null && point.lat == lat && point.lon == lon
                && (name == null ? point.name == null : name.equals(point.name));
    }
}
