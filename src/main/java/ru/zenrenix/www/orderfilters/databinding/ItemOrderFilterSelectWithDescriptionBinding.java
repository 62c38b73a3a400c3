/*
 * Typed references to a parameter row with a name, a single name and a description. bind finds the
 * description, then the name, then the single name, and throws a NullPointerException naming the
 * first one missing. filterContent needs no lookup: it is the row's root, passed twice. Either
 * inflate overload passes the inflated root to bind.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.orderfilters.R;

/**
 * View binding for item_order_filter_select_with_description: a parameter row with a name and, when set, a description under it.
 */
public final class ItemOrderFilterSelectWithDescriptionBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The same object as rootView, the row's own root, rather than a separate child.
   */
  public final LinearLayout filterContent;

  public final TextView filterDescription;

  public final TextView filterName;

  public final TextView filterSingleName;

  private ItemOrderFilterSelectWithDescriptionBinding(LinearLayout rootView, LinearLayout filterContent, TextView filterDescription, TextView filterName, TextView filterSingleName) {
    this.rootView = rootView;
    this.filterContent = filterContent;
    this.filterDescription = filterDescription;
    this.filterName = filterName;
    this.filterSingleName = filterSingleName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemOrderFilterSelectWithDescriptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOrderFilterSelectWithDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only. The view is added to it afterwards when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_order_filter_select_with_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderFilterSelectWithDescriptionBinding bind(View rootView) {
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing, only the description's
      // absence is reported.
      id = R.id.filter_description;
      TextView filterDescription = ViewBindings.findChildViewById(rootView, id);
      if (filterDescription == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_single_name;
      TextView filterSingleName = ViewBindings.findChildViewById(rootView, id);
      if (filterSingleName == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast twice, so a root that is not a LinearLayout
      // throws ClassCastException.
      return new ItemOrderFilterSelectWithDescriptionBinding((LinearLayout) rootView, (LinearLayout) rootView, filterDescription, filterName, filterSingleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
