/*
 * Gives typed access to a chat header row, inflated from R.layout.item_order_chat_header: a
 * LinearLayout root holding one TextView. The inflate overloads create the view and pass it to
 * bind, which requires that TextView by ID before building the instance.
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
 * Typed reference to the date above a past order's chat, item_order_chat_header.
 */
public final class ItemOrderChatHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyItemChatHeaderTitle;

  private ItemOrderChatHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView historyItemChatHeaderTitle) {
    this.rootView = rootView;
    this.historyItemChatHeaderTitle = historyItemChatHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the view is added by hand, so a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_order_chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderChatHeaderBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so any failure reports history_item_chat_header_title. A root that
    // is not a LinearLayout throws ClassCastException instead.
    missingId: {
      id = R.id.history_item_chat_header_title;
      TextView historyItemChatHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemChatHeaderTitle == null) {
        break missingId;
      }

      return new ItemOrderChatHeaderBinding((LinearLayout) rootView, historyItemChatHeaderTitle);
    }
    // Converts the missing ID to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
