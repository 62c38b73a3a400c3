/*
 * Holds typed references to the views of the order filters screen. Either inflate overload
 * inflates the layout and passes the root to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when all six are found. The first id it cannot find
 * stops the lookup and is reported by its resource name in a NullPointerException. The root must
 * be a LinearLayout, because bind casts it to one.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.orderfilters.R;

/**
 * View binding for fragment_order_filters: the toolbar, the list of filters or distributions, its
 * empty and disabled-distribution notices and the add button.
 */
public final class FragmentOrderFiltersBinding implements ViewBinding {
  /**
   * The inflated layout's root, returned by getRoot. bind casts the view it is given to
   * LinearLayout, so a root of any other type throws ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button ordersFiltersAddBtn;

  public final LinearLayout ordersFiltersDisabledGroup;

  public final TextView ordersFiltersEmptyMsg;

  public final Button ordersFiltersEnableDefaultBtn;

  public final RecyclerView ordersFiltersList;

  public final Toolbar toolbarFilters;

  private FragmentOrderFiltersBinding(LinearLayout rootView, Button ordersFiltersAddBtn,
      LinearLayout ordersFiltersDisabledGroup, TextView ordersFiltersEmptyMsg,
      Button ordersFiltersEnableDefaultBtn, RecyclerView ordersFiltersList, Toolbar toolbarFilters) {
    this.rootView = rootView;
    this.ordersFiltersAddBtn = ordersFiltersAddBtn;
    this.ordersFiltersDisabledGroup = ordersFiltersDisabledGroup;
    this.ordersFiltersEmptyMsg = ordersFiltersEmptyMsg;
    this.ordersFiltersEnableDefaultBtn = ordersFiltersEnableDefaultBtn;
    this.ordersFiltersList = ordersFiltersList;
    this.toolbarFilters = toolbarFilters;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static FragmentOrderFiltersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentOrderFiltersBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the parent still supplies
    // the root's layout parameters. The view is then added by hand. With attachToParent true,
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_order_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOrderFiltersBinding bind(View rootView) {
    // Holds the id currently being looked up, so that after a break it names the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below it, and reaching the
    // return means every view was found.
    missingId: {
      id = R.id.orders_filters_add_btn;
      // ViewBindings.findChildViewById searches the children of the root, not the root view
      // itself.
      Button ordersFiltersAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (ordersFiltersAddBtn == null) {
        break missingId;
      }

      id = R.id.orders_filters_disabled_group;
      LinearLayout ordersFiltersDisabledGroup = ViewBindings.findChildViewById(rootView, id);
      if (ordersFiltersDisabledGroup == null) {
        break missingId;
      }

      id = R.id.orders_filters_empty_msg;
      TextView ordersFiltersEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (ordersFiltersEmptyMsg == null) {
        break missingId;
      }

      id = R.id.orders_filters_enable_default_btn;
      Button ordersFiltersEnableDefaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (ordersFiltersEnableDefaultBtn == null) {
        break missingId;
      }

      id = R.id.orders_filters_list;
      RecyclerView ordersFiltersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersFiltersList == null) {
        break missingId;
      }

      id = R.id.toolbar_filters;
      Toolbar toolbarFilters = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFilters == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so none of the public fields is ever null.
      return new FragmentOrderFiltersBinding((LinearLayout) rootView, ordersFiltersAddBtn,
          ordersFiltersDisabledGroup, ordersFiltersEmptyMsg, ordersFiltersEnableDefaultBtn,
          ordersFiltersList, toolbarFilters);
    }
    // Turns the numeric id into its resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
