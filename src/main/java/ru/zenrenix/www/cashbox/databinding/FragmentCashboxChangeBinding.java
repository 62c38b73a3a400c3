/*
 * Holds typed references to the views of the fragment_cashbox_change layout so a fragment can
 * reach them without repeated lookups. inflate builds the view tree and delegates to bind. bind
 * finds each required child by id in a fixed order and wraps two sub-views in
 * CashboxBalanceItemBinding. It then either builds the binding or throws, naming the first id it
 * could not find. Every field is final and set once in the private constructor, so the binding
 * reflects the view tree as it was at bind time.
 */
package ru.zenrenix.www.cashbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.cashbox.R;

public final class FragmentCashboxChangeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextInputEditText editTextAnotherSum;

  @NonNull
  public final TextInputEditText editTextSum;

  @NonNull
  public final TextInputEditText editTextTerminalSum;

  @NonNull
  public final FrameLayout frameBalance;

  @NonNull
  public final FrameLayout frameShimmerBalance;

  @NonNull
  public final ImageView imageCashboxAnother;

  @NonNull
  public final ImageView imageCashboxCash;

  @NonNull
  public final ImageView imageCashboxTerminal;

  @NonNull
  public final ImageView imageInvalidStatus;

  @NonNull
  public final TextInputLayout inputLayoutAnotherSum;

  @NonNull
  public final TextInputLayout inputLayoutSum;

  @NonNull
  public final TextInputLayout inputLayoutTerminalSum;

  /**
   * Nested binding over the view found at layout_balance; it is a separate object from
   * shimmerBalanceLayout even though both use the CashboxBalanceItemBinding class, so setting
   * values on one leaves the other unchanged.
   */
  @NonNull
  public final CashboxBalanceItemBinding layoutBalance;

  @NonNull
  public final ConstraintLayout layoutCashboxStatus;

  @NonNull
  public final ProgressBar progressOperation;

  /**
   * Second CashboxBalanceItemBinding, built from the view at shimmer_balance_layout; see
   * layoutBalance for why the two stay independent.
   */
  @NonNull
  public final CashboxBalanceItemBinding shimmerBalanceLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameBalanceLayout;

  @NonNull
  public final TextView textCashboxStatus;

  @NonNull
  public final TextView textGetAll;

  @NonNull
  public final TextView textOrderChange;

  @NonNull
  public final TextView textOrderChangeError;

  @NonNull
  public final TextView textOrderSum;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that bind is the only way in; bind calls it only after every lookup has succeeded,
   * which is what makes each NonNull field hold a real view.
   */
  private FragmentCashboxChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOk, @NonNull TextInputEditText editTextAnotherSum,
      @NonNull TextInputEditText editTextSum, @NonNull TextInputEditText editTextTerminalSum,
      @NonNull FrameLayout frameBalance, @NonNull FrameLayout frameShimmerBalance,
      @NonNull ImageView imageCashboxAnother, @NonNull ImageView imageCashboxCash,
      @NonNull ImageView imageCashboxTerminal, @NonNull ImageView imageInvalidStatus,
      @NonNull TextInputLayout inputLayoutAnotherSum, @NonNull TextInputLayout inputLayoutSum,
      @NonNull TextInputLayout inputLayoutTerminalSum,
      @NonNull CashboxBalanceItemBinding layoutBalance,
      @NonNull ConstraintLayout layoutCashboxStatus, @NonNull ProgressBar progressOperation,
      @NonNull CashboxBalanceItemBinding shimmerBalanceLayout,
      @NonNull ShimmerFrameLayout shimmerFrameBalanceLayout, @NonNull TextView textCashboxStatus,
      @NonNull TextView textGetAll, @NonNull TextView textOrderChange,
      @NonNull TextView textOrderChangeError, @NonNull TextView textOrderSum,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.editTextAnotherSum = editTextAnotherSum;
    this.editTextSum = editTextSum;
    this.editTextTerminalSum = editTextTerminalSum;
    this.frameBalance = frameBalance;
    this.frameShimmerBalance = frameShimmerBalance;
    this.imageCashboxAnother = imageCashboxAnother;
    this.imageCashboxCash = imageCashboxCash;
    this.imageCashboxTerminal = imageCashboxTerminal;
    this.imageInvalidStatus = imageInvalidStatus;
    this.inputLayoutAnotherSum = inputLayoutAnotherSum;
    this.inputLayoutSum = inputLayoutSum;
    this.inputLayoutTerminalSum = inputLayoutTerminalSum;
    this.layoutBalance = layoutBalance;
    this.layoutCashboxStatus = layoutCashboxStatus;
    this.progressOperation = progressOperation;
    this.shimmerBalanceLayout = shimmerBalanceLayout;
    this.shimmerFrameBalanceLayout = shimmerFrameBalanceLayout;
    this.textCashboxStatus = textCashboxStatus;
    this.textGetAll = textGetAll;
    this.textOrderChange = textOrderChange;
    this.textOrderChangeError = textOrderChangeError;
    this.textOrderSum = textOrderSum;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters on the layout's root element have no parent to
   * be resolved against, and the view is not attached anywhere.
   */
  @NonNull
  public static FragmentCashboxChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashboxChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, because inflating with
    // true would return the parent instead of the layout root and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_cashbox_change, parent, false);
    // When attachToParent is true the parent must be non-null; with the single-argument inflate
    // this branch is never taken.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing id still throws even though the view has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCashboxChangeBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // not found and the error below can name it.
    int id;
    // Any break leaves this labeled block, skipping the return and falling through to the throw;
    // only a run in which all twenty-four lookups succeed reaches the constructor.
    missingId: {
      // Lookups run in this fixed order, so if both button_ok and toolbar were absent the
      // exception would name button_ok, the first one checked.
      id = R.id.button_ok;
      // findChildViewById returns the view cast to the variable's type, so a view with this id but
      // another class fails here with ClassCastException rather than with the missing-id error.
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.edit_text_another_sum;
      TextInputEditText editTextAnotherSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextAnotherSum == null) {
        break missingId;
      }

      id = R.id.edit_text_sum;
      TextInputEditText editTextSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextSum == null) {
        break missingId;
      }

      id = R.id.edit_text_terminal_sum;
      TextInputEditText editTextTerminalSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextTerminalSum == null) {
        break missingId;
      }

      id = R.id.frame_balance;
      FrameLayout frameBalance = ViewBindings.findChildViewById(rootView, id);
      if (frameBalance == null) {
        break missingId;
      }

      id = R.id.frame_shimmer_balance;
      FrameLayout frameShimmerBalance = ViewBindings.findChildViewById(rootView, id);
      if (frameShimmerBalance == null) {
        break missingId;
      }

      id = R.id.image_cashbox_another;
      ImageView imageCashboxAnother = ViewBindings.findChildViewById(rootView, id);
      if (imageCashboxAnother == null) {
        break missingId;
      }

      id = R.id.image_cashbox_cash;
      ImageView imageCashboxCash = ViewBindings.findChildViewById(rootView, id);
      if (imageCashboxCash == null) {
        break missingId;
      }

      id = R.id.image_cashbox_terminal;
      ImageView imageCashboxTerminal = ViewBindings.findChildViewById(rootView, id);
      if (imageCashboxTerminal == null) {
        break missingId;
      }

      id = R.id.image_invalid_status;
      ImageView imageInvalidStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageInvalidStatus == null) {
        break missingId;
      }

      id = R.id.input_layout_another_sum;
      TextInputLayout inputLayoutAnotherSum = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutAnotherSum == null) {
        break missingId;
      }

      id = R.id.input_layout_sum;
      TextInputLayout inputLayoutSum = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSum == null) {
        break missingId;
      }

      id = R.id.input_layout_terminal_sum;
      TextInputLayout inputLayoutTerminalSum = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTerminalSum == null) {
        break missingId;
      }

      id = R.id.layout_balance;
      // Found as a plain View rather than a specific widget, because only the nested binding built
      // just after the null check uses its children.
      View layoutBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalance == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before the remaining lookups
      // continue.
      CashboxBalanceItemBinding binding_layoutBalance = CashboxBalanceItemBinding.bind(layoutBalance);

      id = R.id.layout_cashbox_status;
      ConstraintLayout layoutCashboxStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashboxStatus == null) {
        break missingId;
      }

      id = R.id.progress_operation;
      ProgressBar progressOperation = ViewBindings.findChildViewById(rootView, id);
      if (progressOperation == null) {
        break missingId;
      }

      id = R.id.shimmer_balance_layout;
      View shimmerBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBalanceLayout == null) {
        break missingId;
      }
      // Same pattern for the second balance item; the shimmer_balance_layout id differs from
      // layout_balance, so the two nested bindings wrap different views.
      CashboxBalanceItemBinding binding_shimmerBalanceLayout = CashboxBalanceItemBinding.bind(shimmerBalanceLayout);

      id = R.id.shimmer_frame_balance_layout;
      ShimmerFrameLayout shimmerFrameBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameBalanceLayout == null) {
        break missingId;
      }

      id = R.id.text_cashbox_status;
      TextView textCashboxStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCashboxStatus == null) {
        break missingId;
      }

      id = R.id.text_get_all;
      TextView textGetAll = ViewBindings.findChildViewById(rootView, id);
      if (textGetAll == null) {
        break missingId;
      }

      id = R.id.text_order_change;
      TextView textOrderChange = ViewBindings.findChildViewById(rootView, id);
      if (textOrderChange == null) {
        break missingId;
      }

      id = R.id.text_order_change_error;
      TextView textOrderChangeError = ViewBindings.findChildViewById(rootView, id);
      if (textOrderChangeError == null) {
        break missingId;
      }

      id = R.id.text_order_sum;
      TextView textOrderSum = ViewBindings.findChildViewById(rootView, id);
      if (textOrderSum == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here even after every child was found.
      return new FragmentCashboxChangeBinding((ConstraintLayout) rootView, buttonOk,
          editTextAnotherSum, editTextSum, editTextTerminalSum, frameBalance, frameShimmerBalance,
          imageCashboxAnother, imageCashboxCash, imageCashboxTerminal, imageInvalidStatus,
          inputLayoutAnotherSum, inputLayoutSum, inputLayoutTerminalSum, binding_layoutBalance,
          layoutCashboxStatus, progressOperation, binding_shimmerBalanceLayout,
          shimmerFrameBalanceLayout, textCashboxStatus, textGetAll, textOrderChange,
          textOrderChangeError, textOrderSum, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name in the package:type/entry
    // form, so the message shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
