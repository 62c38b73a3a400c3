/*
 * Holds typed references to the five text views of the item_operation layout. inflate creates the
 * view tree unattached, optionally adds it to parent, and passes the root to bind. bind checks
 * text_comment, text_name, text_order, text_sum and text_time in that order. It returns a complete
 * binding, or throws at the first one absent and skips the rest.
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
 * Binding for item_operation: one account operation row.
 */
public final class ItemOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textComment;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textOrder;

  @NonNull
  public final TextView textSum;

  @NonNull
  public final TextView textTime;

  /**
   * Private; bind is the only caller shown, and it passes views it has already checked for null.
   */
  private ItemOperationBinding(@NonNull LinearLayout rootView, @NonNull TextView textComment, @NonNull TextView textName, @NonNull TextView textOrder, @NonNull TextView textSum, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.textComment = textComment;
    this.textName = textName;
    this.textOrder = textOrder;
    this.textSum = textSum;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the item's own root; with true the inflater
    // would return parent, and bind would search the whole parent tree.
    View root = inflater.inflate(R.layout.item_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the labeled break leaves it set to the first missing
    // view; if text_sum and text_time are both absent, only text_sum is named.
    missingId: {
      id = R.id.text_comment;
      TextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_order;
      TextView textOrder = ViewBindings.findChildViewById(rootView, id);
      if (textOrder == null) {
        break missingId;
      }

      id = R.id.text_sum;
      TextView textSum = ViewBindings.findChildViewById(rootView, id);
      if (textSum == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new ItemOperationBinding((LinearLayout) rootView, textComment, textName, textOrder, textSum, textTime);
    }
    // Resolves the failing id to its resource name, so the exception shows which entry of
    // item_operation is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
