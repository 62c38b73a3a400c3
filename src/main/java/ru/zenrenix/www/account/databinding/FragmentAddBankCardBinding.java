/*
 * Keeps the eleven views of the card form: the toolbar, seven text fields, the agreement check
 * box, and the add and confirm buttons. Only the three-argument inflate exists here, so a caller
 * of inflate states a parent, or null, and whether to attach. It inflates fragment_add_bank_card
 * detached, attaches it on request and calls bind. bind checks the ids in the order the fields are
 * declared and throws at the first missing one, so when several are missing, the earliest in that
 * order is the one named.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import com.google.android.material.appbar.MaterialToolbar;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.account.R;

/**
 * Binding for fragment_add_bank_card: the card form, its agreement and the held sum's confirmation.
 */
public final class FragmentAddBankCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final EditText editTextPhone;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextCardNumber;

  @NonNull
  public final EditText editTextCardOwner;

  @NonNull
  public final EditText editTextCardExpiryDate;

  @NonNull
  public final EditText editTextCardCvv;

  @NonNull
  public final CheckBox checkBoxAgreement;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final EditText editTextHeldSum;

  @NonNull
  public final Button buttonConfirm;

  private FragmentAddBankCardBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull EditText editTextPhone, @NonNull EditText editTextEmail, @NonNull EditText editTextCardNumber, @NonNull EditText editTextCardOwner, @NonNull EditText editTextCardExpiryDate, @NonNull EditText editTextCardCvv, @NonNull CheckBox checkBoxAgreement, @NonNull Button buttonAdd, @NonNull EditText editTextHeldSum, @NonNull Button buttonConfirm) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.editTextPhone = editTextPhone;
    this.editTextEmail = editTextEmail;
    this.editTextCardNumber = editTextCardNumber;
    this.editTextCardOwner = editTextCardOwner;
    this.editTextCardExpiryDate = editTextCardExpiryDate;
    this.editTextCardCvv = editTextCardCvv;
    this.checkBoxAgreement = checkBoxAgreement;
    this.buttonAdd = buttonAdd;
    this.editTextHeldSum = editTextHeldSum;
    this.buttonConfirm = buttonConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here; callers with no parent pass null and false.
   */
  @NonNull
  public static FragmentAddBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes inflate return the root itself, the view bind expects.
    View root = inflater.inflate(R.layout.fragment_add_bank_card, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBankCardBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.edit_text_phone;
      EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_card_number;
      EditText editTextCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextCardNumber == null) {
        break missingId;
      }

      id = R.id.edit_text_card_owner;
      EditText editTextCardOwner = ViewBindings.findChildViewById(rootView, id);
      if (editTextCardOwner == null) {
        break missingId;
      }

      id = R.id.edit_text_card_expiry_date;
      EditText editTextCardExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextCardExpiryDate == null) {
        break missingId;
      }

      id = R.id.edit_text_card_cvv;
      EditText editTextCardCvv = ViewBindings.findChildViewById(rootView, id);
      if (editTextCardCvv == null) {
        break missingId;
      }

      id = R.id.check_box_agreement;
      CheckBox checkBoxAgreement = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAgreement == null) {
        break missingId;
      }

      id = R.id.button_add;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      // The held-sum field and confirm button sit in the same layout as the card form, so a layout
      // lacking either fails bind even if the form is complete.
      id = R.id.edit_text_held_sum;
      EditText editTextHeldSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextHeldSum == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the cast needs a LinearLayout root or throws
      // ClassCastException.
      return new FragmentAddBankCardBinding((LinearLayout) rootView, toolbar, editTextPhone, editTextEmail, editTextCardNumber, editTextCardOwner, editTextCardExpiryDate, editTextCardCvv, checkBoxAgreement, buttonAdd, editTextHeldSum, buttonConfirm);
    }
    // Turns the int id into its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
