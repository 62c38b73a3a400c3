/*
 * Binds fragment_orders_feedback. inflate builds the view tree and optionally attaches it. bind
 * looks up each required child by id and stops at the first missing one, naming that id's resource
 * in the error. The root is exposed twice, through getRoot and as historyRatingRootView, both the
 * same CoordinatorLayout. All fields are final and set once by the private constructor, so any
 * binding returned holds a full set of views.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of the client's rating screen, fragment_orders_feedback.
 */
public final class FragmentOrdersFeedbackBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout historyRatingRootView;

  @NonNull
  public final Button orderHistoryFeedbackActionBtn;

  @NonNull
  public final TextView orderHistoryHintMsg;

  @NonNull
  public final RatingBar orderHistoryRatingBar;

  @NonNull
  public final EditText orderHistoryRatingComment;

  @NonNull
  public final Toolbar toolbarHistory;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private FragmentOrdersFeedbackBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout historyRatingRootView, @NonNull Button orderHistoryFeedbackActionBtn, @NonNull TextView orderHistoryHintMsg, @NonNull RatingBar orderHistoryRatingBar, @NonNull EditText orderHistoryRatingComment, @NonNull Toolbar toolbarHistory) {
    this.rootView = rootView;
    this.historyRatingRootView = historyRatingRootView;
    this.orderHistoryFeedbackActionBtn = orderHistoryFeedbackActionBtn;
    this.orderHistoryHintMsg = orderHistoryHintMsg;
    this.orderHistoryRatingBar = orderHistoryRatingBar;
    this.orderHistoryRatingComment = orderHistoryRatingComment;
    this.toolbarHistory = toolbarHistory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_orders_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersFeedbackBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error below. A successful run
    // never reaches the error because the block ends in a return.
    missingId: {
      // The root doubles as this field, and the cast throws if the layout's root is not a
      // CoordinatorLayout.
      CoordinatorLayout historyRatingRootView = (CoordinatorLayout) rootView;

      id = R.id.order_history_feedback_action_btn;
      // Searches below the root and gives null when no view there has the id.
      Button orderHistoryFeedbackActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryFeedbackActionBtn == null) {
        break missingId;
      }

      id = R.id.order_history_hint_msg;
      TextView orderHistoryHintMsg = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryHintMsg == null) {
        break missingId;
      }

      id = R.id.order_history_rating_bar;
      RatingBar orderHistoryRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRatingBar == null) {
        break missingId;
      }

      id = R.id.order_history_rating_comment;
      EditText orderHistoryRatingComment = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRatingComment == null) {
        break missingId;
      }

      id = R.id.toolbar_history;
      Toolbar toolbarHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHistory == null) {
        break missingId;
      }

      return new FragmentOrdersFeedbackBinding((CoordinatorLayout) rootView, historyRatingRootView, orderHistoryFeedbackActionBtn, orderHistoryHintMsg, orderHistoryRatingBar, orderHistoryRatingComment, toolbarHistory);
    }
    // Example: if the rating bar is absent, id still holds R.id.order_history_rating_bar, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
