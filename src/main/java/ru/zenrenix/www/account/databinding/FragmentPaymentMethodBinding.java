/*
 * Holds typed references to the views of the fragment_payment_method layout, so a fragment can
 * reach them without repeated lookups. A binding comes from inflate, which builds the view tree
 * and passes its root to bind, or from bind alone on a tree that already exists. bind finds each
 * required child by id in a fixed order. It either returns an instance with every field set or
 * throws, so no instance is built with a missing view.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.material.appbar.MaterialToolbar;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.account.R;

/**
 * Binding for fragment_payment_method: the virtual account's phone, its payment switch and buttons.
 */
public final class FragmentPaymentMethodBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText editTextPhone;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final SwitchCompat switchPaymentToAccount;

  @NonNull
  public final Button buttonRemove;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private FragmentPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull EditText editTextPhone, @NonNull Button buttonAdd, @NonNull SwitchCompat switchPaymentToAccount, @NonNull Button buttonRemove, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.editTextPhone = editTextPhone;
    this.buttonAdd = buttonAdd;
    this.switchPaymentToAccount = switchPaymentToAccount;
    this.buttonRemove = buttonRemove;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false even when attaching, so parent supplies the layout
    // params while the returned root stays the inflated layout rather than parent; the view is
    // attached by hand below.
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // naming the first view not found; if edit_text_phone is absent, id holds R.id.edit_text_phone
    // and the later views are never searched for.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.edit_text_phone;
      EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.button_add;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.switch_payment_to_account;
      SwitchCompat switchPaymentToAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchPaymentToAccount == null) {
        break missingId;
      }

      id = R.id.button_remove;
      Button buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root of the given tree is not a LinearLayout.
      return new FragmentPaymentMethodBinding((LinearLayout) rootView, progressBar, editTextPhone, buttonAdd, switchPaymentToAccount, buttonRemove, toolbar);
    }
    // Converts the numeric id into its readable resource name, so the exception message names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
