/*
 * Gives typed access to a past order's general-info row, inflated from
 * R.layout.item_order_history_detail_commons: a LinearLayout root, two TextViews and an inner
 * LinearLayout container. Both inflate overloads pass the new tree to bind. bind finds the three
 * children by ID, takes the root by casting, and constructs the instance, whose only state is
 * these final references.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of a past order's "about the order" row, item_order_history_detail_commons.
 */
public final class ItemOrderHistoryDetailCommonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTitle;

  /**
   * The root view itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayout historyItemCommonsRoot;

  @NonNull
  public final TextView historyItemIdentity;

  @NonNull
  public final LinearLayout orderHistoryDetailCommonsContainer;

  private ItemOrderHistoryDetailCommonsBinding(@NonNull LinearLayout rootView, @NonNull TextView headerTitle,
      @NonNull LinearLayout historyItemCommonsRoot, @NonNull TextView historyItemIdentity,
      @NonNull LinearLayout orderHistoryDetailCommonsContainer) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.historyItemCommonsRoot = historyItemCommonsRoot;
    this.historyItemIdentity = historyItemIdentity;
    this.orderHistoryDetailCommonsContainer = orderHistoryDetailCommonsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryDetailCommonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderHistoryDetailCommonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Adding is done by hand below, and with
    // attachToParent true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_order_history_detail_commons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryDetailCommonsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves the first missing ID in it. For example,
    // a missing header_title ends the search at once.
    missingId: {
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The cast happens after header_title is found but before the other lookups. A
      // non-LinearLayout root throws ClassCastException here even if later IDs are absent.
      LinearLayout historyItemCommonsRoot = (LinearLayout) rootView;

      id = R.id.history_item_identity;
      TextView historyItemIdentity = ViewBindings.findChildViewById(rootView, id);
      if (historyItemIdentity == null) {
        break missingId;
      }

      // The container must resolve as a LinearLayout, because the field is typed that way.
      id = R.id.order_history_detail_commons_container;
      LinearLayout orderHistoryDetailCommonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailCommonsContainer == null) {
        break missingId;
      }

      return new ItemOrderHistoryDetailCommonsBinding((LinearLayout) rootView, headerTitle, historyItemCommonsRoot,
          historyItemIdentity, orderHistoryDetailCommonsContainer);
    }
    // Resolves the missing ID to its package:type/entry name and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
