/*
 * Binds the outgoing message layout. inflate builds the view unattached, optionally adds it to the
 * parent, and bind wraps the root. The shared base constructor finds the status icon, text and
 * time views by their common ids.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the driver's message in a past order's chat, chat_item_outcoming_message_item.
 */
public final class ChatItemOutcomingMessageItemBinding extends ChatItemMessageItemBinding {
  /**
   * Private, so a binding is made only through inflate or bind.
   */
  private ChatItemOutcomingMessageItemBinding(@NonNull View rootView) {
    super(rootView);
  }

  @NonNull
  public static ChatItemOutcomingMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOutcomingMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added afterwards, so a null parent works only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.chat_item_outcoming_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOutcomingMessageItemBinding bind(@NonNull View rootView) {
    return new ChatItemOutcomingMessageItemBinding(rootView);
  }
}
