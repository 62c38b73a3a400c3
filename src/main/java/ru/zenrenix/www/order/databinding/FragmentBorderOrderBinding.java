/*
 * Holds the border button of fragment_border_order under its LinearLayout root. inflate inflates
 * the layout, attaches it to the parent if asked, and binds it. bind finds the button by id or
 * throws a NullPointerException that names the missing resource.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * Binding for fragment_border_order with a LinearLayout root.
 */
public final class FragmentBorderOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBorder;

  private FragmentBorderOrderBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBorder) {
    this.rootView = rootView;
    this.buttonBorder = buttonBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBorderOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBorderOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the addView below attaches the view;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_border_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBorderOrderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, leaving id set to the missing view's id.
    missingId: {
      id = R.id.button_border;
      Button buttonBorder = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorder == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails.
      return new FragmentBorderOrderBinding((LinearLayout) rootView, buttonBorder);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
