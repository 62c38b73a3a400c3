/*
 * Binds the point-picker layout to typed references: a CoordinatorLayout root plus fourteen
 * required children, such as the map wrapper, the address field, the zoom and location buttons,
 * the done button with its progress bar, and a list. Callers either inflate the layout through one
 * of the inflate overloads or pass an already inflated root to bind. Both paths end in bind, which
 * looks up each child and constructs the binding only when all are found. The fields are final, so
 * a binding stays tied to the views it was built from.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.core.presentation.view.ImageViewWithProgress;
import ru.zenrenix.www.core.presentation.view.mapview.MapViewWrapper;
import ru.zenrenix.www.map.R;

public final class ActivityMapPointPickerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageViewWithProgress buttonAlarm;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ProgressBar buttonDoneProgress;

  @NonNull
  public final ImageView buttonLocation;

  @NonNull
  public final ImageView buttonZoomIn;

  @NonNull
  public final ImageView buttonZoomOut;

  @NonNull
  public final TextInputEditText editAddress;

  @NonNull
  public final ImageView imageMapCenter;

  @NonNull
  public final TextInputLayout layoutAddress;

  @NonNull
  public final MapViewWrapper mapViewWrapper;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking that
   * it is non-null.
   */
  private ActivityMapPointPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageViewWithProgress buttonAlarm,
      @NonNull ImageView buttonBack, @NonNull Button buttonDone,
      @NonNull ProgressBar buttonDoneProgress, @NonNull ImageView buttonLocation,
      @NonNull ImageView buttonZoomIn, @NonNull ImageView buttonZoomOut,
      @NonNull TextInputEditText editAddress, @NonNull ImageView imageMapCenter,
      @NonNull TextInputLayout layoutAddress, @NonNull MapViewWrapper mapViewWrapper,
      @NonNull RecyclerView recyclerView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.buttonAlarm = buttonAlarm;
    this.buttonBack = buttonBack;
    this.buttonDone = buttonDone;
    this.buttonDoneProgress = buttonDoneProgress;
    this.buttonLocation = buttonLocation;
    this.buttonZoomIn = buttonZoomIn;
    this.buttonZoomOut = buttonZoomOut;
    this.editAddress = editAddress;
    this.imageMapCenter = imageMapCenter;
    this.layoutAddress = layoutAddress;
    this.mapViewWrapper = mapViewWrapper;
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapPointPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container. Use the three-argument
    // form when the view will be placed inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapPointPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed at false and adds the view itself afterwards. This way the view
    // handed to bind is always the inflated layout root, not the parent that LayoutInflater
    // returns when it attaches. The parent still supplies layout parameters. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_map_point_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapPointPickerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id still held in "id".
    int id;
    // The labeled block runs the lookups in the order written. The first null exits via break,
    // skipping the return, and later ids are never checked. Example: if bottom_sheet through
    // button_back are found but button_done is not, id holds R.id.button_done when control reaches
    // the throw.
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.button_alarm;
      ImageViewWithProgress buttonAlarm = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlarm == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.button_done_progress;
      ProgressBar buttonDoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (buttonDoneProgress == null) {
        break missingId;
      }

      id = R.id.button_location;
      ImageView buttonLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocation == null) {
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

      id = R.id.edit_address;
      TextInputEditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.image_map_center;
      ImageView imageMapCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageMapCenter == null) {
        break missingId;
      }

      id = R.id.layout_address;
      TextInputLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.map_view_wrapper;
      MapViewWrapper mapViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapViewWrapper == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout. Any other root type fails here
      // with a ClassCastException, even after all fourteen lookups succeed.
      return new ActivityMapPointPickerBinding((CoordinatorLayout) rootView, bottomSheet,
          buttonAlarm, buttonBack, buttonDone, buttonDoneProgress, buttonLocation, buttonZoomIn,
          buttonZoomOut, editAddress, imageMapCenter, layoutAddress, mapViewWrapper, recyclerView,
          textTitle);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message names the
    // missing view. The failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
