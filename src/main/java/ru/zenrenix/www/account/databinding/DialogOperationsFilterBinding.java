/*
 * Looks up the filter dialog's apply button and five radio buttons once and keeps them in final
 * fields. The one-argument inflate passes a null parent and no attach. The three-argument one
 * inflates dialog_operations_filter detached, adds it to parent only when asked, then calls bind.
 * bind checks each id in declaration order and throws at the first view it cannot find, naming
 * that id.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.account.R;

/**
 * Binding for dialog_operations_filter: the operation type and sort choices.
 */
public final class DialogOperationsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final RadioButton radioAsc;

  @NonNull
  public final RadioButton radioDesc;

  @NonNull
  public final RadioButton radioReplenish;

  @NonNull
  public final RadioButton radioReplenishAndWithdrawal;

  @NonNull
  public final RadioButton radioWithdrawal;

  private DialogOperationsFilterBinding(@NonNull LinearLayout rootView, @NonNull Button buttonApply, @NonNull RadioButton radioAsc, @NonNull RadioButton radioDesc, @NonNull RadioButton radioReplenish, @NonNull RadioButton radioReplenishAndWithdrawal, @NonNull RadioButton radioWithdrawal) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.radioAsc = radioAsc;
    this.radioDesc = radioDesc;
    this.radioReplenish = radioReplenish;
    this.radioReplenishAndWithdrawal = radioReplenishAndWithdrawal;
    this.radioWithdrawal = radioWithdrawal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOperationsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOperationsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the root itself rather than the parent, which bind needs;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_operations_filter, parent, false);
    if (attachToParent) {
      // parent is needed only here: attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOperationsFilterBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it is the one that was missing.
    int id;
    // A failed lookup breaks out of this labelled block to the throw; the return runs only when
    // all six views exist.
    missingId: {
      id = R.id.button_apply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.radio_asc;
      RadioButton radioAsc = ViewBindings.findChildViewById(rootView, id);
      if (radioAsc == null) {
        break missingId;
      }

      id = R.id.radio_desc;
      RadioButton radioDesc = ViewBindings.findChildViewById(rootView, id);
      if (radioDesc == null) {
        break missingId;
      }

      id = R.id.radio_replenish;
      RadioButton radioReplenish = ViewBindings.findChildViewById(rootView, id);
      if (radioReplenish == null) {
        break missingId;
      }

      id = R.id.radio_replenish_and_withdrawal;
      RadioButton radioReplenishAndWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (radioReplenishAndWithdrawal == null) {
        break missingId;
      }

      id = R.id.radio_withdrawal;
      RadioButton radioWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (radioWithdrawal == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a LinearLayout.
      return new DialogOperationsFilterBinding((LinearLayout) rootView, buttonApply, radioAsc, radioDesc, radioReplenish, radioReplenishAndWithdrawal, radioWithdrawal);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
