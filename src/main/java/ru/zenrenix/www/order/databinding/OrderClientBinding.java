/*
 * Binds eight child views of the order_client layout to final fields of one object: a phone image,
 * a chat container and six text views. Both inflate overloads hand the created tree to bind, which
 * searches for the views one by one in alphabetical order of their ids. bind throws at the first
 * absent one, so a returned instance never holds a null view. The constructor is private, so bind
 * is the only way to get an instance from an existing view tree.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * The client block of an order: name, type, rating, comment, passenger, phone and chat.
 */
public final class OrderClientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imagePhone;

  @NonNull
  public final FrameLayout layoutChat;

  @NonNull
  public final TextView textClientComment;

  @NonNull
  public final TextView textClientName;

  @NonNull
  public final TextView textClientPassenger;

  @NonNull
  public final TextView textClientRating;

  @NonNull
  public final TextView textClientType;

  @NonNull
  public final TextView textUnreadMessages;

  /**
   * Arguments follow the same order as the lookups in bind. Swapping two TextView arguments would
   * still compile but would put the wrong views in the fields.
   */
  private OrderClientBinding(@NonNull LinearLayout rootView, @NonNull ImageView imagePhone, @NonNull FrameLayout layoutChat, @NonNull TextView textClientComment, @NonNull TextView textClientName, @NonNull TextView textClientPassenger, @NonNull TextView textClientRating, @NonNull TextView textClientType, @NonNull TextView textUnreadMessages) {
    this.rootView = rootView;
    this.imagePhone = imagePhone;
    this.layoutChat = layoutChat;
    this.textClientComment = textClientComment;
    this.textClientName = textClientName;
    this.textClientPassenger = textClientPassenger;
    this.textClientRating = textClientRating;
    this.textClientType = textClientType;
    this.textUnreadMessages = textUnreadMessages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderClientBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout's own root is returned. Attaching, when asked, is
    // done by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.order_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderClientBinding bind(@NonNull View rootView) {
    int id;
    // Trace: suppose image_phone, layout_chat and the first four client text views are found but
    // text_client_type is not. id still equals that id at the break, the exception names
    // text_client_type, and text_unread_messages is never searched for.
    missingId: {
      id = R.id.image_phone;
      ImageView imagePhone = ViewBindings.findChildViewById(rootView, id);
      if (imagePhone == null) {
        break missingId;
      }

      id = R.id.layout_chat;
      FrameLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      id = R.id.text_client_comment;
      TextView textClientComment = ViewBindings.findChildViewById(rootView, id);
      if (textClientComment == null) {
        break missingId;
      }

      id = R.id.text_client_name;
      TextView textClientName = ViewBindings.findChildViewById(rootView, id);
      if (textClientName == null) {
        break missingId;
      }

      id = R.id.text_client_passenger;
      TextView textClientPassenger = ViewBindings.findChildViewById(rootView, id);
      if (textClientPassenger == null) {
        break missingId;
      }

      id = R.id.text_client_rating;
      TextView textClientRating = ViewBindings.findChildViewById(rootView, id);
      if (textClientRating == null) {
        break missingId;
      }

      id = R.id.text_client_type;
      TextView textClientType = ViewBindings.findChildViewById(rootView, id);
      if (textClientType == null) {
        break missingId;
      }

      id = R.id.text_unread_messages;
      TextView textUnreadMessages = ViewBindings.findChildViewById(rootView, id);
      if (textUnreadMessages == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new OrderClientBinding((LinearLayout) rootView, imagePhone, layoutChat, textClientComment, textClientName, textClientPassenger, textClientRating, textClientType, textUnreadMessages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
