package ru.zenrenix.www.misc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city's border, by which the taximeter tells a trip in town from one out of it.
 */
public class City implements Serializable {

    public int id = -1;
    public String name = "";
    public ArrayList<TMDriverClasses.MapPoint> points = new ArrayList<>();
}
