/*
 * Binds the priority button layout, which holds a single text field for the priority value under a
 * LinearLayout root. inflate builds it from layout_button_priority and passes the root to bind.
 * bind throws a NullPointerException naming text_priority_value when that field is absent. The
 * navigator screen's binding calls bind on its included copy of this layout.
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
 * Holds the driver priority button of the navigator.
 */
public final class LayoutButtonPriorityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textPriorityValue;

  private LayoutButtonPriorityBinding(@NonNull LinearLayout rootView, @NonNull TextView textPriorityValue) {
    this.rootView = rootView;
    this.textPriorityValue = textPriorityValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonPriorityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and returns the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonPriorityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns this layout's root rather than the parent. The parent only
    // contributes layout params unless attachToParent asks for it to be added.
    View root = inflater.inflate(R.layout.layout_button_priority, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutButtonPriorityBinding bind(@NonNull View rootView) {
    // The first missing view ends the lookups, and its id is what gets reported below.
    int id;
    missingId: {
      id = R.id.text_priority_value;
      TextView textPriorityValue = ViewBindings.findChildViewById(rootView, id);
      if (textPriorityValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, including when it comes from an include in another
      // layout, or the cast throws ClassCastException.
      return new LayoutButtonPriorityBinding((LinearLayout) rootView, textPriorityValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
