/*
 * Binds the item_operation_date layout, which holds two required text views for a date and a total
 * sum. Both inflate overloads end in bind. bind finds text_date and then text_total_sum among the
 * root's descendants. It returns a binding when both exist and otherwise throws with the first
 * missing id's name.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.account.R;

/**
 * Binding for item_operation_date: a day of operations with its total.
 */
public final class ItemOperationDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTotalSum;

  private ItemOperationDateBinding(@NonNull LinearLayout rootView, @NonNull TextView textDate, @NonNull TextView textTotalSum) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textTotalSum = textTotalSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller adds the returned root wherever it is
   * needed.
   */
  @NonNull
  public static ItemOperationDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflated root, not parent, is what bind receives;
    // the branch below attaches it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_operation_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationDateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled break carries the first failing id out of the block; text_date is checked before
    // text_total_sum, so if both are absent only text_date is reported.
    missingId: {
      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_total_sum;
      TextView textTotalSum = ViewBindings.findChildViewById(rootView, id);
      if (textTotalSum == null) {
        break missingId;
      }

      // Assumes a LinearLayout root; any other root type makes this cast throw ClassCastException.
      return new ItemOperationDateBinding((LinearLayout) rootView, textDate, textTotalSum);
    }
    // The id is translated into its resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
