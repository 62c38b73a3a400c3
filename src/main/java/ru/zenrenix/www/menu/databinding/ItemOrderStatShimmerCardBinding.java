/*
 * Holds typed references into an inflated item_order_stat_shimmer_card: two caption and value
 * TextView pairs under a LinearLayout root. inflate always reaches bind, which fetches the four
 * views by id in order. If one is absent, bind throws a NullPointerException naming the first
 * missing view, so a returned binding never has a null field.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for item_order_stat_shimmer_card with a LinearLayout root: the placeholder rows shown while the figures load.
 */
public final class ItemOrderStatShimmerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textOrderCaption1;

  @NonNull
  public final TextView textOrderValue1;

  @NonNull
  public final TextView textOrderCaption2;

  @NonNull
  public final TextView textOrderValue2;

  private ItemOrderStatShimmerCardBinding(@NonNull LinearLayout rootView, @NonNull TextView textOrderCaption1, @NonNull TextView textOrderValue1, @NonNull TextView textOrderCaption2, @NonNull TextView textOrderValue2) {
    this.rootView = rootView;
    this.textOrderCaption1 = textOrderCaption1;
    this.textOrderValue1 = textOrderValue1;
    this.textOrderCaption2 = textOrderCaption2;
    this.textOrderValue2 = textOrderValue2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderStatShimmerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderStatShimmerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view as the item root, and a non-null parent only
    // lends its layout params. Attaching happens afterwards through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_order_stat_shimmer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderStatShimmerCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id. For example, if
    // text_order_caption2 is missing, text_order_value2 is not searched and the message names
    // text_order_caption2.
    missingId: {
      id = R.id.text_order_caption1;
      TextView textOrderCaption1 = ViewBindings.findChildViewById(rootView, id);
      if (textOrderCaption1 == null) {
        break missingId;
      }

      id = R.id.text_order_value1;
      TextView textOrderValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textOrderValue1 == null) {
        break missingId;
      }

      id = R.id.text_order_caption2;
      TextView textOrderCaption2 = ViewBindings.findChildViewById(rootView, id);
      if (textOrderCaption2 == null) {
        break missingId;
      }

      id = R.id.text_order_value2;
      TextView textOrderValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textOrderValue2 == null) {
        break missingId;
      }

      // Only reached with all four views found; the cast fails with ClassCastException when the
      // root is not a LinearLayout.
      return new ItemOrderStatShimmerCardBinding((LinearLayout) rootView, textOrderCaption1, textOrderValue1, textOrderCaption2, textOrderValue2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
