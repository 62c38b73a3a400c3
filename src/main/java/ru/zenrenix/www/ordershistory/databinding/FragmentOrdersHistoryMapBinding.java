/*
 * Gives typed access to the views of a past order's map screen, inflated from
 * R.layout.fragment_orders_history_map: a CoordinatorLayout root, an ImageButton and a
 * MapViewWrapper. Both inflate overloads call bind, which finds the two children by ID, takes the
 * root by casting, and constructs the instance holding these final references.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.presentation.view.mapview.MapViewWrapper;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of a past order's route map, fragment_orders_history_map.
 */
public final class FragmentOrdersHistoryMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  /**
   * Typed as MapViewWrapper, so the view under R.id.history_item_map must be of that class for the
   * assignment to hold.
   */
  @NonNull
  public final MapViewWrapper historyItemMap;

  @NonNull
  public final CoordinatorLayout historyItemMapRoot;

  private FragmentOrdersHistoryMapBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton buttonBack, @NonNull MapViewWrapper historyItemMap, @NonNull CoordinatorLayout historyItemMapRoot) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.historyItemMap = historyItemMap;
    this.historyItemMapRoot = historyItemMapRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersHistoryMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersHistoryMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Adding to it happens below, so attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_orders_history_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersHistoryMapBinding bind(@NonNull View rootView) {
    int id;
    // id records each ID before it is searched, so a break carries the first missing one out of
    // the block.
    missingId: {
      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.history_item_map;
      MapViewWrapper historyItemMap = ViewBindings.findChildViewById(rootView, id);
      if (historyItemMap == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A non-CoordinatorLayout root throws
      // ClassCastException here.
      CoordinatorLayout historyItemMapRoot = (CoordinatorLayout) rootView;

      return new FragmentOrdersHistoryMapBinding((CoordinatorLayout) rootView, buttonBack, historyItemMap, historyItemMapRoot);
    }
    // Resolves the unfound ID to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
