/*
 * Exposes the views of the activity_legacy_notification layout as typed fields so callers skip
 * repeated lookups. inflate builds the layout without attaching it, adds it to the parent only
 * when asked, then passes the root to bind. bind looks up each required child by ID and throws a
 * NullPointerException naming the first ID it cannot find. The root is a FrameLayout that also
 * serves as windowLayout.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

public final class ActivityLegacyNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final TextView title;

  /**
   * This is the same object as the root view, not a separate child; bind casts the root once for
   * each field.
   */
  @NonNull
  public final FrameLayout windowLayout;

  private ActivityLegacyNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView message,
      @NonNull ConstraintLayout messageLayout, @NonNull TextView title,
      @NonNull FrameLayout windowLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.message = message;
    this.messageLayout = messageLayout;
    this.title = title;
    this.windowLayout = windowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegacyNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false is the only call shape where a null parent
    // is allowed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegacyNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so the returned root is the layout itself
    // and not the parent. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_legacy_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegacyNotificationBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up so the code after the labeled block can report
    // whichever lookup failed.
    int id;
    // A failed lookup breaks out of this block and skips construction. Only a complete set of
    // found views reaches the return.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      ConstraintLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      FrameLayout windowLayout = (FrameLayout) rootView;

      return new ActivityLegacyNotificationBinding((FrameLayout) rootView, imageView, message,
          messageLayout, title, windowLayout);
    }
    // getResourceName turns the numeric ID into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
