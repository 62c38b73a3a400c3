/*
 * Holds typed references to the six views of the fragment_withdrawal layout. inflate builds the
 * tree without attaching it, adds it to parent only when asked, and passes the root to bind. bind
 * finds the button, sum field, list, both text views and the toolbar in that order. It returns a
 * complete binding or throws at the first absent view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.account.R;

/**
 * Binding for fragment_withdrawal: the account, the sum, the withdrawal cards and the button.
 */
public final class FragmentWithdrawalBinding implements ViewBinding {
  /**
   * Returned as is by getRoot; being private, it cannot be swapped after construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonWithdrawal;

  @NonNull
  public final EditText editTextSum;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textAccount;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentWithdrawalBinding(@NonNull LinearLayout rootView, @NonNull Button buttonWithdrawal, @NonNull EditText editTextSum, @NonNull RecyclerView recyclerView, @NonNull TextView textAccount, @NonNull TextView textDescription, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonWithdrawal = buttonWithdrawal;
    this.editTextSum = editTextSum;
    this.recyclerView = recyclerView;
    this.textAccount = textAccount;
    this.textDescription = textDescription;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards to the three-argument inflate with no parent and no attaching, so the caller decides
   * later where the root view goes.
   */
  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the value handed to bind; inflating with true would
    // return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_withdrawal, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so on a break id names the first missing view; with
    // text_description absent, the message names text_description even if toolbar is absent too.
    missingId: {
      id = R.id.button_withdrawal;
      Button buttonWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (buttonWithdrawal == null) {
        break missingId;
      }

      id = R.id.edit_text_sum;
      EditText editTextSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextSum == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_account;
      TextView textAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAccount == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentWithdrawalBinding((LinearLayout) rootView, buttonWithdrawal, editTextSum, recyclerView, textAccount, textDescription, toolbar);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
