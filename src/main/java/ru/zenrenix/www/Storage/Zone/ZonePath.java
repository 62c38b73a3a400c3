package ru.zenrenix.www.Storage.Zone;

import java.io.Serializable;

/**
 * The fixed cost of a ride from one zone to another; groupId picks the set of paths a tariff uses.
 */
public class ZonePath implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int fromZone;
    public int toZone;
    public float cost;
    public int groupId;
}
