/*
 * List screen of the cars marked reserved, built on CommonListAct's callbacks for caption, row
 * layout, count, item and row setup. Each count and item request filters the shared available-car
 * list again, so rows follow what the storage holds at the moment they are asked for. Rows are
 * display only.
 */
package ru.zenrenix.www.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zenrenix.www.R;
import ru.zenrenix.www.Storage.Cars.AvailableCar;
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage;
import ru.zenrenix.www.utils.Utils;

/**
 * The cars reserved for the driver, each with its reservation period.
 */
public class ReservationCarAct extends CommonListAct {

    /**
     * Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK; if the
     * activity cannot be resolved the method returns false instead of throwing.
     */
    public static boolean show(final Context context) {
        try {
            Intent intent = new Intent(context, ReservationCarAct.class);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private ArrayList<AvailableCar> getReservedCars() {
        ArrayList<AvailableCar> reserved = new ArrayList<>();
        // A null list from the storage is treated as no cars, giving an empty list.
        ArrayList<AvailableCar> cars = AvailableCarStorage.INSTANCE.getAvailableCars();
        if (cars != null) {
            for (AvailableCar car : cars) {
                if (car.getReserved()) reserved.add(car);
            }
        }
        return reserved;
    }

    @Override
    protected int getCaptionResource() {
        return R.string.s_reserved_cars;
    }

    @Override
    protected int getRowLayoutResource() {
        return R.layout.simple_list_1row;
    }

    @Override
    protected Object getListItem(int position) {
        ArrayList<AvailableCar> cars = getReservedCars();
        // A position outside the filtered list gives null rather than an exception, and
        // configureView then leaves the row as it was.
        return position >= 0 && position < cars.size() ? cars.get(position) : null;
    }

    @Override
    protected int getListCount() {
        return getReservedCars().size();
    }

    @Override
    protected void onClickItem(int position, View view) {
    }

    @Override
    protected void configureView(int position, View row) {
        AvailableCar car = (AvailableCar) getListItem(position);
        if (car == null) return;
        // The period joins the formatted start and finish times; the row shows number, make and
        // model, then the period on a second line.
        String period = Utils.time2Text(this, Utils.unixTime2Date(car.getStartTime()))
                + " - " + Utils.time2Text(this, Utils.unixTime2Date(car.getFinishTime()));
        ((TextView) row.findViewById(R.id.text)).setText(
                car.getCarNumber() + " " + car.getMark() + " " + car.getModel() + "\n" + period);
    }
}
