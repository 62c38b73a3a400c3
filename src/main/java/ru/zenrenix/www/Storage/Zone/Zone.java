package ru.zenrenix.www.Storage.Zone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.zenrenix.www.core.domain.location.LatLng;

/**
 * A tariff zone: a polygon with the extra cost of a ride into it, out of it and of a stop in it.
 */
public class Zone implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name = "";
    public float inCost;
    public float outCost;
    public float stopCost;
    public ArrayList<double[]> polygon = new ArrayList<>();

    public Zone() {
    }

    public Zone(int id, String name, float inCost, float outCost, float stopCost, List<LatLng> coordinates) {
        this.id = id;
        this.name = name;
        this.inCost = inCost;
        this.outCost = outCost;
        this.stopCost = stopCost;
        for (LatLng point : coordinates) {
            polygon.add(new double[]{point.getLatitude(), point.getLongitude()});
        }
    }

    /**
     * Ray casting: a point on the polygon's edge may count as inside or outside.
     */
    public boolean contains(double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get(j);
            if ((a[1] > lon) != (b[1] > lon)
                    && lat < (b[0] - a[0]) * (lon - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
