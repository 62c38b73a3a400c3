package ru.zenrenix.www.misc;

/**
 * An order standing at a parking, as the parking list shows it.
 */
public class ParkingOrder {

    public int id;
    /** Whether this driver may take the order. */
    public boolean canGet;

    public ParkingOrder(int id, boolean canGet) {
        this.id = id;
        this.canGet = canGet;
    }
}
