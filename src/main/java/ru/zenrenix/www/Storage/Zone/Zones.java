package ru.zenrenix.www.Storage.Zone;

import java.util.ArrayList;

/** The zones of the service or of a market. */
public class Zones extends ArrayList<Zone> {

    public Zone getById(int zoneId) {
        for (Zone zone : this) {
            if (zone.id == zoneId) {
                return zone;
            }
        }
        return null;
    }

    /** The first zone whose polygon holds the point; the order of zones decides overlaps. */
    public Zone getByCoords(Double lat, Double lon) {
        if (lat == null || lon == null) {
            return null;
        }
        for (Zone zone : this) {
            if (zone.contains(lat, lon)) {
                return zone;
            }
        }
        return null;
    }
}
