/*
 * Holds the single text view of the date row inside a FrameLayout root. inflate creates the layout
 * unattached, adds it to the parent when asked and calls bind, which throws NullPointerException
 * naming the id if text_date is absent.
 */
package ru.zenrenix.www.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.chat.R;

/**
 * Binding for chat_message_date_item with a FrameLayout root.
 */
public final class ChatMessageDateItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textDate;

  /**
   * Private; only bind creates instances, once textDate is found.
   */
  private ChatMessageDateItemBinding(@NonNull FrameLayout rootView, @NonNull TextView textDate) {
    this.rootView = rootView;
    this.textDate = textDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageDateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself; attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.chat_message_date_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageDateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id stays in this variable so the throw below can name it.
      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout.
      return new ChatMessageDateItemBinding((FrameLayout) rootView, textDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
