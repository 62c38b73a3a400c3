package ru.zenrenix.www.misc;

/**
 * What the older parts of the app keep of the signed-in driver until the shift ends.
 */
public class DriverInfo {

    /** The driver's own meeting logo, shown when the order has none. */
    public static ImageObj meetingLogo = null;

    public static void clear() {
        meetingLogo = null;
    }
}
