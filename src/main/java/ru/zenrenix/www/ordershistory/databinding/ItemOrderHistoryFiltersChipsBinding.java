/*
 * Binds the order-history filter strip, a horizontal scroll view with five chips beneath it, to
 * typed fields. The inflate methods create the layout and hand it to bind, which finds each chip
 * by id in a fixed order and throws, naming the first missing one, before any object is built. The
 * root itself is reused as scrollFragment.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import ru.zenrenix.www.ordershistory.R;

public final class ItemOrderHistoryFiltersChipsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final Chip ordersHistoryFilterClear;

  @NonNull
  public final Chip ordersHistoryFilterControl;

  @NonNull
  public final Chip ordersHistoryFilterDate;

  @NonNull
  public final Chip ordersHistoryFilterFilter;

  @NonNull
  public final Chip ordersHistoryFilterSort;

  /**
   * The same object as rootView and getRoot(); it is assigned from the root, not looked up.
   */
  @NonNull
  public final HorizontalScrollView scrollFragment;

  private ItemOrderHistoryFiltersChipsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull Chip ordersHistoryFilterClear, @NonNull Chip ordersHistoryFilterControl,
      @NonNull Chip ordersHistoryFilterDate, @NonNull Chip ordersHistoryFilterFilter,
      @NonNull Chip ordersHistoryFilterSort, @NonNull HorizontalScrollView scrollFragment) {
    this.rootView = rootView;
    this.ordersHistoryFilterClear = ordersHistoryFilterClear;
    this.ordersHistoryFilterControl = ordersHistoryFilterControl;
    this.ordersHistoryFilterDate = ordersHistoryFilterDate;
    this.ordersHistoryFilterFilter = ordersHistoryFilterFilter;
    this.ordersHistoryFilterSort = ordersHistoryFilterSort;
    this.scrollFragment = scrollFragment;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryFiltersChipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the one-argument form, a true attachToParent needs a non-null parent; the inflater never
   * attaches, so root is always the strip itself.
   */
  @NonNull
  public static ItemOrderHistoryFiltersChipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_history_filters_chips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a HorizontalScrollView root, but all five chip lookups run first, so a missing chip is
   * reported before a wrong root type fails the cast.
   */
  @NonNull
  public static ItemOrderHistoryFiltersChipsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.orders_history_filter_clear;
      // A view with this id that is not a Chip fails with ClassCastException here, not with the
      // missing-view message.
      Chip ordersHistoryFilterClear = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterClear == null) {
        break missingId;
      }

      id = R.id.orders_history_filter_control;
      Chip ordersHistoryFilterControl = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterControl == null) {
        break missingId;
      }

      id = R.id.orders_history_filter_date;
      Chip ordersHistoryFilterDate = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterDate == null) {
        break missingId;
      }

      id = R.id.orders_history_filter_filter;
      Chip ordersHistoryFilterFilter = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterFilter == null) {
        break missingId;
      }

      id = R.id.orders_history_filter_sort;
      Chip ordersHistoryFilterSort = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryFilterSort == null) {
        break missingId;
      }

      // Cast rather than searched for, since findChildViewById looks only below the root.
      HorizontalScrollView scrollFragment = (HorizontalScrollView) rootView;

      return new ItemOrderHistoryFiltersChipsBinding((HorizontalScrollView) rootView,
          ordersHistoryFilterClear, ordersHistoryFilterControl, ordersHistoryFilterDate,
          ordersHistoryFilterFilter, ordersHistoryFilterSort, scrollFragment);
    }
    // id holds the failing chip's id; for example, a missing sort chip gives a message ending in
    // id/orders_history_filter_sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
