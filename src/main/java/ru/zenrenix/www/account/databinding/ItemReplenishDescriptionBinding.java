/*
 * Gives typed access to the root LinearLayout and the textComment and textMinSum views of the
 * item_replenish_description layout. Both inflate overloads end in bind, which also serves views
 * inflated elsewhere and fails fast when a child is absent.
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

public final class ItemReplenishDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textComment;

  @NonNull
  public final TextView textMinSum;

  private ItemReplenishDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView textComment, @NonNull TextView textMinSum) {
    this.rootView = rootView;
    this.textComment = textComment;
    this.textMinSum = textMinSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplenishDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplenishDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate. The view is added by hand afterwards, so root stays
    // the layout's own root for bind. A true flag needs a non-null parent, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.item_replenish_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplenishDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id, which the message below
    // turns into its resource name.
    missingId: {
      id = R.id.text_comment;
      TextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_min_sum;
      TextView textMinSum = ViewBindings.findChildViewById(rootView, id);
      if (textMinSum == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast fails.
      return new ItemReplenishDescriptionBinding((LinearLayout) rootView, textComment, textMinSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
