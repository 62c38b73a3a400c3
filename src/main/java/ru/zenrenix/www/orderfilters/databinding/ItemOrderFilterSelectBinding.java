/*
 * Ties the views of the item_order_filter_select layout to typed fields, with a ConstraintLayout
 * as the root. inflate builds the tree and passes its root to bind. bind uses the root itself as
 * filterContent, looks up four required children in order, and throws naming the first one that is
 * missing. filterContent and the root are the same object in every binding made here.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.orderfilters.R;

public final class ItemOrderFilterSelectBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout filterContent;

  public final TextView filterDescription;

  public final TextView filterName;

  public final TextView filterValue;

  public final ImageView filterValueArrow;

  private ItemOrderFilterSelectBinding(ConstraintLayout rootView,
      ConstraintLayout filterContent, TextView filterDescription,
      TextView filterName, TextView filterValue,
      ImageView filterValueArrow) {
    this.rootView = rootView;
    this.filterContent = filterContent;
    this.filterDescription = filterDescription;
    this.filterName = filterName;
    this.filterValue = filterValue;
    this.filterValueArrow = filterValueArrow;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemOrderFilterSelectBinding inflate(LayoutInflater inflater) {
    // Makes an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ItemOrderFilterSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView below does that when asked. A true
    // attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_order_filter_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderFilterSelectBinding bind(View rootView) {
    int id;
    // The cast runs before any id lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException instead of the missing-view error.
    missingId: {
      // The root view itself is the filter content container
      ConstraintLayout filterContent = (ConstraintLayout) rootView;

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

      id = R.id.filter_value;
      TextView filterValue = ViewBindings.findChildViewById(rootView, id);
      if (filterValue == null) {
        break missingId;
      }

      id = R.id.filter_value_arrow;
      ImageView filterValueArrow = ViewBindings.findChildViewById(rootView, id);
      if (filterValueArrow == null) {
        break missingId;
      }

      // filterContent and rootView are the same object, so getRoot and filterContent always return
      // the same view.
      return new ItemOrderFilterSelectBinding((ConstraintLayout) rootView, filterContent,
          filterDescription, filterName, filterValue, filterValueArrow);
    }
    // Example: if filter_description and filter_name are found but filter_value is not, id is
    // R.id.filter_value, and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
