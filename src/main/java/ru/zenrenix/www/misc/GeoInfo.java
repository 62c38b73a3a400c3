package ru.zenrenix.www.misc;

import org.osmdroid.util.GeoPoint;

/**
 * An address the geocoder found: street, house, city and where it lies.
 */
public class GeoInfo {

    private final String street;
    private final String house;
    private final String city;
    private final GeoPoint point;

    public GeoInfo(String street, String house, String city, GeoPoint point) {
        this.street = street;
        this.house = house;
        this.city = city;
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getAddress() {
        return makeFullAddress(street, house, city);
    }

    /** "street house, city", leaving out the parts that are null or empty. */
    public static String makeFullAddress(String street, String house, String city) {
        StringBuilder sb = new StringBuilder();
        if (street != null && !street.isEmpty()) sb.append(street);
        if (house != null && !house.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(house);
        if (city != null && !city.isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(city);
        return sb.toString();
    }
}
