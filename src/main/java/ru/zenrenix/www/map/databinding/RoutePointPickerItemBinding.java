/*
 * Binds route_point_picker_item, a LinearLayout row with three TextViews: text_icon, text_title
 * and text_address. The inflate methods build the row and pass it to bind, which looks up the
 * three views in that order. The first absent one stops the lookups and is named in the thrown
 * NullPointerException, so a built binding holds all three.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.map.R;

/**
 * Holds one route point of the route point picker: its mark, title and address.
 */
public final class RoutePointPickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textIcon;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textAddress;

  private RoutePointPickerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textIcon, @NonNull TextView textTitle, @NonNull TextView textAddress) {
    this.rootView = rootView;
    this.textIcon = textIcon;
    this.textTitle = textTitle;
    this.textAddress = textAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePointPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutePointPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the root is added to it by hand when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.route_point_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePointPickerItemBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    // Example: a row lacking both text_title and text_address reports text_title, since id is set
    // before each lookup and the block is left at the first null.
    missingId: {
      id = R.id.text_icon;
      TextView textIcon = ViewBindings.findChildViewById(rootView, id);
      if (textIcon == null) {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RoutePointPickerItemBinding((LinearLayout) rootView, textIcon, textTitle, textAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
