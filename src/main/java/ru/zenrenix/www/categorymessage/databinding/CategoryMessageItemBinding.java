/*
 * Holds the views of a category row in the inbox list: a LinearLayout root with title,
 * last-message, date and unread-count TextViews. inflate builds the layout and hands it to bind.
 * bind finds every required child by id and builds the binding only when all four exist.
 */
package ru.zenrenix.www.categorymessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.categorymessage.R;

/**
 * Binding for category_message_item with a LinearLayout root.
 */
public final class CategoryMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textLastMessage;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textUnreadCount;

  private CategoryMessageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textLastMessage, @NonNull TextView textDate, @NonNull TextView textUnreadCount) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textLastMessage = textLastMessage;
    this.textDate = textDate;
    this.textUnreadCount = textUnreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply. Attaching, when requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.category_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in order, and the first one that finds nothing breaks out with id still
    // set to it. If text_date is absent, for example, the exception names text_date and
    // text_unread_count is never searched.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_last_message;
      TextView textLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (textLastMessage == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_unread_count;
      TextView textUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (textUnreadCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new CategoryMessageItemBinding((LinearLayout) rootView, textTitle, textLastMessage, textDate, textUnreadCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
