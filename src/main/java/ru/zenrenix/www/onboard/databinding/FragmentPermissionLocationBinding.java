/*
 * Holds typed references to the fragment_permission_location layout: the LinearLayout root, the
 * switch-on button and the next button. bind finds both buttons by id and builds the binding only
 * if both exist; inflate just creates the tree and delegates to bind.
 */
package ru.zenrenix.www.onboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.onboard.R;

/**
 * Binding for fragment_permission_location with a LinearLayout root.
 */
public final class FragmentPermissionLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSwitchOn;

  @NonNull
  public final Button buttonNext;

  private FragmentPermissionLocationBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSwitchOn, @NonNull Button buttonNext) {
    this.rootView = rootView;
    this.buttonSwitchOn = buttonSwitchOn;
    this.buttonNext = buttonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that bind receives the layout root. It is added to
    // parent only afterwards, when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_permission_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionLocationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_switch_on then button_next, and id tracks the current one, so if both are
    // missing the exception names button_switch_on.
    missingId: {
      id = R.id.button_switch_on;
      Button buttonSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwitchOn == null) {
        break missingId;
      }

      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with ClassCastException.
      return new FragmentPermissionLocationBinding((LinearLayout) rootView, buttonSwitchOn, buttonNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
