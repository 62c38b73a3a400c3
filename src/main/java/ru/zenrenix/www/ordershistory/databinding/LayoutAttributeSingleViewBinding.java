/*
 * Gives typed access to the long and short text views that layout_attribute_single_view adds to a
 * caller's container. inflate places the layout's content straight into the required parent and
 * binds that parent, so getRoot returns the caller's view. bind needs both IDs under the root and
 * throws naming the first one it cannot find.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the short and full names that layout_attribute_single_view merges into an attribute's view.
 */
public final class LayoutAttributeSingleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView historyItemSingleAttrLong;

  @NonNull
  public final TextView historyItemSingleAttrShort;

  private LayoutAttributeSingleViewBinding(@NonNull View rootView, @NonNull TextView historyItemSingleAttrLong, @NonNull TextView historyItemSingleAttrShort) {
    this.rootView = rootView;
    this.historyItemSingleAttrLong = historyItemSingleAttrLong;
    this.historyItemSingleAttrShort = historyItemSingleAttrShort;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttributeSingleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is non-null, so inflate attaches by default and returns parent, which bind then
    // searches.
    inflater.inflate(R.layout.layout_attribute_single_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAttributeSingleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the failed ID. With both
      // views absent, the message names history_item_single_attr_long, since it is checked first.
      id = R.id.history_item_single_attr_long;
      TextView historyItemSingleAttrLong = ViewBindings.findChildViewById(rootView, id);
      if (historyItemSingleAttrLong == null) {
        break missingId;
      }

      id = R.id.history_item_single_attr_short;
      TextView historyItemSingleAttrShort = ViewBindings.findChildViewById(rootView, id);
      if (historyItemSingleAttrShort == null) {
        break missingId;
      }

      return new LayoutAttributeSingleViewBinding(rootView, historyItemSingleAttrLong, historyItemSingleAttrShort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
