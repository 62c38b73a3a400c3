/*
 * Binds map_layer_picker_list_value, a LinearLayout row with a description TextView and a value
 * TextView. The inflate methods build the view tree and hand it to bind. bind finds both text
 * views in turn and builds the binding only when each one exists; otherwise it throws with the
 * first absent id.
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
 * Holds one row of the layer picker that shows a setting and its value.
 */
public final class MapLayerPickerListValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textValue;

  private MapLayerPickerListValueBinding(@NonNull LinearLayout rootView, @NonNull TextView textDescription, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.textDescription = textDescription;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerPickerListValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayerPickerListValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params for that parent without attaching
    // it; attaching waits for the flag, and a true flag with a null parent fails on addView.
    View root = inflater.inflate(R.layout.map_layer_picker_list_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayerPickerListValueBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // Reached only when text_description was found, so if text_value is absent, id holds
      // text_value and that name goes into the message.
      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MapLayerPickerListValueBinding((LinearLayout) rootView, textDescription, textValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
