/*
 * Binds item_filter_button, a FrameLayout root wrapping one Button, and exposes them through
 * getRoot and buttonFilter.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_filter_button: one order/distribution filter button.
 */
public final class ItemFilterButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonFilter;

  /**
   * Private; reached only from bind once buttonFilter has been found.
   */
  private ItemFilterButtonBinding(@NonNull FrameLayout rootView, @NonNull Button buttonFilter) {
    this.rootView = rootView;
    this.buttonFilter = buttonFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it, while attachToRoot false
    // returns the new root. addView then attaches it when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_filter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterButtonBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_filter;
      // The found view is cast to Button at assignment, so a non-Button child with this id throws
      // ClassCastException.
      Button buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemFilterButtonBinding((FrameLayout) rootView, buttonFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
