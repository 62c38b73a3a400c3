/*
 * Wraps the fragment_auth_settings view tree: a connect button, address and port fields with their
 * TextInputLayout wrappers, a progress bar and an error text. inflate builds the tree and passes
 * its root to bind, which resolves the seven children by id and throws naming the first one
 * missing. Only after all are found is the root cast to LinearLayout and the binding built.
 */
package ru.zenrenix.www.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ru.zenrenix.www.authorization.R;

/**
 * Binding for fragment_auth_settings with a LinearLayout root.
 */
public final class FragmentAuthSettingsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so a root of another type makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final TextInputEditText editAddress;

  /**
   * Separate from layoutPort, because each field and its wrapper are resolved by their own ids.
   */
  @NonNull
  public final TextInputEditText editPort;

  @NonNull
  public final TextInputLayout layoutAddress;

  @NonNull
  public final TextInputLayout layoutPort;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textError;

  /**
   * The constructor performs no checks and relies on bind to pass only non-null views.
   */
  private FragmentAuthSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonConnect, @NonNull TextInputEditText editAddress, @NonNull TextInputEditText editPort, @NonNull TextInputLayout layoutAddress, @NonNull TextInputLayout layoutPort, @NonNull ProgressBar progressBar, @NonNull TextView textError) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.editAddress = editAddress;
    this.editPort = editPort;
    this.layoutAddress = layoutAddress;
    this.layoutPort = layoutPort;
    this.progressBar = progressBar;
    this.textError = textError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container, so nothing is attached and the layout params on
    // the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auth_settings, parent, false);
    // The parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps straight to the error path with id still holding the missing view's
    // id. For example, if edit_port is absent, button_connect and edit_address pass and the
    // message names edit_port.
    missingId: {
      id = R.id.button_connect;
      Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.edit_address;
      TextInputEditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.edit_port;
      TextInputEditText editPort = ViewBindings.findChildViewById(rootView, id);
      if (editPort == null) {
        break missingId;
      }

      id = R.id.layout_address;
      TextInputLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_port;
      TextInputLayout layoutPort = ViewBindings.findChildViewById(rootView, id);
      if (layoutPort == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      return new FragmentAuthSettingsBinding((LinearLayout) rootView, buttonConnect, editAddress, editPort, layoutAddress, layoutPort, progressBar, textError);
    }
    // The resource name is resolved only on failure, so a successful bind does no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
