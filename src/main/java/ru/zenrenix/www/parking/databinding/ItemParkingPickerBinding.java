/*
 * Gives a parking row typed access to its name text. inflate builds the row, and bind looks the
 * text up by id and throws with its resource name if it is absent.
 */
package ru.zenrenix.www.parking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.parking.R;

/**
 * Binding for item_parking_picker with a FrameLayout root.
 */
public final class ItemParkingPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textParkingName;

  private ItemParkingPickerBinding(@NonNull FrameLayout rootView, @NonNull TextView textParkingName) {
    this.rootView = rootView;
    this.textParkingName = textParkingName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParkingPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching, when asked for, is the addView below, so
    // bind always gets the row's own root.
    View root = inflater.inflate(R.layout.item_parking_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParkingPickerBinding bind(@NonNull View rootView) {
    int id;
    // A missing text breaks out of this block, and the code after it turns id into a resource name
    // for the exception.
    missingId: {
      id = R.id.text_parking_name;
      TextView textParkingName = ViewBindings.findChildViewById(rootView, id);
      if (textParkingName == null) {
        break missingId;
      }

      // The row's root must be a FrameLayout.
      return new ItemParkingPickerBinding((FrameLayout) rootView, textParkingName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
