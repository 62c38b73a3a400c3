/*
 * Gives typed access to a banner row inflated from R.layout.item_order_history_bundle_header,
 * whose only bound view is its LinearLayout root. bind looks nothing up by ID, so the only failure
 * it can raise is a cast error.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed reference to the special transport banner of a past order, item_order_history_bundle_header.
 */
public final class ItemOrderHistoryBundleHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the private root, exposed under its layout name.
   */
  @NonNull
  public final LinearLayout spTransportOrderDetailRoot;

  private ItemOrderHistoryBundleHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout spTransportOrderDetailRoot) {
    this.rootView = rootView;
    this.spTransportOrderDetailRoot = spTransportOrderDetailRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryBundleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderHistoryBundleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_order_history_bundle_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryBundleHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casts the given view for both fields. A root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout spTransportOrderDetailRoot = (LinearLayout) rootView;

      return new ItemOrderHistoryBundleHeaderBinding((LinearLayout) rootView, spTransportOrderDetailRoot);
    }
  }
}
