/*
 * Wraps the fragment_auth_sms view tree: a confirm button, a code field with its TextInputLayout,
 * and four text views (code was sent, send again timeout, send code again, wrong number). inflate
 * makes the tree and hands its root to bind. bind collects all seven children by id before
 * building the instance and throws with the resource name of the first one missing.
 */
package ru.zenrenix.www.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ru.zenrenix.www.authorization.R;

/**
 * Binding for fragment_auth_sms with a LinearLayout root.
 */
public final class FragmentAuthSmsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  /**
   * The lookup searches the whole tree under the root, so this field resolves by its own id even
   * when it sits inside layoutCode.
   */
  @NonNull
  public final TextInputEditText editCode;

  @NonNull
  public final TextInputLayout layoutCode;

  @NonNull
  public final TextView textCodeWasSent;

  @NonNull
  public final TextView textSendAgainTimeout;

  @NonNull
  public final TextView textSendCodeAgain;

  @NonNull
  public final TextView textWrongNumber;

  /**
   * Each argument is stored as is, and the constructor is reached only from bind.
   */
  private FragmentAuthSmsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonConfirm, @NonNull TextInputEditText editCode, @NonNull TextInputLayout layoutCode, @NonNull TextView textCodeWasSent, @NonNull TextView textSendAgainTimeout, @NonNull TextView textSendCodeAgain, @NonNull TextView textWrongNumber) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editCode = editCode;
    this.layoutCode = layoutCode;
    this.textCodeWasSent = textCodeWasSent;
    this.textSendAgainTimeout = textSendAgainTimeout;
    this.textSendCodeAgain = textSendCodeAgain;
    this.textWrongNumber = textWrongNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout's own root, which is what bind
    // expects rather than the parent.
    View root = inflater.inflate(R.layout.fragment_auth_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthSmsBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in this order: button_confirm, edit_code, layout_code, then the four text
    // views. If layout_code and text_wrong_number were both absent, the message would name
    // layout_code.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.edit_code;
      TextInputEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.layout_code;
      TextInputLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.text_code_was_sent;
      TextView textCodeWasSent = ViewBindings.findChildViewById(rootView, id);
      if (textCodeWasSent == null) {
        break missingId;
      }

      id = R.id.text_send_again_timeout;
      TextView textSendAgainTimeout = ViewBindings.findChildViewById(rootView, id);
      if (textSendAgainTimeout == null) {
        break missingId;
      }

      id = R.id.text_send_code_again;
      TextView textSendCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (textSendCodeAgain == null) {
        break missingId;
      }

      id = R.id.text_wrong_number;
      TextView textWrongNumber = ViewBindings.findChildViewById(rootView, id);
      if (textWrongNumber == null) {
        break missingId;
      }

      return new FragmentAuthSmsBinding((LinearLayout) rootView, buttonConfirm, editCode, layoutCode, textCodeWasSent, textSendAgainTimeout, textSendCodeAgain, textWrongNumber);
    }
    // Builds the message from the id held at the break, naming the view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
