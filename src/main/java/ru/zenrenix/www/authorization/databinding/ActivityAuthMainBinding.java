/*
 * Inflates or wraps the activity_auth_main view tree and exposes its four child views as typed
 * fields. Both inflate overloads end in bind, which finds each child by id and throws with the
 * missing id's resource name if one is absent. The phone button is itself wrapped by
 * ViewAuthButtonPhoneBinding, so the view under button_phone must be a Button.
 */
package ru.zenrenix.www.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.authorization.R;

/**
 * Binding for activity_auth_main with a FrameLayout root.
 */
public final class ActivityAuthMainBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. It is typed as FrameLayout because bind casts the
   * passed root to it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding rather than a view, and its root is the view found under
   * button_phone.
   */
  @NonNull
  public final ViewAuthButtonPhoneBinding buttonPhone;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityAuthMainBinding(@NonNull FrameLayout rootView, @NonNull ViewAuthButtonPhoneBinding buttonPhone, @NonNull ImageButton buttonSettings, @NonNull FrameLayout fragmentContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonPhone = buttonPhone;
    this.buttonSettings = buttonSettings;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent.
    // Attaching is done by hand below, so bind always receives that root.
    View root = inflater.inflate(R.layout.activity_auth_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthMainBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break this variable names the first missing
    // view in the order written.
    missingId: {
      id = R.id.button_phone;
      View buttonPhone = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhone == null) {
        break missingId;
      }
      ViewAuthButtonPhoneBinding binding_buttonPhone = ViewAuthButtonPhoneBinding.bind(buttonPhone);

      id = R.id.button_settings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityAuthMainBinding((FrameLayout) rootView, binding_buttonPhone, buttonSettings, fragmentContainer, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
