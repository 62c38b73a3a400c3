/*
 * Binds map_point_picker_search_item, a LinearLayout row holding one TextView for an address.
 * inflate builds the row and passes it to bind. bind finds text_address by id and returns the
 * binding, or throws a NullPointerException naming the absent id.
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
 * Holds one found address of the map point picker.
 */
public final class MapPointPickerSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textAddress;

  private MapPointPickerSearchItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textAddress) {
    this.rootView = rootView;
    this.textAddress = textAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPointPickerSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPointPickerSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params for the root; addView below attaches the row
    // when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.map_point_picker_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPointPickerSearchItemBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.text_address;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      // The root view is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here instead of building a binding.
      return new MapPointPickerSearchItemBinding((LinearLayout) rootView, textAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
