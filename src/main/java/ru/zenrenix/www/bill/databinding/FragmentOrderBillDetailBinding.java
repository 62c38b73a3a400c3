/*
 * Wraps the fragment_order_bill_detail view tree: two text views for the bill number and date, and
 * a RecyclerView. inflate creates the tree and passes its root to bind. bind finds the three
 * children by id, throws with the first missing id's name, and otherwise casts the root to
 * LinearLayout and builds the binding.
 */
package ru.zenrenix.www.bill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.bill.R;

/**
 * Binding for fragment_order_bill_detail with a LinearLayout root.
 */
public final class FragmentOrderBillDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textBillNumber;

  @NonNull
  public final TextView textBillDate;

  /**
   * Only the view is held; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentOrderBillDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView textBillNumber, @NonNull TextView textBillDate, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.textBillNumber = textBillNumber;
    this.textBillDate = textBillDate;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderBillDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderBillDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_bill_detail, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the inflated layout, and it needs a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBillDetailBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order text_bill_number, text_bill_date, recycler_view. With the date
    // and the list both absent, only text_bill_date is reported.
    missingId: {
      id = R.id.text_bill_number;
      TextView textBillNumber = ViewBindings.findChildViewById(rootView, id);
      if (textBillNumber == null) {
        break missingId;
      }

      id = R.id.text_bill_date;
      TextView textBillDate = ViewBindings.findChildViewById(rootView, id);
      if (textBillDate == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentOrderBillDetailBinding((LinearLayout) rootView, textBillNumber, textBillDate, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, so a layout mismatch is reported by view name
    // rather than by a raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
