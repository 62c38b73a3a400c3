/*
 * Holds typed references to the three text views of the item_orders_header row, built by inflating
 * the layout or from a view that is already inflated. Both inflate overloads end in bind. bind
 * looks up each required ID under the root in a fixed order, then either returns a filled instance
 * or throws naming the first ID it did not find.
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
 * Typed references to the views of the day's summary row, item_orders_header.
 */
public final class ItemOrdersHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyItemHeaderOrderCount;

  @NonNull
  public final TextView historyItemHeaderProfit;

  @NonNull
  public final TextView historyItemHeaderTitle;

  private ItemOrdersHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView historyItemHeaderOrderCount, @NonNull TextView historyItemHeaderProfit, @NonNull TextView historyItemHeaderTitle) {
    this.rootView = rootView;
    this.historyItemHeaderOrderCount = historyItemHeaderOrderCount;
    this.historyItemHeaderProfit = historyItemHeaderProfit;
    this.historyItemHeaderTitle = historyItemHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrdersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrdersHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent.
    // parent only supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.item_orders_header, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrdersHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that failed.
      // For example, a missing profit view puts that view's resource name in the message.
      id = R.id.history_item_header_order_count;
      TextView historyItemHeaderOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (historyItemHeaderOrderCount == null) {
        break missingId;
      }

      id = R.id.history_item_header_profit;
      TextView historyItemHeaderProfit = ViewBindings.findChildViewById(rootView, id);
      if (historyItemHeaderProfit == null) {
        break missingId;
      }

      id = R.id.history_item_header_title;
      TextView historyItemHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemHeaderTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemOrdersHeaderBinding((LinearLayout) rootView, historyItemHeaderOrderCount, historyItemHeaderProfit, historyItemHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
