/*
 * Gives typed access to a ConstraintLayout-rooted layout showing an image with two buttons.
 * inflate passes the inflated root to bind. bind looks up the image and both buttons by id, reuses
 * the root itself as layoutPhotoPreview, and then calls the private constructor. A missing child
 * view ends bind with a NullPointerException naming its id.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.candidate.R;

public final class FragmentPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonRemakePhoto;

  @NonNull
  public final ImageView imagePhoto;

  /**
   * Refers to the same object as rootView, so this field and getRoot() return the identical view.
   */
  @NonNull
  public final ConstraintLayout layoutPhotoPreview;

  private FragmentPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOk, @NonNull Button buttonRemakePhoto, @NonNull ImageView imagePhoto,
      @NonNull ConstraintLayout layoutPhotoPreview) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttonRemakePhoto = buttonRemakePhoto;
    this.imagePhoto = imagePhoto;
    this.layoutPhotoPreview = layoutPhotoPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens in addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the three id lookups can fail here. Each failure breaks to the shared error path below,
    // with id set to the failing lookup's id.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_remake_photo;
      Button buttonRemakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemakePhoto == null) {
        break missingId;
      }

      id = R.id.image_photo;
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      // The root is not looked up by id but taken as-is and cast. A root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout layoutPhotoPreview = (ConstraintLayout) rootView;

      return new FragmentPhotoPreviewBinding((ConstraintLayout) rootView, buttonOk,
          buttonRemakePhoto, imagePhoto, layoutPhotoPreview);
    }
    // Runs only after a break, so id names one of the three looked-up child views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
