/*
 * Binds the simple map point picker layout. inflate builds the views from
 * fragment_simple_map_point_picker, and bind looks up the map wrapper, the back, alarm, zoom and
 * location buttons and the action button. The lookups run in a fixed order, and the first view
 * that is absent aborts the bind with a NullPointerException naming its id. The one-argument
 * inflate is a shortcut that leaves the root detached. The finished binding exposes every view as
 * a final field next to the FrameLayout root.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.presentation.view.ImageViewWithProgress;
import ru.zenrenix.www.core.presentation.view.mapview.MapViewWrapper;

import ru.zenrenix.www.map.R;

/**
 * Holds the simple map point picker: the map, its buttons and the action button.
 */
public final class FragmentSimpleMapPointPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapViewWrapper mapViewWrapper;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageViewWithProgress buttonAlarm;

  @NonNull
  public final ImageView buttonZoomIn;

  @NonNull
  public final ImageView buttonZoomOut;

  @NonNull
  public final ImageView buttonLocation;

  @NonNull
  public final Button buttonAction;

  private FragmentSimpleMapPointPickerBinding(@NonNull FrameLayout rootView, @NonNull MapViewWrapper mapViewWrapper, @NonNull ImageView buttonBack, @NonNull ImageViewWithProgress buttonAlarm, @NonNull ImageView buttonZoomIn, @NonNull ImageView buttonZoomOut, @NonNull ImageView buttonLocation, @NonNull Button buttonAction) {
    this.rootView = rootView;
    this.mapViewWrapper = mapViewWrapper;
    this.buttonBack = buttonBack;
    this.buttonAlarm = buttonAlarm;
    this.buttonZoomIn = buttonZoomIn;
    this.buttonZoomOut = buttonZoomOut;
    this.buttonLocation = buttonLocation;
    this.buttonAction = buttonAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleMapPointPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params and the
    // caller places it in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleMapPointPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, and parent, when not null,
    // still shapes the layout params. The view is added afterwards only if attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_simple_map_point_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleMapPointPickerBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      // Lookups run in the order written. If both zoom buttons are missing, only button_zoom_in is
      // reported, because the block is left at the first null.
      id = R.id.map_view_wrapper;
      MapViewWrapper mapViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapViewWrapper == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_alarm;
      ImageViewWithProgress buttonAlarm = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlarm == null) {
        break missingId;
      }

      id = R.id.button_zoom_in;
      ImageView buttonZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonZoomIn == null) {
        break missingId;
      }

      id = R.id.button_zoom_out;
      ImageView buttonZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonZoomOut == null) {
        break missingId;
      }

      id = R.id.button_location;
      ImageView buttonLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocation == null) {
        break missingId;
      }

      id = R.id.button_action;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      // This is reached only after all seven lookups succeed. The root view must be a FrameLayout,
      // or the cast throws ClassCastException.
      return new FragmentSimpleMapPointPickerBinding((FrameLayout) rootView, mapViewWrapper, buttonBack, buttonAlarm, buttonZoomIn, buttonZoomOut, buttonLocation, buttonAction);
    }
    // Resolves the failing numeric id to its package:type/name string, so the message names the
    // view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
