/*
 * Binds the navigator's route point picker layout. inflate builds the views from
 * fragment_tm_route_point_picker and hands the root to bind. bind finds the list of points and
 * three route action buttons in order, and throws on the first one that is absent. The binding
 * keeps the LinearLayout root and the four views as final fields for the fragment to wire up.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.map.R;

/**
 * Holds the navigator's route point picker: the order's points and the route actions.
 */
public final class FragmentTmRoutePointPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button buttonDrawAllRoute;

  @NonNull
  public final Button buttonShowAllRoutePoints;

  @NonNull
  public final Button buttonSetRoutePointManual;

  private FragmentTmRoutePointPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button buttonDrawAllRoute,
      @NonNull Button buttonShowAllRoutePoints, @NonNull Button buttonSetRoutePointManual) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.buttonDrawAllRoute = buttonDrawAllRoute;
    this.buttonShowAllRoutePoints = buttonShowAllRoutePoints;
    this.buttonSetRoutePointManual = buttonSetRoutePointManual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTmRoutePointPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, so bind gets the right view. The parent is
    // still used for layout params and receives the root only when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_tm_route_point_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTmRoutePointPickerBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Once the list has been found, id now names the draw-all button. If that button is absent,
      // the exception names button_draw_all_route, and the later buttons are never searched.
      id = R.id.button_draw_all_route;
      Button buttonDrawAllRoute = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawAllRoute == null) {
        break missingId;
      }

      id = R.id.button_show_all_route_points;
      Button buttonShowAllRoutePoints = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowAllRoutePoints == null) {
        break missingId;
      }

      id = R.id.button_set_route_point_manual;
      Button buttonSetRoutePointManual = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetRoutePointManual == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeed. The root must be a LinearLayout, or
      // the cast throws ClassCastException.
      return new FragmentTmRoutePointPickerBinding((LinearLayout) rootView, recyclerView,
          buttonDrawAllRoute, buttonShowAllRoutePoints, buttonSetRoutePointManual);
    }
    // Converts the last assigned id, the one that failed, into its resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
