/*
 * Wraps a view_auth_button_phone tree whose root is itself the button, so there are no children to
 * look up. bind only checks the given view and casts it. ActivityAuthMainBinding calls bind on the
 * view it finds under button_phone.
 */
package ru.zenrenix.www.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.zenrenix.www.authorization.R;

/**
 * Binding for view_auth_button_phone with a Button root.
 */
public final class ViewAuthButtonPhoneBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ViewAuthButtonPhoneBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthButtonPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthButtonPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_auth_button_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthButtonPhoneBinding bind(@NonNull View rootView) {
    // Checks for null at run time despite @NonNull, since Java callers can still pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a Button.
    return new ViewAuthButtonPhoneBinding((Button) rootView);
  }
}
