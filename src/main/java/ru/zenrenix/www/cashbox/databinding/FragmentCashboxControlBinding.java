/*
 * Gives typed access to the views of the fragment_cashbox_control layout: the balance item, a sum
 * field, the replenish and withdraw buttons, a progress bar, texts and a toolbar. inflate builds
 * the tree and passes it to bind. bind finds every required view below the root, binds the
 * included balance item through CashboxBalanceItemBinding, and only then constructs the binding.
 * No field is null afterwards, because the first view not found ends binding with a
 * NullPointerException naming its resource.
 */
package ru.zenrenix.www.cashbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.cashbox.R;

public final class FragmentCashboxControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierButtons;

  @NonNull
  public final Button buttonReplenish;

  @NonNull
  public final Button buttonWithdraw;

  @NonNull
  public final TextInputEditText editTextSum;

  @NonNull
  public final FrameLayout frameBalance;

  @NonNull
  public final TextInputLayout inputLayoutSum;

  /**
   * The included balance item, bound as a binding of its own, so its sum text and navigation image
   * are reached through it.
   */
  @NonNull
  public final CashboxBalanceItemBinding layoutBalance;

  @NonNull
  public final ProgressBar progressOperation;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameBalanceLayout;

  @NonNull
  public final TextView textGetAll;

  @NonNull
  public final TextView textOrderChangeError;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private FragmentCashboxControlBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierButtons, @NonNull Button buttonReplenish, @NonNull Button buttonWithdraw, @NonNull TextInputEditText editTextSum, @NonNull FrameLayout frameBalance, @NonNull TextInputLayout inputLayoutSum, @NonNull CashboxBalanceItemBinding layoutBalance, @NonNull ProgressBar progressOperation, @NonNull ShimmerFrameLayout shimmerFrameBalanceLayout, @NonNull TextView textGetAll, @NonNull TextView textOrderChangeError, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.barrierButtons = barrierButtons;
    this.buttonReplenish = buttonReplenish;
    this.buttonWithdraw = buttonWithdraw;
    this.editTextSum = editTextSum;
    this.frameBalance = frameBalance;
    this.inputLayoutSum = inputLayoutSum;
    this.layoutBalance = layoutBalance;
    this.progressOperation = progressOperation;
    this.shimmerFrameBalanceLayout = shimmerFrameBalanceLayout;
    this.textGetAll = textGetAll;
    this.textOrderChangeError = textOrderChangeError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static FragmentCashboxControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashboxControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, while
    // the parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_cashbox_control, parent, false);
    // Passing attachToParent true with a null parent fails at addView, so callers must give a
    // parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashboxControlBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gathers the lookups. A break skips construction and falls to the error
    // below, with id still holding the id just looked for. For example, if button_withdraw is
    // absent, the message names it even when later views are missing too, since the lookups stop
    // at the first gap.
    missingId: {
      id = R.id.barrier_buttons;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing matches.
      Barrier barrierButtons = ViewBindings.findChildViewById(rootView, id);
      if (barrierButtons == null) {
        break missingId;
      }

      id = R.id.button_replenish;
      Button buttonReplenish = ViewBindings.findChildViewById(rootView, id);
      if (buttonReplenish == null) {
        break missingId;
      }

      id = R.id.button_withdraw;
      Button buttonWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (buttonWithdraw == null) {
        break missingId;
      }

      id = R.id.edit_text_sum;
      TextInputEditText editTextSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextSum == null) {
        break missingId;
      }

      id = R.id.frame_balance;
      FrameLayout frameBalance = ViewBindings.findChildViewById(rootView, id);
      if (frameBalance == null) {
        break missingId;
      }

      id = R.id.input_layout_sum;
      TextInputLayout inputLayoutSum = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSum == null) {
        break missingId;
      }

      id = R.id.layout_balance;
      // Looked up as a plain View because it is the root of the included item, whose own children
      // the nested bind checks.
      View layoutBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalance == null) {
        break missingId;
      }
      // A child missing inside the included item throws from CashboxBalanceItemBinding.bind with
      // that inner id, before the remaining views here are checked.
      CashboxBalanceItemBinding binding_layoutBalance = CashboxBalanceItemBinding.bind(layoutBalance);

      id = R.id.progress_operation;
      ProgressBar progressOperation = ViewBindings.findChildViewById(rootView, id);
      if (progressOperation == null) {
        break missingId;
      }

      id = R.id.shimmer_frame_balance_layout;
      ShimmerFrameLayout shimmerFrameBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameBalanceLayout == null) {
        break missingId;
      }

      id = R.id.text_get_all;
      TextView textGetAll = ViewBindings.findChildViewById(rootView, id);
      if (textGetAll == null) {
        break missingId;
      }

      id = R.id.text_order_change_error;
      TextView textOrderChangeError = ViewBindings.findChildViewById(rootView, id);
      if (textOrderChangeError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every view is found. The cast of rootView throws if the layout's root is
      // not a ConstraintLayout.
      return new FragmentCashboxControlBinding((ConstraintLayout) rootView, barrierButtons, buttonReplenish, buttonWithdraw, editTextSum, frameBalance, inputLayoutSum, binding_layoutBalance, progressOperation, shimmerFrameBalanceLayout, textGetAll, textOrderChangeError, toolbar);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
