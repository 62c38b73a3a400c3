/*
 * Wraps the fragment_auth view tree, giving typed access to the entry button, the car id, login
 * and password fields with their TextInputLayout wrappers, two progress bars and three text views.
 * Callers get an instance only through inflate or bind. inflate creates the tree and hands its
 * root to bind, which looks up all twelve children and then builds the binding in one constructor
 * call. The fields are final, so a binding always refers to the views it was bound with.
 */
package ru.zenrenix.www.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ru.zenrenix.www.authorization.R;

/**
 * Binding for fragment_auth with a ScrollView root.
 */
public final class FragmentAuthBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ScrollView, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonEnter;

  /**
   * Found by its own id under the root rather than through layoutCarId, because the lookup
   * searches the whole tree below the root.
   */
  @NonNull
  public final TextInputEditText editCarId;

  @NonNull
  public final TextInputEditText editLogin;

  @NonNull
  public final TextInputEditText editPassword;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextInputLayout layoutCarId;

  @NonNull
  public final TextInputLayout layoutLogin;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Kept apart from progressBar by its id, progress_bar_load, and both bars must exist for bind to
   * succeed.
   */
  @NonNull
  public final ProgressBar progressBarLoad;

  @NonNull
  public final TextView textAgreement;

  @NonNull
  public final TextView textHint;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded.
   */
  private FragmentAuthBinding(@NonNull ScrollView rootView, @NonNull Button buttonEnter, @NonNull TextInputEditText editCarId, @NonNull TextInputEditText editLogin, @NonNull TextInputEditText editPassword, @NonNull TextView forgotPassword, @NonNull TextInputLayout layoutCarId, @NonNull TextInputLayout layoutLogin, @NonNull TextInputLayout layoutPassword, @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarLoad, @NonNull TextView textAgreement, @NonNull TextView textHint) {
    this.rootView = rootView;
    this.buttonEnter = buttonEnter;
    this.editCarId = editCarId;
    this.editLogin = editLogin;
    this.editPassword = editPassword;
    this.forgotPassword = forgotPassword;
    this.layoutCarId = layoutCarId;
    this.layoutLogin = layoutLogin;
    this.layoutPassword = layoutPassword;
    this.progressBar = progressBar;
    this.progressBarLoad = progressBarLoad;
    this.textAgreement = textAgreement;
    this.textHint = textHint;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params declared on the layout's root are not applied, because
    // inflate has no container to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the call
    // returns the inflated root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the written order and set id first. If both edit_login and text_hint were
    // absent, the exception would name edit_login, the earlier one.
    missingId: {
      id = R.id.button_enter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.edit_car_id;
      TextInputEditText editCarId = ViewBindings.findChildViewById(rootView, id);
      if (editCarId == null) {
        break missingId;
      }

      id = R.id.edit_login;
      TextInputEditText editLogin = ViewBindings.findChildViewById(rootView, id);
      if (editLogin == null) {
        break missingId;
      }

      id = R.id.edit_password;
      TextInputEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.layout_car_id;
      TextInputLayout layoutCarId = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarId == null) {
        break missingId;
      }

      id = R.id.layout_login;
      TextInputLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_password;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_load;
      ProgressBar progressBarLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoad == null) {
        break missingId;
      }

      id = R.id.text_agreement;
      TextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.text_hint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      // All twelve children have been found by this point, and the root is cast only after the
      // child checks.
      return new FragmentAuthBinding((ScrollView) rootView, buttonEnter, editCarId, editLogin, editPassword, forgotPassword, layoutCarId, layoutLogin, layoutPassword, progressBar, progressBarLoad, textAgreement, textHint);
    }
    // getResourceName turns the stored numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
