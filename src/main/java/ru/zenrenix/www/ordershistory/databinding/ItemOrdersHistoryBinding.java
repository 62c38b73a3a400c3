/*
 * Holds typed references to the thirteen views of one item_orders_history row plus its
 * LinearLayout root, built by inflating the layout or from a view that is already inflated. Both
 * inflate overloads lead into bind, which looks up each required ID under the root in the listed
 * order. It returns a filled instance only if all thirteen are found; otherwise it throws naming
 * the first absent ID. The fields are final and public, so callers read views straight off the
 * instance.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views of one past order's row, item_orders_history.
 */
public final class ItemOrdersHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout combinedOrderGroup;

  @NonNull
  public final TextView combinedOrderMsg;

  @NonNull
  public final TextView filterItemState;

  /**
   * Typed as plain View, so bind accepts any view class under this ID, and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View filterItemStateDot;

  @NonNull
  public final TextView historyItemDepartureSubtitle;

  @NonNull
  public final TextView historyItemDepartureTitle;

  @NonNull
  public final TextView historyItemHeaderAmntSup;

  @NonNull
  public final TextView historyItemIdentity;

  @NonNull
  public final TextView historyItemOrderAmnt;

  @NonNull
  public final ImageView historyItemOrderBonusIcon;

  @NonNull
  public final ImageView historyItemOrderPaymentType;

  @NonNull
  public final TextView historyItemOrderTime;

  @NonNull
  public final TextView spTransportGroup;

  /**
   * Private and called only from bind, which has already checked every argument for null.
   */
  private ItemOrdersHistoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout combinedOrderGroup, @NonNull TextView combinedOrderMsg, @NonNull TextView filterItemState, @NonNull View filterItemStateDot, @NonNull TextView historyItemDepartureSubtitle, @NonNull TextView historyItemDepartureTitle, @NonNull TextView historyItemHeaderAmntSup, @NonNull TextView historyItemIdentity, @NonNull TextView historyItemOrderAmnt, @NonNull ImageView historyItemOrderBonusIcon, @NonNull ImageView historyItemOrderPaymentType, @NonNull TextView historyItemOrderTime, @NonNull TextView spTransportGroup) {
    this.rootView = rootView;
    this.combinedOrderGroup = combinedOrderGroup;
    this.combinedOrderMsg = combinedOrderMsg;
    this.filterItemState = filterItemState;
    this.filterItemStateDot = filterItemStateDot;
    this.historyItemDepartureSubtitle = historyItemDepartureSubtitle;
    this.historyItemDepartureTitle = historyItemDepartureTitle;
    this.historyItemHeaderAmntSup = historyItemHeaderAmntSup;
    this.historyItemIdentity = historyItemIdentity;
    this.historyItemOrderAmnt = historyItemOrderAmnt;
    this.historyItemOrderBonusIcon = historyItemOrderBonusIcon;
    this.historyItemOrderPaymentType = historyItemOrderPaymentType;
    this.historyItemOrderTime = historyItemOrderTime;
    this.spTransportGroup = spTransportGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrdersHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's own root rather than parent.
    // When parent is given, it still supplies layout params.
    View root = inflater.inflate(R.layout.item_orders_history, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrdersHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return so that control
    // reaches the throw below. Lookups run in the listed order, so if both combined_order_msg and
    // sp_transport_group are absent, the message names combined_order_msg.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the ID that
      // failed.
      id = R.id.combined_order_group;
      LinearLayout combinedOrderGroup = ViewBindings.findChildViewById(rootView, id);
      if (combinedOrderGroup == null) {
        break missingId;
      }

      id = R.id.combined_order_msg;
      TextView combinedOrderMsg = ViewBindings.findChildViewById(rootView, id);
      if (combinedOrderMsg == null) {
        break missingId;
      }

      id = R.id.filter_item_state;
      TextView filterItemState = ViewBindings.findChildViewById(rootView, id);
      if (filterItemState == null) {
        break missingId;
      }

      id = R.id.filter_item_state_dot;
      View filterItemStateDot = ViewBindings.findChildViewById(rootView, id);
      if (filterItemStateDot == null) {
        break missingId;
      }

      id = R.id.history_item_departure_subtitle;
      TextView historyItemDepartureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDepartureSubtitle == null) {
        break missingId;
      }

      id = R.id.history_item_departure_title;
      TextView historyItemDepartureTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDepartureTitle == null) {
        break missingId;
      }

      id = R.id.history_item_header_amnt_sup;
      TextView historyItemHeaderAmntSup = ViewBindings.findChildViewById(rootView, id);
      if (historyItemHeaderAmntSup == null) {
        break missingId;
      }

      id = R.id.history_item_identity;
      TextView historyItemIdentity = ViewBindings.findChildViewById(rootView, id);
      if (historyItemIdentity == null) {
        break missingId;
      }

      id = R.id.history_item_order_amnt;
      TextView historyItemOrderAmnt = ViewBindings.findChildViewById(rootView, id);
      if (historyItemOrderAmnt == null) {
        break missingId;
      }

      id = R.id.history_item_order_bonus_icon;
      // findChildViewById is generic, so if the view under this ID is not an ImageView, the
      // assignment throws ClassCastException here rather than yielding null.
      ImageView historyItemOrderBonusIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyItemOrderBonusIcon == null) {
        break missingId;
      }

      id = R.id.history_item_order_payment_type;
      ImageView historyItemOrderPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (historyItemOrderPaymentType == null) {
        break missingId;
      }

      id = R.id.history_item_order_time;
      TextView historyItemOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (historyItemOrderTime == null) {
        break missingId;
      }

      id = R.id.sp_transport_group;
      TextView spTransportGroup = ViewBindings.findChildViewById(rootView, id);
      if (spTransportGroup == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemOrdersHistoryBinding((LinearLayout) rootView, combinedOrderGroup, combinedOrderMsg, filterItemState, filterItemStateDot, historyItemDepartureSubtitle, historyItemDepartureTitle, historyItemHeaderAmntSup, historyItemIdentity, historyItemOrderAmnt, historyItemOrderBonusIcon, historyItemOrderPaymentType, historyItemOrderTime, spTransportGroup);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
