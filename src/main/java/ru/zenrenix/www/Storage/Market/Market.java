package ru.zenrenix.www.Storage.Market;

import java.util.ArrayList;
import java.util.HashMap;

import ru.zenrenix.www.Storage.Zone.ZonePath;
import ru.zenrenix.www.Storage.Zone.Zones;

/** A market (order aggregator): what it allows the driver, and its own zones and zone paths. */
public class Market {

    public int id;
    public String name = "";
    public boolean showCreatorTaxiName;
    public boolean useCall;
    public boolean canConnectClientAndDriver;
    public boolean canPutOrdersInQueue;
    public Zones zones = new Zones();
    public ArrayList<ZonePath> zonePaths = new ArrayList<>();
    /** Zone path group id to its name. */
    public HashMap<Integer, String> zonePathGroups = new HashMap<>();
}
