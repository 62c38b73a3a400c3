package ru.zenrenix.www.Storage.Zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import ru.zenrenix.www.core.domain.location.LatLng;

public class ZonesTest {

    private static Zone square(int id, double lat, double lon, double size) {
        return new Zone(id, "zone" + id, 0f, 0f, 0f, Arrays.asList(
                new LatLng(lat, lon), new LatLng(lat + size, lon),
                new LatLng(lat + size, lon + size), new LatLng(lat, lon + size)));
    }

    @Test
    public void pointIsFoundInTheFirstZoneThatHoldsIt() {
        Zones zones = new Zones();
        zones.add(square(1, 55.0, 37.0, 1.0));
        zones.add(square(2, 55.5, 37.5, 1.0));
        assertEquals(1, zones.getByCoords(55.2, 37.2).id);
        assertEquals(1, zones.getByCoords(55.7, 37.7).id);
        assertEquals(2, zones.getByCoords(56.2, 38.2).id);
        assertNull(zones.getByCoords(54.0, 37.2));
        assertNull(zones.getByCoords(null, 37.2));
        assertEquals(2, zones.getById(2).id);
    }
}
