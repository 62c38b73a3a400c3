/*
 * Binds the navigator screen layout. inflate builds the views from fragment_tm_navigator, and bind
 * looks up the map wrapper and the plain image buttons. It also looks up three included layouts
 * and wraps each in its own binding: priority, order history and draw route. The lookups run in a
 * fixed order, and the first missing view stops the bind with a NullPointerException naming its
 * id. A nested bind can also throw, with an id from inside its include. The result exposes plain
 * views and nested bindings side by side, all as final fields under the FrameLayout root.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the navigator's map and its buttons.
 */
public final class FragmentTmNavigatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapViewWrapper mapViewWrapper;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageViewWithProgress buttonAlarm;

  /**
   * This field is a nested binding over the included priority layout, not a plain view. Its text
   * is reached through this field's own fields.
   */
  @NonNull
  public final LayoutButtonPriorityBinding buttonPriority;

  @NonNull
  public final LayoutButtonOrderHistoryBinding buttonOrderHistory;

  @NonNull
  public final ImageView buttonLayers;

  @NonNull
  public final ImageView buttonZoomIn;

  @NonNull
  public final ImageView buttonZoomOut;

  @NonNull
  public final ImageView buttonLocation;

  @NonNull
  public final LayoutButtonDrawRouteBinding layoutButtonDrawRoute;

  private FragmentTmNavigatorBinding(@NonNull FrameLayout rootView, @NonNull MapViewWrapper mapViewWrapper, @NonNull ImageView buttonBack, @NonNull ImageViewWithProgress buttonAlarm, @NonNull LayoutButtonPriorityBinding buttonPriority, @NonNull LayoutButtonOrderHistoryBinding buttonOrderHistory, @NonNull ImageView buttonLayers, @NonNull ImageView buttonZoomIn, @NonNull ImageView buttonZoomOut, @NonNull ImageView buttonLocation, @NonNull LayoutButtonDrawRouteBinding layoutButtonDrawRoute) {
    this.rootView = rootView;
    this.mapViewWrapper = mapViewWrapper;
    this.buttonBack = buttonBack;
    this.buttonAlarm = buttonAlarm;
    this.buttonPriority = buttonPriority;
    this.buttonOrderHistory = buttonOrderHistory;
    this.buttonLayers = buttonLayers;
    this.buttonZoomIn = buttonZoomIn;
    this.buttonZoomOut = buttonZoomOut;
    this.buttonLocation = buttonLocation;
    this.layoutButtonDrawRoute = layoutButtonDrawRoute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTmNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment. The caller adds the returned root
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTmNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent. Attachment is done
    // separately so that bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_tm_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTmNavigatorBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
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

      id = R.id.button_priority;
      // The included layout is found as a plain View and then handed to its own binding's bind,
      // which does its own lookups and cast. A view missing inside the include throws from that
      // nested bind with the nested id, not from the check here.
      View buttonPriority = ViewBindings.findChildViewById(rootView, id);
      if (buttonPriority == null) {
        break missingId;
      }
      // The include's root must match the root type LayoutButtonPriorityBinding expects, or its
      // bind fails with ClassCastException.
      LayoutButtonPriorityBinding binding_buttonPriority = LayoutButtonPriorityBinding.bind(buttonPriority);

      id = R.id.button_order_history;
      View buttonOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderHistory == null) {
        break missingId;
      }
      // Same two-step pattern as the priority include: find the include's root, then bind its
      // inner views.
      LayoutButtonOrderHistoryBinding binding_buttonOrderHistory = LayoutButtonOrderHistoryBinding.bind(buttonOrderHistory);

      id = R.id.button_layers;
      ImageView buttonLayers = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayers == null) {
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

      id = R.id.layout_button_draw_route;
      View layoutButtonDrawRoute = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonDrawRoute == null) {
        break missingId;
      }
      // The third include is bound last. A failure inside it surfaces only after all the earlier
      // lookups have passed.
      LayoutButtonDrawRouteBinding binding_layoutButtonDrawRoute = LayoutButtonDrawRouteBinding.bind(layoutButtonDrawRoute);

      // This is reached only with every view and nested binding in hand. The root must be a
      // FrameLayout for the cast.
      return new FragmentTmNavigatorBinding((FrameLayout) rootView, mapViewWrapper, buttonBack, buttonAlarm, binding_buttonPriority, binding_buttonOrderHistory, buttonLayers, buttonZoomIn, buttonZoomOut, buttonLocation, binding_layoutButtonDrawRoute);
    }
    // Turns the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
