/*
 * Gives typed access to the views of a past order's chat screen, inflated from
 * R.layout.fragment_orders_history_chat: a CoordinatorLayout root, a RecyclerView, a wait
 * FrameLayout and a Toolbar. The inflate overloads create the tree and pass it to bind, which
 * looks up the three required children by ID and builds the instance. No state is kept beyond
 * these final references.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of a past order's client chat, fragment_orders_history_chat.
 */
public final class FragmentOrdersHistoryChatBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView ordersHistoryChatContent;

  @NonNull
  public final FrameLayout ordersHistoryChatWaitLayout;

  @NonNull
  public final Toolbar toolbarHistoryChat;

  private FragmentOrdersHistoryChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView ordersHistoryChatContent, @NonNull FrameLayout ordersHistoryChatWaitLayout,
      @NonNull Toolbar toolbarHistoryChat) {
    this.rootView = rootView;
    this.ordersHistoryChatContent = ordersHistoryChatContent;
    this.ordersHistoryChatWaitLayout = ordersHistoryChatWaitLayout;
    this.toolbarHistoryChat = toolbarHistoryChat;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersHistoryChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersHistoryChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so a null parent with
    // attachToParent true fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_orders_history_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersHistoryChatBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out leaves the first unfound ID in it. Later
    // lookups are skipped.
    missingId: {
      id = R.id.orders_history_chat_content;
      RecyclerView ordersHistoryChatContent = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryChatContent == null) {
        break missingId;
      }

      id = R.id.orders_history_chat_wait_layout;
      FrameLayout ordersHistoryChatWaitLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryChatWaitLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_history_chat;
      Toolbar toolbarHistoryChat = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHistoryChat == null) {
        break missingId;
      }

      // The cast happens only after all three children were found, so a root of another type
      // throws ClassCastException here.
      return new FragmentOrdersHistoryChatBinding((CoordinatorLayout) rootView, ordersHistoryChatContent,
          ordersHistoryChatWaitLayout, toolbarHistoryChat);
    }
    // Converts the failed ID to its package:type/entry resource name and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
