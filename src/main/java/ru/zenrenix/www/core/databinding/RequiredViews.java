package ru.zenrenix.www.core.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

/**
 * The lookup of a view a binding requires, for bindings whose layouts share their views.
 */
public final class RequiredViews {
  private RequiredViews() {
  }

  /** The child of {@code rootView} with {@code id}; a missing one throws as the bindings do. */
  @NonNull
  public static <T extends View> T find(@NonNull View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
