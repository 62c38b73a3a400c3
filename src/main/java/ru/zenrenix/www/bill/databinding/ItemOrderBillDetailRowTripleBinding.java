/*
 * Wraps one item_order_bill_detail_row_triple row: a description text and two value texts, the
 * three-column counterpart of the pair row binding. bind finds the three texts by id in the order
 * description, value1, value2, and throws naming the first missing one. Otherwise it casts the
 * root to LinearLayout and builds the binding.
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
 * Binding for item_order_bill_detail_row_triple with a LinearLayout root.
 */
public final class ItemOrderBillDetailRowTripleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDescription;

  /**
   * textValue1 and textValue2 come from the separate ids text_value1 and text_value2, and both
   * must be present.
   */
  @NonNull
  public final TextView textValue1;

  @NonNull
  public final TextView textValue2;

  private ItemOrderBillDetailRowTripleBinding(@NonNull LinearLayout rootView, @NonNull TextView textDescription, @NonNull TextView textValue1, @NonNull TextView textValue2) {
    this.rootView = rootView;
    this.textDescription = textDescription;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBillDetailRowTripleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is not attached and the layout params on its root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBillDetailRowTripleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_bill_detail_row_triple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBillDetailRowTripleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a row layout that lacks only text_value2 passes the first
    // two checks and reports text_value2.
    missingId: {
      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_value1;
      TextView textValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textValue1 == null) {
        break missingId;
      }

      id = R.id.text_value2;
      TextView textValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textValue2 == null) {
        break missingId;
      }

      return new ItemOrderBillDetailRowTripleBinding((LinearLayout) rootView, textDescription, textValue1, textValue2);
    }
    // The resource name makes the exception readable, since the id itself is only an int constant
    // from R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
