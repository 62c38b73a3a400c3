/*
 * Binds the draw route button layout, which stacks a button and a progress bar in a FrameLayout.
 * inflate builds it from layout_button_draw_route, and bind finds both views and throws if either
 * is absent. The navigator screen's binding also calls bind directly on its included copy of this
 * layout, so the lookups here run in both cases.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.map.R;

/**
 * Holds the navigator button that draws the route, with its progress bar.
 */
public final class LayoutButtonDrawRouteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonDrawRoute;

  @NonNull
  public final ProgressBar buttonDrawRouteProgressBar;

  private LayoutButtonDrawRouteBinding(@NonNull FrameLayout rootView, @NonNull Button buttonDrawRoute, @NonNull ProgressBar buttonDrawRouteProgressBar) {
    this.rootView = rootView;
    this.buttonDrawRoute = buttonDrawRoute;
    this.buttonDrawRouteProgressBar = buttonDrawRouteProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonDrawRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and returns the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonDrawRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns this layout's root instead of the parent. The parent, when
    // given, only supplies layout params until it is attached by hand.
    View root = inflater.inflate(R.layout.layout_button_draw_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutButtonDrawRouteBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.button_draw_route;
      Button buttonDrawRoute = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawRoute == null) {
        break missingId;
      }

      id = R.id.button_draw_route_progress_bar;
      ProgressBar buttonDrawRouteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonDrawRouteProgressBar == null) {
        break missingId;
      }

      // This is reached when both views are present. The root must be a FrameLayout, which also
      // holds when the root comes from an include in another layout.
      return new LayoutButtonDrawRouteBinding((FrameLayout) rootView, buttonDrawRoute, buttonDrawRouteProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
