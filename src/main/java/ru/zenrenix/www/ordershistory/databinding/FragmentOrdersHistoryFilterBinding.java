/*
 * Gives typed access to the history filter sheet's views, inflated from
 * R.layout.fragment_orders_history_filter: a LinearLayout root, an apply Button and two
 * RadioGroups. Either inflate overload builds the tree and calls bind. bind resolves the three
 * children by ID and constructs the instance, so a layout missing any of them fails at bind time
 * rather than later.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of the history's filter sheet, fragment_orders_history_filter.
 */
public final class FragmentOrdersHistoryFilterBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ordersHistoryFilterApply;

  @NonNull
  public final RadioGroup ordersHistoryFilterOrder;

  @NonNull
  public final RadioGroup ordersHistoryFilterState;

  private FragmentOrdersHistoryFilterBinding(@NonNull LinearLayout rootView, @NonNull Button ordersHistoryFilterApply, @NonNull RadioGroup ordersHistoryFilterOrder, @NonNull RadioGroup ordersHistoryFilterState) {
    this.rootView = rootView;
    this.ordersHistoryFilterApply = ordersHistoryFilterApply;
    this.ordersHistoryFilterOrder = ordersHistoryFilterOrder;
    this.ordersHistoryFilterState = ordersHistoryFilterState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersHistoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersHistoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating. When it is true, the parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_orders_history_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersHistoryFilterBinding bind(@NonNull View rootView) {
    int id;
    // Before each search the ID goes into id, so on a break it names the first missing view. For
    // example, if the apply button is missing, the error reports orders_history_filter_apply and
    // the RadioGroups are never searched.
    missingId: {
      id = R.id.orders_history_filter_apply;
      Button ordersHistoryFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterApply == null) {
        break missingId;
      }

      id = R.id.orders_history_filter_order;
      RadioGroup ordersHistoryFilterOrder = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterOrder == null) {
        break missingId;
      }

      id = R.id.orders_history_filter_state;
      RadioGroup ordersHistoryFilterState = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterState == null) {
        break missingId;
      }

      // The root is cast only once every child is found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentOrdersHistoryFilterBinding((LinearLayout) rootView, ordersHistoryFilterApply, ordersHistoryFilterOrder, ordersHistoryFilterState);
    }
    // Only reached by a break. The ID is resolved to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
