/*
 * Keeps the views of the replenish layout: the replenish button, the sum field, the included
 * account row, two text views and the toolbar. The account row is not a plain view: bind finds its
 * root by layout_account and wraps it in an ItemAccountBinding, so the row's own views are reached
 * through layoutAccount. inflate inflates fragment_life_pay_replenish detached, attaches it on
 * request and calls bind. bind checks the ids in declaration order and throws at the first one
 * missing.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.account.R;

/**
 * Binding for fragment_life_pay_replenish: the account, the sum, the card reader links and the button.
 */
public final class FragmentLifePayReplenishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonReplenish;

  @NonNull
  public final EditText editTextSum;

  /**
   * A nested binding over the included row; ItemAccountBinding.bind looks up the row's own views.
   */
  @NonNull
  public final ItemAccountBinding layoutAccount;

  @NonNull
  public final TextView textCardReaderBluetooth;

  @NonNull
  public final TextView textCardReaderSettings;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentLifePayReplenishBinding(@NonNull LinearLayout rootView, @NonNull Button buttonReplenish, @NonNull EditText editTextSum, @NonNull ItemAccountBinding layoutAccount, @NonNull TextView textCardReaderBluetooth, @NonNull TextView textCardReaderSettings, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonReplenish = buttonReplenish;
    this.editTextSum = editTextSum;
    this.layoutAccount = layoutAccount;
    this.textCardReaderBluetooth = textCardReaderBluetooth;
    this.textCardReaderSettings = textCardReaderSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifePayReplenishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifePayReplenishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the root as the returned view for bind.
    View root = inflater.inflate(R.layout.fragment_life_pay_replenish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifePayReplenishBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id still holds the id whose lookup failed.
    missingId: {
      id = R.id.button_replenish;
      Button buttonReplenish = ViewBindings.findChildViewById(rootView, id);
      if (buttonReplenish == null) {
        break missingId;
      }

      id = R.id.edit_text_sum;
      EditText editTextSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextSum == null) {
        break missingId;
      }

      id = R.id.layout_account;
      View layoutAccountView = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountView == null) {
        break missingId;
      }
      // Runs right after the null check, so the row's root is known to exist before its inner
      // views are bound.
      ItemAccountBinding layoutAccount = ItemAccountBinding.bind(layoutAccountView);

      // The card reader texts come after the account row, so a layout missing both reports
      // layout_account first.
      id = R.id.text_card_reader_bluetooth;
      TextView textCardReaderBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (textCardReaderBluetooth == null) {
        break missingId;
      }

      id = R.id.text_card_reader_settings;
      TextView textCardReaderSettings = ViewBindings.findChildViewById(rootView, id);
      if (textCardReaderSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast needs a LinearLayout root.
      return new FragmentLifePayReplenishBinding((LinearLayout) rootView, buttonReplenish, editTextSum, layoutAccount, textCardReaderBluetooth, textCardReaderSettings, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Naming the resource tells which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
