/*
 * Binds the image_view_with_progress layout, a FrameLayout holding a shapeable image and a
 * progress bar, to typed fields. inflate works detached, attaches only on request, and delegates
 * to bind. bind finds both children by ID and throws a NullPointerException naming whichever one
 * is missing.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zenrenix.www.core.R;

public final class ImageViewWithProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView imageAlarm;

  @NonNull
  public final ProgressBar progressBar;

  private ImageViewWithProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView imageAlarm, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imageAlarm = imageAlarm;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewWithProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent by hand. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.image_view_with_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewWithProgressBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress for the error message.
    int id;
    // A missing image_alarm stops the lookup before progress_bar is searched.
    missingId: {
      id = R.id.image_alarm;
      ShapeableImageView imageAlarm = ViewBindings.findChildViewById(rootView, id);
      if (imageAlarm == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ImageViewWithProgressBinding((FrameLayout) rootView, imageAlarm, progressBar);
    }
    // getResourceName yields a readable ID name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
