package ru.zenrenix.www.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

import io.reactivex.subjects.BehaviorSubject;
import ru.zenrenix.www.R;

/**
 * Small data classes shared by the older parts of the app.
 */
public class TMDriverClasses {

    /** A point of a polygon (a city's or a zone's border) or of an order's coordinates. */
    public static class MapPoint implements Serializable {
        public double lat = 0;
        public double lon = 0;
    }

    /** A row of the app's lists and menus; a click returns codeReturn or calls listener. */
    public static class ListItem implements Serializable {
        public String name = "";
        public String description = "";
        public int icon = 0;
        public boolean enabled = true;
        public boolean checked = false;
        public boolean longClicked = false;
        public boolean highlighted = false;
        public String codeReturn = "";
        public Object tag = null;
        public transient View.OnClickListener listener = null;

        public ListItem() {
        }

        public ListItem(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** A crew standing at the driver's parking. */
    public static class CarListItem implements Serializable {
        public String name = "";
        public String carDescription = "";

        @Override
        public String toString() {
            return carDescription.isEmpty() ? name : name + " " + carDescription;
        }
    }

    /**
     * A driver's alarm as the server sends it, carried in a Bundle under these keys.
     */
    public static class DriverAlarmInfo {
        public static final String KEY_DRIVER_NAME = "driverName";
        public static final String KEY_DRIVER_PHONE = "driverPhone";
        public static final String KEY_CAR = "crewCode";

        public final String driverName;
        public final String driverPhone;
        public final String car;

        public DriverAlarmInfo(Bundle data) {
            driverName = data.getString(KEY_DRIVER_NAME, "");
            driverPhone = data.getString(KEY_DRIVER_PHONE, "");
            car = data.getString(KEY_CAR, "");
        }

        public String getText(Context context) {
            return context.getString(R.string.s_message_driver_alarm, car, driverName, driverPhone);
        }
    }

    /**
     * The driver's release: the point and time the driver will be free at, and the seconds left
     * till then, told to whoever shows the release timer.
     */
    public static class DriverRelease {
        public RoutePoint routePoint = null;
        public int parkId = 0;
        public long time = 0;
        public final BehaviorSubject<Long> releaseTimeSubject = BehaviorSubject.createDefault(0L);
        private long releaseAt = 0;

        public void setSecondsLeft(long seconds) {
            releaseAt = System.currentTimeMillis() + seconds * 1000L;
            time = releaseAt / 1000L;
            releaseTimeSubject.onNext(seconds);
        }

        public long getSecondsLeft() {
            return Math.max(0, (releaseAt - System.currentTimeMillis()) / 1000L);
        }
    }

    /** A shift tariff: exec is the script that selects the tariff. */
    public static class TariffShift implements Serializable {
        public int id = 0;
        public String name = "";
        public byte[] exec = null;
    }

    public static class PreservingClassTariffShifts implements Serializable {
        public ArrayList<TariffShift> list;

        public PreservingClassTariffShifts(ArrayList<TariffShift> list) {
            this.list = list;
        }
    }
}
