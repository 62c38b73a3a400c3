/*
 * Binds the car_card layout's views into typed fields. inflate creates the layout and hands the
 * root to bind. bind looks up each required child by id and binds the nested photo status view
 * through PhotoStatusBinding. It fails on the first missing view with an exception naming that
 * view's resource.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.zenrenix.www.menu.R;

/**
 * cardViewCar and the private root field refer to the same CardView, since the card itself is the
 * layout root.
 */
public final class CarCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final CardView cardViewCar;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView imageCar;

  @NonNull
  public final PhotoStatusBinding photoStatus;

  @NonNull
  public final TextView textCarInfo;

  @NonNull
  public final TextView textChangePhoto;

  private CarCardBinding(@NonNull CardView rootView, @NonNull Button buttonSend,
      @NonNull CardView cardViewCar, @NonNull MaterialDivider divider,
      @NonNull ImageView imageCar, @NonNull PhotoStatusBinding photoStatus,
      @NonNull TextView textCarInfo, @NonNull TextView textChangePhoto) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.cardViewCar = cardViewCar;
    this.divider = divider;
    this.imageCar = imageCar;
    this.photoStatus = photoStatus;
    this.textCarInfo = textCarInfo;
    this.textChangePhoto = textChangePhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters are applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout parameters for that
    // container. The view is added separately below, so when attachToParent is true the parent
    // must not be null.
    View root = inflater.inflate(R.layout.car_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarCardBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_send;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      // The root itself is the card, so it is taken by cast rather than by lookup. A root that is
      // not a CardView throws ClassCastException here, before the later lookups run.
      CardView cardViewCar = (CardView) rootView;

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_car;
      ImageView imageCar = ViewBindings.findChildViewById(rootView, id);
      if (imageCar == null) {
        break missingId;
      }

      id = R.id.photo_status;
      View photoStatus = ViewBindings.findChildViewById(rootView, id);
      if (photoStatus == null) {
        break missingId;
      }
      // The nested binding runs its own checks. It can throw for a view missing inside the
      // included photo status layout even when every view in this layout exists.
      PhotoStatusBinding binding_photoStatus = PhotoStatusBinding.bind(photoStatus);

      id = R.id.text_car_info;
      TextView textCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCarInfo == null) {
        break missingId;
      }

      id = R.id.text_change_photo;
      TextView textChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (textChangePhoto == null) {
        break missingId;
      }

      return new CarCardBinding((CardView) rootView, buttonSend, cardViewCar, divider, imageCar,
          binding_photoStatus, textCarInfo, textChangePhoto);
    }
    // id still holds the last id tried, so the message names exactly the view that was not found.
    // For example, if only text_change_photo is absent, the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
