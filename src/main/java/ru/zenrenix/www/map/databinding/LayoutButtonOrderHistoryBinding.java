/*
 * Binds the order history button layout: a profile image, a rating row with its text, and two text
 * fields for the order count and the order sum. inflate builds it from
 * layout_button_order_history. bind looks the five views up in order and throws on the first one
 * that is absent. The navigator screen's binding runs the same bind on its included copy, so a
 * missing view here fails that outer bind as well.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.map.R;

/**
 * Holds the navigator's order history button: the driver's photo, rating and the orders of the shift.
 */
public final class LayoutButtonOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageProfile;

  /**
   * Bound as a LinearLayout, so the view with id layout_rating must be one, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutRating;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView textOrderCount;

  @NonNull
  public final TextView textOrderSum;

  private LayoutButtonOrderHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageProfile, @NonNull LinearLayout layoutRating, @NonNull TextView textRating, @NonNull TextView textOrderCount, @NonNull TextView textOrderSum) {
    this.rootView = rootView;
    this.imageProfile = imageProfile;
    this.layoutRating = layoutRating;
    this.textRating = textRating;
    this.textOrderCount = textOrderCount;
    this.textOrderSum = textOrderSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and leaves the root unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as this layout's root. Attachment to parent, if
    // requested, is done on the next lines.
    View root = inflater.inflate(R.layout.layout_button_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutButtonOrderHistoryBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.image_profile;
      ImageView imageProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.layout_rating;
      LinearLayout layoutRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutRating == null) {
        break missingId;
      }

      // The rating text is looked up separately from the rating row, so both the row and its text
      // are required views.
      id = R.id.text_rating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.text_order_count;
      TextView textOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (textOrderCount == null) {
        break missingId;
      }

      id = R.id.text_order_sum;
      TextView textOrderSum = ViewBindings.findChildViewById(rootView, id);
      if (textOrderSum == null) {
        break missingId;
      }

      // This is reached only when all five views exist. The root must be a LinearLayout for the
      // cast to succeed.
      return new LayoutButtonOrderHistoryBinding((LinearLayout) rootView, imageProfile, layoutRating, textRating, textOrderCount, textOrderSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
