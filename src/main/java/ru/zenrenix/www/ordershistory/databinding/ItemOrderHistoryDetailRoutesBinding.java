/*
 * Gives typed access to a past order's route row, inflated from
 * R.layout.item_order_history_detail_routes: a LinearLayout root, an address container, a title
 * TextView, a MapViewWrapper and a plain View. Both inflate overloads hand the tree to bind. bind
 * requires all four children by ID, in field order, before constructing the instance. The instance
 * keeps only these final references.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.presentation.view.mapview.MapViewWrapper;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of a past order's route row, item_order_history_detail_routes.
 */
public final class ItemOrderHistoryDetailRoutesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout historyItemRouteAddressesContainer;

  @NonNull
  public final TextView historyItemRouteHeaderTitle;

  /**
   * Typed as MapViewWrapper, so the view under R.id.history_item_route_map must be of that class.
   */
  @NonNull
  public final MapViewWrapper historyItemRouteMap;

  /**
   * Held as a plain View, so any view class under R.id.history_item_route_map_mask satisfies bind.
   */
  @NonNull
  public final View historyItemRouteMapMask;

  private ItemOrderHistoryDetailRoutesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout historyItemRouteAddressesContainer, @NonNull TextView historyItemRouteHeaderTitle,
      @NonNull MapViewWrapper historyItemRouteMap, @NonNull View historyItemRouteMapMask) {
    this.rootView = rootView;
    this.historyItemRouteAddressesContainer = historyItemRouteAddressesContainer;
    this.historyItemRouteHeaderTitle = historyItemRouteHeaderTitle;
    this.historyItemRouteMap = historyItemRouteMap;
    this.historyItemRouteMapMask = historyItemRouteMapMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryDetailRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderHistoryDetailRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating. attachToParent true needs a non-null parent, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_order_history_detail_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryDetailRoutesBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its search, so breaking out reports the first missing view.
    // For example, a missing map stops bind before the mask is looked up.
    missingId: {
      id = R.id.history_item_route_addresses_container;
      LinearLayout historyItemRouteAddressesContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRouteAddressesContainer == null) {
        break missingId;
      }

      id = R.id.history_item_route_header_title;
      TextView historyItemRouteHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRouteHeaderTitle == null) {
        break missingId;
      }

      id = R.id.history_item_route_map;
      MapViewWrapper historyItemRouteMap = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRouteMap == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the other three children were found.
      id = R.id.history_item_route_map_mask;
      View historyItemRouteMapMask = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRouteMapMask == null) {
        break missingId;
      }

      return new ItemOrderHistoryDetailRoutesBinding((LinearLayout) rootView, historyItemRouteAddressesContainer,
          historyItemRouteHeaderTitle, historyItemRouteMap, historyItemRouteMapMask);
    }
    // The failed ID becomes its package:type/entry name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
