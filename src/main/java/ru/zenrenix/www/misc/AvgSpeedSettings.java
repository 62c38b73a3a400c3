package ru.zenrenix.www.misc;

import java.util.Calendar;
import java.util.Date;

/**
 * The crew group's average speeds, from which the time to an order's start address is worked out.
 */
public class AvgSpeedSettings {

    public boolean useAutoCalcDriverSourceTime = false;
    /** km/h (or mph) by hour of the day; 0 where the server gave none. */
    public float[] avgSpeedByHour = new float[24];
    public float avgSpeed = 23f;
    public float rushHourAvgSpeed = 15f;

    /** Minutes to cover dist at the speed for the moment (rush hour, else the hour's, else the usual one), rounded. */
    public int calcSourceTime(boolean isRushHour, float dist, Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        float speed = isRushHour ? rushHourAvgSpeed : avgSpeedByHour[calendar.get(Calendar.HOUR_OF_DAY)];
        if (speed <= 0) speed = avgSpeed;
        return (int) (dist / speed * 60f + 0.5f);
    }
}
