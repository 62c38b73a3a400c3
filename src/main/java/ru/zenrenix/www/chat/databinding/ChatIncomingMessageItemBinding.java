/*
 * Holds typed references to the views of the incoming-message row. inflate builds the layout
 * without attaching it, adds it to the parent when asked, and passes it to bind. bind looks up six
 * required children by id in a fixed order and, at the first missing one, throws
 * NullPointerException naming that id; the root itself is cast to LinearLayout.
 */
package ru.zenrenix.www.chat.databinding;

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
import ru.zenrenix.www.chat.R;

/**
 * Binding for chat_incoming_message_item with a LinearLayout root.
 */
public final class ChatIncomingMessageItemBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final TextView textOpponent;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ImageView imageSelect;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ChatIncomingMessageItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout messageLayout, @NonNull TextView textOpponent, @NonNull TextView textMessage, @NonNull TextView textTime, @NonNull ImageView imageStatus, @NonNull ImageView imageSelect) {
    this.rootView = rootView;
    this.messageLayout = messageLayout;
    this.textOpponent = textOpponent;
    this.textMessage = textMessage;
    this.textTime = textTime;
    this.imageStatus = imageStatus;
    this.imageSelect = imageSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatIncomingMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatIncomingMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind runs on the row itself; when attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.chat_incoming_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatIncomingMessageItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can name the one that was missing.
    int id;
    // A break leaves the labelled block and skips the return, reaching the throw.
    missingId: {
      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.text_opponent;
      TextView textOpponent = ViewBindings.findChildViewById(rootView, id);
      if (textOpponent == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.image_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.image_select;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ChatIncomingMessageItemBinding((LinearLayout) rootView, messageLayout, textOpponent, textMessage, textTime, imageStatus, imageSelect);
    }
    // getResourceName gives the full package:type/entry name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
