/*
 * Wraps an inflated photo_status view: a FrameLayout whose single required child is the
 * text_photo_status TextView. inflate hands the new view to bind, which looks that child up and
 * returns the binding. If the child is absent, bind throws a NullPointerException carrying the
 * resource name of text_photo_status.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for layout photo_status, the car photo's moderation or sending label inside car_card.
 */
public final class PhotoStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textPhotoStatus;

  private PhotoStatusBinding(@NonNull FrameLayout rootView, @NonNull TextView textPhotoStatus) {
    this.rootView = rootView;
    this.textPhotoStatus = textPhotoStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the FrameLayout itself is returned; addView
    // attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.photo_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_photo_status;
      TextView textPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoStatus == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise the cast throws ClassCastException.
      return new PhotoStatusBinding((FrameLayout) rootView, textPhotoStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
