/*
 * Binds the map layer picker layout. inflate builds the view tree from fragment_map_layer_picker
 * and hands its root to bind. bind looks up the list and the done button and throws as soon as
 * either is absent. The binding keeps the root and both views, so callers reach them without
 * further lookups.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.map.R;

/**
 * Holds the map layer picker: the map theme and the layers, and its done button.
 */
public final class FragmentMapLayerPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button buttonDone;

  private FragmentMapLayerPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button buttonDone) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.buttonDone = buttonDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapLayerPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root rather than
    // the parent, while parent still supplies the layout params. The root is then added by hand
    // when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_map_layer_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapLayerPickerBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentMapLayerPickerBinding((LinearLayout) rootView, recyclerView, buttonDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
