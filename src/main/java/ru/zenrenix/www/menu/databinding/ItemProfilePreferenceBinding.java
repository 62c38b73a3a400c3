/*
 * Gives typed access to one item_profile_preference row: two ImageViews and two TextViews under a
 * LinearLayout root. inflate creates the row and passes it to bind, which resolves the four
 * children by id in the order image_end, image_start, text_title, text_value.
 * ItemProfilePreferencesBinding also calls bind directly on rows it finds in its own layout, so
 * every such row must contain these four ids.
 */
package ru.zenrenix.www.menu.databinding;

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

import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_profile_preference: one profile setting with its title, value and icons.
 */
public final class ItemProfilePreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageEnd;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValue;

  private ItemProfilePreferenceBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageEnd, @NonNull ImageView imageStart, @NonNull TextView textTitle, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.imageEnd = imageEnd;
    this.imageStart = imageStart;
    this.textTitle = textTitle;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfilePreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfilePreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the row itself with the parent's
    // layout params. addView then attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfilePreferenceBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.image_end;
      ImageView imageEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = R.id.image_start;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemProfilePreferenceBinding((LinearLayout) rootView, imageEnd, imageStart, textTitle, textValue);
    }
    // The int id becomes its package:type/entry resource name, so the message matches the id used
    // in the layout, for example one ending in id/text_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
