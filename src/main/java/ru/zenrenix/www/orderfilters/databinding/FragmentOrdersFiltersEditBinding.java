/*
 * Typed references to the filter edit screen's views. Either inflate overload passes the inflated
 * root to bind. bind checks seven ids in a fixed order and throws a NullPointerException naming
 * the first one that is absent. The add-to-menu row is found as a plain view and wrapped with
 * ItemOrderFilterSwitchBinding.bind before the toolbar is looked up. Callers reach that row's own
 * views through the nested binding rather than through fields here.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.orderfilters.R;

/**
 * View binding for fragment_orders_filters_edit: the toolbar, the invalid notice, the add-to-menu switch, the parameters list and the action button.
 */
public final class FragmentOrdersFiltersEditBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View filterItemInvalidBackground;

  public final ImageView filterItemInvalidIcon;

  public final TextView filterItemInvalidMsg;

  public final RecyclerView ordersFilterContent;

  public final Button ordersFilterActionBtn;

  /**
   * A nested binding, not a view. Its views and its root are reached through its own fields and
   * getRoot.
   */
  public final ItemOrderFilterSwitchBinding switchAddToMenu;

  public final Toolbar toolbarFilter;

  /**
   * Private: instances come only from bind, after every lookup has succeeded, so no field is left
   * null.
   */
  private FragmentOrdersFiltersEditBinding(LinearLayout rootView, View filterItemInvalidBackground, ImageView filterItemInvalidIcon, TextView filterItemInvalidMsg, RecyclerView ordersFilterContent, Button ordersFilterActionBtn, ItemOrderFilterSwitchBinding switchAddToMenu, Toolbar toolbarFilter) {
    this.rootView = rootView;
    this.filterItemInvalidBackground = filterItemInvalidBackground;
    this.filterItemInvalidIcon = filterItemInvalidIcon;
    this.filterItemInvalidMsg = filterItemInvalidMsg;
    this.ordersFilterContent = ordersFilterContent;
    this.ordersFilterActionBtn = ordersFilterActionBtn;
    this.switchAddToMenu = switchAddToMenu;
    this.toolbarFilter = toolbarFilter;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOrdersFiltersEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentOrdersFiltersEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to at this point. With
    // attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_orders_filters_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOrdersFiltersEditBinding bind(View rootView) {
    int id;
    // Each break skips straight to the error below, with id still holding the id that failed.
    missingId: {
      id = R.id.filter_item_invalid_background;
      View filterItemInvalidBackground = ViewBindings.findChildViewById(rootView, id);
      if (filterItemInvalidBackground == null) {
        break missingId;
      }

      id = R.id.filter_item_invalid_icon;
      ImageView filterItemInvalidIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterItemInvalidIcon == null) {
        break missingId;
      }

      id = R.id.filter_item_invalid_msg;
      TextView filterItemInvalidMsg = ViewBindings.findChildViewById(rootView, id);
      if (filterItemInvalidMsg == null) {
        break missingId;
      }

      id = R.id.orders_filter_content;
      RecyclerView ordersFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (ordersFilterContent == null) {
        break missingId;
      }

      id = R.id.orders_filter_action_btn;
      Button ordersFilterActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (ordersFilterActionBtn == null) {
        break missingId;
      }

      id = R.id.switch_add_to_menu;
      // Looked up as a plain View, because its root is handed to the nested binding instead of
      // being stored directly.
      View switchAddToMenuView = ViewBindings.findChildViewById(rootView, id);
      if (switchAddToMenuView == null) {
        break missingId;
      }
      // Wraps the included row's root in its own binding. This runs before the toolbar lookup, so
      // anything it throws comes before a missing toolbar is reported.
      ItemOrderFilterSwitchBinding switchAddToMenu_ = ItemOrderFilterSwitchBinding.bind(switchAddToMenuView);

      id = R.id.toolbar_filter;
      Toolbar toolbarFilter = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFilter == null) {
        break missingId;
      }

      // The root cast assumes the layout's root is a LinearLayout. Any other type throws
      // ClassCastException here.
      return new FragmentOrdersFiltersEditBinding((LinearLayout) rootView, filterItemInvalidBackground, filterItemInvalidIcon, filterItemInvalidMsg, ordersFilterContent, ordersFilterActionBtn, switchAddToMenu_, toolbarFilter);
    }
    // Names the missing view in the exception message by turning its numeric id into a resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
