package ru.zenrenix.www.systemmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.R;

/**
 * Binding for item_system_message with a LinearLayout root.
 */
public final class ItemSystemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTime;

  private ItemSystemMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView textMessage, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.textMessage = textMessage;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added only on request, so a RecyclerView can pass itself as parent
    // with attachToParent false.
    View root = inflater.inflate(R.layout.item_system_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemMessageBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled block pattern: a break leaves id set to whichever of the two views is missing,
    // text_message being checked first.
    missingId: {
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

      // The item layout must have a LinearLayout root, or this cast throws.
      return new ItemSystemMessageBinding((LinearLayout) rootView, textMessage, textTime);
    }
    // The message text resolves the id to its resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
