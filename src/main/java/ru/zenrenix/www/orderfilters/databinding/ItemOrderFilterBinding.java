/*
 * Ties the views of the item_order_filter layout to typed fields, with a CardView as the root.
 * inflate builds the view tree and then calls bind. bind looks up six children in a set order and
 * returns a binding only when every one of them exists; otherwise it throws and names the first
 * one missing. The fields are final and public, so callers read the views directly from the
 * binding.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.orderfilters.R;

public final class ItemOrderFilterBinding implements ViewBinding {
  private final CardView rootView;

  public final View filterHomeItemStateDot;

  public final TextView filterItemInvalid;

  public final ImageView filterItemMore;

  public final TextView filterItemName;

  public final TextView filterItemState;

  public final View filterItemStateDot;

  private ItemOrderFilterBinding(CardView rootView,
      View filterHomeItemStateDot, TextView filterItemInvalid,
      ImageView filterItemMore, TextView filterItemName,
      TextView filterItemState, View filterItemStateDot) {
    this.rootView = rootView;
    this.filterHomeItemStateDot = filterHomeItemStateDot;
    this.filterItemInvalid = filterItemInvalid;
    this.filterItemMore = filterItemMore;
    this.filterItemName = filterItemName;
    this.filterItemState = filterItemState;
    this.filterItemStateDot = filterItemStateDot;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemOrderFilterBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static ItemOrderFilterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is never attached to by the inflater. If
    // attachToParent is true, addView attaches the root, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_order_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderFilterBinding bind(View rootView) {
    int id;
    // Each check exits this block on failure, skipping the constructor and falling through to the
    // error code with id set to the failed lookup.
    missingId: {
      id = R.id.filter_home_item_state_dot;
      View filterHomeItemStateDot = ViewBindings.findChildViewById(rootView, id);
      if (filterHomeItemStateDot == null) {
        break missingId;
      }

      id = R.id.filter_item_invalid;
      TextView filterItemInvalid = ViewBindings.findChildViewById(rootView, id);
      if (filterItemInvalid == null) {
        break missingId;
      }

      id = R.id.filter_item_more;
      ImageView filterItemMore = ViewBindings.findChildViewById(rootView, id);
      if (filterItemMore == null) {
        break missingId;
      }

      id = R.id.filter_item_name;
      TextView filterItemName = ViewBindings.findChildViewById(rootView, id);
      if (filterItemName == null) {
        break missingId;
      }

      id = R.id.filter_item_state;
      TextView filterItemState = ViewBindings.findChildViewById(rootView, id);
      if (filterItemState == null) {
        break missingId;
      }

      id = R.id.filter_item_state_dot;
      View filterItemStateDot = ViewBindings.findChildViewById(rootView, id);
      if (filterItemStateDot == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView, or a ClassCastException is thrown.
      return new ItemOrderFilterBinding((CardView) rootView, filterHomeItemStateDot,
          filterItemInvalid, filterItemMore, filterItemName, filterItemState, filterItemStateDot);
    }
    // Example: if filter_home_item_state_dot is found but filter_item_invalid is not, the message
    // names filter_item_invalid's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
