package ru.zenrenix.www.Storage.Zone;

import java.io.Serializable;
import java.util.ArrayList;

/** What ZonesStorage keeps in its file: the zones and zone paths with their versions. */
public class PreservingZones implements Serializable {

    private static final long serialVersionUID = 1L;

    public final int zonesVersion;
    public final ArrayList<Zone> zones;
    public final int zonePathsVersion;
    public final ArrayList<ZonePath> zonePaths;

    public PreservingZones(int zonesVersion, ArrayList<Zone> zones, int zonePathsVersion, ArrayList<ZonePath> zonePaths) {
        this.zonesVersion = zonesVersion;
        this.zones = zones;
        this.zonePathsVersion = zonePathsVersion;
        this.zonePaths = zonePaths;
    }
}
