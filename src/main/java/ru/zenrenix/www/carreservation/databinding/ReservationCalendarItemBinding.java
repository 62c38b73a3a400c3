/*
 * Typed holder for one reservation row in a LinearLayout. It holds two chips, a fact-period
 * container, and text views for the car's fact period, gosNumber, car info, extra hours,
 * reservation type and sum. Fields are filled only by bind, which checks them in declaration
 * order. The first missing one throws a NullPointerException with its resource name, so a layout
 * edit that drops or renames an id fails when the row is bound, not later in display code.
 */
package ru.zenrenix.www.carreservation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.Chip;
import ru.zenrenix.www.carreservation.R;

/**
 * Binding for reservation_calendar_item with a LinearLayout root.
 */
public final class ReservationCalendarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip chipPlanPeriod;

  @NonNull
  public final Chip chipStatus;

  @NonNull
  public final LinearLayout layoutFactPeriod;

  @NonNull
  public final TextView textCarFactPeriod;

  @NonNull
  public final TextView textCarGosNumber;

  @NonNull
  public final TextView textCarInfo;

  @NonNull
  public final TextView textExtraHours;

  @NonNull
  public final TextView textReservationType;

  @NonNull
  public final TextView textSum;

  /**
   * Private, so bind is the only way in and every field is checked non-null before it is stored.
   */
  private ReservationCalendarItemBinding(@NonNull LinearLayout rootView, @NonNull Chip chipPlanPeriod, @NonNull Chip chipStatus, @NonNull LinearLayout layoutFactPeriod, @NonNull TextView textCarFactPeriod, @NonNull TextView textCarGosNumber, @NonNull TextView textCarInfo, @NonNull TextView textExtraHours, @NonNull TextView textReservationType, @NonNull TextView textSum) {
    this.rootView = rootView;
    this.chipPlanPeriod = chipPlanPeriod;
    this.chipStatus = chipStatus;
    this.layoutFactPeriod = layoutFactPeriod;
    this.textCarFactPeriod = textCarFactPeriod;
    this.textCarGosNumber = textCarGosNumber;
    this.textCarInfo = textCarInfo;
    this.textExtraHours = textExtraHours;
    this.textReservationType = textReservationType;
    this.textSum = textSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For a row with no parent; in a RecyclerView, the three-argument form with the list as parent
    // and false keeps the row's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservationCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, and added by hand only when asked; attachToParent true with a null
    // parent would fail on addView.
    View root = inflater.inflate(R.layout.reservation_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReservationCalendarItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break carries the id of the first view that is
    // missing into the error below.
    missingId: {
      id = R.id.chip_plan_period;
      Chip chipPlanPeriod = ViewBindings.findChildViewById(rootView, id);
      if (chipPlanPeriod == null) {
        break missingId;
      }

      id = R.id.chip_status;
      Chip chipStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipStatus == null) {
        break missingId;
      }

      id = R.id.layout_fact_period;
      // The generic lookup takes its type from the variable, so a view of another type under this
      // id fails here with ClassCastException.
      LinearLayout layoutFactPeriod = ViewBindings.findChildViewById(rootView, id);
      if (layoutFactPeriod == null) {
        break missingId;
      }

      id = R.id.text_car_fact_period;
      TextView textCarFactPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textCarFactPeriod == null) {
        break missingId;
      }

      id = R.id.text_car_gos_number;
      TextView textCarGosNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCarGosNumber == null) {
        break missingId;
      }

      id = R.id.text_car_info;
      TextView textCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCarInfo == null) {
        break missingId;
      }

      id = R.id.text_extra_hours;
      TextView textExtraHours = ViewBindings.findChildViewById(rootView, id);
      if (textExtraHours == null) {
        break missingId;
      }

      id = R.id.text_reservation_type;
      TextView textReservationType = ViewBindings.findChildViewById(rootView, id);
      if (textReservationType == null) {
        break missingId;
      }

      id = R.id.text_sum;
      TextView textSum = ViewBindings.findChildViewById(rootView, id);
      if (textSum == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws.
      return new ReservationCalendarItemBinding((LinearLayout) rootView, chipPlanPeriod, chipStatus, layoutFactPeriod, textCarFactPeriod, textCarGosNumber, textCarInfo, textExtraHours, textReservationType, textSum);
    }
    // The resource name, not the bare number, goes into the message, which makes a renamed or
    // dropped id easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
