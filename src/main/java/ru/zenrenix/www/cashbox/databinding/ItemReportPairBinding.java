/*
 * Typed handle on item_report_pair, a LinearLayout row with two required TextViews, text_caption
 * and text_sum. inflate builds the tree from the layout and passes it to bind. bind finds the
 * children in the order they are declared and constructs the binding only when both exist;
 * otherwise it throws with the name of the first one missing.
 */
package ru.zenrenix.www.cashbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.cashbox.R;

public final class ItemReportPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textSum;

  private ItemReportPairBinding(@NonNull LinearLayout rootView, @NonNull TextView textCaption, @NonNull TextView textSum) {
    this.rootView = rootView;
    this.textCaption = textCaption;
    this.textSum = textSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so a null parent is allowed only when it
    // is false.
    View root = inflater.inflate(R.layout.item_report_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_caption;
      TextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so if text_caption is found but text_sum is not, the
      // message names text_sum.
      id = R.id.text_sum;
      TextView textSum = ViewBindings.findChildViewById(rootView, id);
      if (textSum == null) {
        break missingId;
      }

      return new ItemReportPairBinding((LinearLayout) rootView, textCaption, textSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
