package ru.zenrenix.www.Storage.Shift;

import android.content.Context;

import java.util.ArrayList;

import ru.zenrenix.www.utils.Utils;

/** The shifts of one day (planDate, unix time of the day's start): the plan or the history. */
public class ShiftList extends ArrayList<Shift> {

    private static final int SECONDS_IN_DAY = 24 * 60 * 60;

    public int planDate;

    public Shift getById(int shiftId) {
        for (Shift shift : this) {
            if (shift.shiftID == shiftId) {
                return shift;
            }
        }
        return null;
    }

    public String getPlanDateText(Context context) {
        return Utils.unixDate2Text(context, planDate);
    }

    public int getPrevDay() {
        return planDate - SECONDS_IN_DAY;
    }

    public int getNextDay() {
        return planDate + SECONDS_IN_DAY;
    }
}
