/*
 * Wraps one item_order_bill_detail_row_pair row: a description text and one value text. inflate
 * builds the row, and bind resolves both texts by id under the root. bind throws with the first
 * missing id's name, and otherwise casts the root to LinearLayout.
 */
package ru.zenrenix.www.bill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.bill.R;

/**
 * Binding for item_order_bill_detail_row_pair with a LinearLayout root.
 */
public final class ItemOrderBillDetailRowPairBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the row's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textValue;

  private ItemOrderBillDetailRowPairBinding(@NonNull LinearLayout rootView, @NonNull TextView textDescription, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.textDescription = textDescription;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBillDetailRowPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBillDetailRowPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the row take the parent's layout params,
    // while root stays the row itself.
    View root = inflater.inflate(R.layout.item_order_bill_detail_row_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBillDetailRowPairBinding bind(@NonNull View rootView) {
    int id;
    // text_description is checked first, so if both texts are absent the message names it rather
    // than text_value.
    missingId: {
      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      return new ItemOrderBillDetailRowPairBinding((LinearLayout) rootView, textDescription, textValue);
    }
    // Runs only after a break, with id naming the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
