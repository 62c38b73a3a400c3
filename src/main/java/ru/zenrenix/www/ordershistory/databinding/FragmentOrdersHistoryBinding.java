/*
 * Gives typed access to the views of the order history list screen, inflated from
 * R.layout.fragment_orders_history: a CoordinatorLayout root, a RecyclerView, a TextView, a wait
 * FrameLayout, a Toolbar and a nested chip binding. Both inflate overloads build the view tree and
 * hand it to bind. bind finds each required child by ID and then calls the private constructor. An
 * instance only holds these final references, so it can be rebuilt at any time by calling bind
 * again on the same root.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of fragment_orders_history; the filter chips come bound through their include.
 */
public final class FragmentOrdersHistoryBinding implements ViewBinding {
  /**
   * Same object as ordersHistoryRootView, because bind casts the one view it is given for both
   * fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView ordersHistoryContent;

  @NonNull
  public final TextView ordersHistoryEmptyMsg;

  @NonNull
  public final CoordinatorLayout ordersHistoryRootView;

  @NonNull
  public final FrameLayout ordersHistoryWaitLayout;

  @NonNull
  public final Toolbar toolbarHistory;

  /**
   * Built from the view found under R.id.filter_chips, so the chip views are reached through this
   * nested binding rather than through fields here.
   */
  @NonNull
  public final ItemOrderHistoryFiltersChipsBinding filterChips;

  private FragmentOrdersHistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView ordersHistoryContent, @NonNull TextView ordersHistoryEmptyMsg, @NonNull CoordinatorLayout ordersHistoryRootView, @NonNull FrameLayout ordersHistoryWaitLayout, @NonNull Toolbar toolbarHistory, @NonNull ItemOrderHistoryFiltersChipsBinding filterChips) {
    this.rootView = rootView;
    this.ordersHistoryContent = ordersHistoryContent;
    this.ordersHistoryEmptyMsg = ordersHistoryEmptyMsg;
    this.ordersHistoryRootView = ordersHistoryRootView;
    this.ordersHistoryWaitLayout = ordersHistoryWaitLayout;
    this.toolbarHistory = toolbarHistory;
    this.filterChips = filterChips;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply only layout params. Attaching is done by hand below,
    // and with attachToParent true a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_orders_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // not found. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.orders_history_content;
      RecyclerView ordersHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryContent == null) {
        break missingId;
      }

      id = R.id.orders_history_empty_msg;
      TextView ordersHistoryEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryEmptyMsg == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a CoordinatorLayout
      // throws ClassCastException here instead of the missing-view exception.
      CoordinatorLayout ordersHistoryRootView = (CoordinatorLayout) rootView;

      id = R.id.orders_history_wait_layout;
      FrameLayout ordersHistoryWaitLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryWaitLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_history;
      Toolbar toolbarHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHistory == null) {
        break missingId;
      }

      id = R.id.filter_chips;
      View filterChipsView = ViewBindings.findChildViewById(rootView, id);
      if (filterChipsView == null) {
        break missingId;
      }
      // Runs only after the include's view is found, so a missing include is reported under
      // R.id.filter_chips.
      ItemOrderHistoryFiltersChipsBinding filterChips = ItemOrderHistoryFiltersChipsBinding.bind(filterChipsView);

      return new FragmentOrdersHistoryBinding((CoordinatorLayout) rootView, ordersHistoryContent, ordersHistoryEmptyMsg, ordersHistoryRootView, ordersHistoryWaitLayout, toolbarHistory, filterChips);
    }
    // Reached only through a break. getResourceName turns the failed ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
