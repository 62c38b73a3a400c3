package ru.zenrenix.www.misc;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A route: its points and, once the server has laid it, the time and distances of the whole trip.
 */
public class RoutePoints extends ArrayList<RoutePoint> {

    public int timeInMinute = 0;
    public float totalDist = 0;
    public float cityDist = 0;
    public float countryDist = 0;

    public RoutePoints() {
    }

    public RoutePoints(int capacity) {
        super(capacity);
    }

    public RoutePoints(Collection<? extends RoutePoint> points) {
        super(points);
    }

    public boolean checkExist(RoutePoint point) {
        for (RoutePoint p : this) {
            if (p.isSame(point)) return true;
        }
        return false;
    }
}
