/*
 * Ties the views of the fragment_order_filters_content_values layout to typed fields. inflate
 * creates the view tree from the layout and passes its root to bind. bind looks up five required
 * children by id and returns a binding that holds them along with the LinearLayout root, or throws
 * if any child is absent. All fields are final and set once, so a binding always reflects the one
 * view tree it was made from.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.orderfilters.R;

public final class FragmentOrderFiltersContentValuesBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button buttonCheckAll;

  public final RecyclerView ordersFilterContentValues;

  public final Button ordersFilterContentValuesActionBtn;

  public final View ordersFilterContentValuesBtnSeparator;

  public final TextView ordersFilterContentValuesTitle;

  private FragmentOrderFiltersContentValuesBinding(LinearLayout rootView,
      Button buttonCheckAll, RecyclerView ordersFilterContentValues,
      Button ordersFilterContentValuesActionBtn,
      View ordersFilterContentValuesBtnSeparator,
      TextView ordersFilterContentValuesTitle) {
    this.rootView = rootView;
    this.buttonCheckAll = buttonCheckAll;
    this.ordersFilterContentValues = ordersFilterContentValues;
    this.ordersFilterContentValuesActionBtn = ordersFilterContentValuesActionBtn;
    this.ordersFilterContentValuesBtnSeparator = ordersFilterContentValuesBtnSeparator;
    this.ordersFilterContentValuesTitle = ordersFilterContentValuesTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOrderFiltersContentValuesBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentOrderFiltersContentValuesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attachment happens through addView below.
    // Passing the parent still lets its layout params be applied. If attachToParent is true and
    // parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_order_filters_content_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOrderFiltersContentValuesBinding bind(View rootView) {
    // id holds the id of the lookup in progress. Every break leaves it at the first view that was
    // not found, and the error below names that view.
    int id;
    missingId: {
      id = R.id.button_check_all;
      Button buttonCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckAll == null) {
        break missingId;
      }

      id = R.id.orders_filter_content_values;
      RecyclerView ordersFilterContentValues = ViewBindings.findChildViewById(rootView, id);
      if (ordersFilterContentValues == null) {
        break missingId;
      }

      id = R.id.orders_filter_content_values_action_btn;
      Button ordersFilterContentValuesActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (ordersFilterContentValuesActionBtn == null) {
        break missingId;
      }

      id = R.id.orders_filter_content_values_btn_separator;
      View ordersFilterContentValuesBtnSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ordersFilterContentValuesBtnSeparator == null) {
        break missingId;
      }

      id = R.id.orders_filter_content_values_title;
      TextView ordersFilterContentValuesTitle = ViewBindings.findChildViewById(rootView, id);
      if (ordersFilterContentValuesTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all the lookups have succeeded.
      return new FragmentOrderFiltersContentValuesBinding((LinearLayout) rootView, buttonCheckAll,
          ordersFilterContentValues, ordersFilterContentValuesActionBtn,
          ordersFilterContentValuesBtnSeparator, ordersFilterContentValuesTitle);
    }
    // Example: if button_check_all is found but orders_filter_content_values is not, id still
    // equals R.id.orders_filter_content_values, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
