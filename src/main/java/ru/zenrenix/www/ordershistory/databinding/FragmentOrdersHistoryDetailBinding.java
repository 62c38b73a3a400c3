/*
 * Gives typed access to the views of a past order's detail screen, inflated from
 * R.layout.fragment_orders_history_detail: a CoordinatorLayout root, a RecyclerView, an error
 * TextView, a wait FrameLayout and a Toolbar. Both inflate overloads end in bind, which finds
 * every required child by ID, in field order, before constructing the instance. The instance holds
 * only final references, and the root appears in two of its fields.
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
 * Typed references to the views of a past order's detail screen, fragment_orders_history_detail.
 */
public final class FragmentOrdersHistoryDetailBinding implements ViewBinding {
  /**
   * Held for getRoot. It is the same object as ordersHistoryRootView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView ordersHistoryContent;

  @NonNull
  public final TextView ordersHistoryErrorMsg;

  /**
   * Public handle on the root itself, taken by casting in bind rather than by an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout ordersHistoryRootView;

  @NonNull
  public final FrameLayout ordersHistoryWaitLayout;

  @NonNull
  public final Toolbar toolbarHistoryDetail;

  private FragmentOrdersHistoryDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView ordersHistoryContent, @NonNull TextView ordersHistoryErrorMsg,
      @NonNull CoordinatorLayout ordersHistoryRootView, @NonNull FrameLayout ordersHistoryWaitLayout,
      @NonNull Toolbar toolbarHistoryDetail) {
    this.rootView = rootView;
    this.ordersHistoryContent = ordersHistoryContent;
    this.ordersHistoryErrorMsg = ordersHistoryErrorMsg;
    this.ordersHistoryRootView = ordersHistoryRootView;
    this.ordersHistoryWaitLayout = ordersHistoryWaitLayout;
    this.toolbarHistoryDetail = toolbarHistoryDetail;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params still come from the parent. A true
    // attachToParent needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_orders_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersHistoryDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for every failed lookup. id always holds the ID tried
    // last, so the error names the first view that was missing.
    missingId: {
      id = R.id.orders_history_content;
      RecyclerView ordersHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryContent == null) {
        break missingId;
      }

      id = R.id.orders_history_error_msg;
      TextView ordersHistoryErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryErrorMsg == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a non-CoordinatorLayout root throws
      // ClassCastException even when later children are also absent.
      CoordinatorLayout ordersHistoryRootView = (CoordinatorLayout) rootView;

      id = R.id.orders_history_wait_layout;
      FrameLayout ordersHistoryWaitLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersHistoryWaitLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_history_detail;
      Toolbar toolbarHistoryDetail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHistoryDetail == null) {
        break missingId;
      }

      // Casts rootView again for the private root field, giving the same object as
      // ordersHistoryRootView.
      return new FragmentOrdersHistoryDetailBinding((CoordinatorLayout) rootView, ordersHistoryContent,
          ordersHistoryErrorMsg, ordersHistoryRootView, ordersHistoryWaitLayout, toolbarHistoryDetail);
    }
    // Turns the failed ID into its package:type/entry name and throws it as a NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
