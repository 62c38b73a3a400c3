/*
 * Typed holder for the reservation calendar screen's layout. It inflates or wraps a view tree,
 * then looks up the calendar, list, swipe-refresh container, no-data text and toolbar by id once,
 * so callers can use fields instead of repeated lookups. Both inflate paths end in bind, which
 * alone fills the fields through the private constructor. A missing view fails at once with a
 * NullPointerException that names the resource.
 */
package ru.zenrenix.www.carreservation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.carreservation.R;
import ru.zenrenix.www.core.presentation.view.dotcalendarview.DotCalendarView;

/**
 * Binding for activity_reservation_calendar with a LinearLayout root.
 */
public final class ActivityReservationCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotCalendarView dotCalendarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textNoData;

  @NonNull
  public final Toolbar toolbar;

  private ActivityReservationCalendarBinding(@NonNull LinearLayout rootView, @NonNull DotCalendarView dotCalendarView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textNoData, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dotCalendarView = dotCalendarView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textNoData = textNoData;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReservationCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReservationCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and is then added by hand when asked; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_reservation_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReservationCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup records its id before the null check, so a break leaves id naming
    // the first view that is missing.
    missingId: {
      id = R.id.dot_calendar_view;
      DotCalendarView dotCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (dotCalendarView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.text_no_data;
      TextView textNoData = ViewBindings.findChildViewById(rootView, id);
      if (textNoData == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityReservationCalendarBinding((LinearLayout) rootView, dotCalendarView, recyclerView, swipeRefreshLayout, textNoData, toolbar);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
