/*
 * Binds road_event_viewer_item, a LinearLayout row with a name TextView and a value TextView. The
 * inflate methods build the row and call bind, which looks up text_name and then text_value. It
 * constructs the binding only when both exist, and the first absent one ends the lookups with an
 * exception naming it.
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
 * Holds one attribute row of the road event viewer: its name and value.
 */
public final class RoadEventViewerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textValue;

  private RoadEventViewerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textName,
      @NonNull TextView textValue) {
    this.rootView = rootView;
    this.textName = textName;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoadEventViewerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoadEventViewerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the flag below decides whether the root is
    // added, and adding needs a non-null parent.
    View root = inflater.inflate(R.layout.road_event_viewer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoadEventViewerItemBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // If text_name was absent the block was already left, so only a missing text_value, with
      // text_name present, reports this id.
      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RoadEventViewerItemBinding((LinearLayout) rootView, textName, textValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
