package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds address_view_start: a LinearLayout root holding imageView, bottomLine, textTitle, textAddress, textAddressCity, button.
 */
public final class AddressViewStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textAddressCity;

  @NonNull
  public final Button button;

  private AddressViewStartBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull View bottomLine, @NonNull TextView textTitle, @NonNull TextView textAddress, @NonNull TextView textAddressCity, @NonNull Button button) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.bottomLine = bottomLine;
    this.textTitle = textTitle;
    this.textAddress = textAddress;
    this.textAddressCity = textAddressCity;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressViewStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressViewStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_view_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressViewStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_address;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_address_city;
      TextView textAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (textAddressCity == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new AddressViewStartBinding((LinearLayout) rootView, imageView, bottomLine, textTitle, textAddress, textAddressCity, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
