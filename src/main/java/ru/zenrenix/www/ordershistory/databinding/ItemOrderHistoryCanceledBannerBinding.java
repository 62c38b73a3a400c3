/*
 * Gives typed access to a banner row inflated from R.layout.item_order_history_canceled_banner,
 * whose only bound view is its LinearLayout root. bind does no ID lookups and just wraps the root,
 * so a wrong root type is its only failure.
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
 * Typed reference to the cancelled banner of a past order, item_order_history_canceled_banner.
 */
public final class ItemOrderHistoryCanceledBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, under the layout's own name for it.
   */
  @NonNull
  public final LinearLayout canceledBannerOrderDetailRoot;

  private ItemOrderHistoryCanceledBannerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout canceledBannerOrderDetailRoot) {
    this.rootView = rootView;
    this.canceledBannerOrderDetailRoot = canceledBannerOrderDetailRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryCanceledBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderHistoryCanceledBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand after inflating. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_order_history_canceled_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryCanceledBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast serves both fields. A root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout canceledBannerOrderDetailRoot = (LinearLayout) rootView;

      return new ItemOrderHistoryCanceledBannerBinding((LinearLayout) rootView, canceledBannerOrderDetailRoot);
    }
  }
}
