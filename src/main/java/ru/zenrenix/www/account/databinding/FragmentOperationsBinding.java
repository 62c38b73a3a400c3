/*
 * Keeps the views of fragment_operations: two nested chip bindings, the progress bar, the
 * operations list, an optional second list and the toolbar spinner. bind wraps the roots found at
 * operation_chips and operation_chips_scrolled in their own bindings, so their inner views are
 * reached through those fields. Every lookup except recycler_view_accounts throws at the first
 * missing id; that one is read without a check and may leave its field null. inflate inflates the
 * layout detached, attaches it on request and calls bind.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.account.R;
import ru.zenrenix.www.core.presentation.view.ToolbarSpinnerView;

/**
 * Binding for fragment_operations. recyclerViewAccounts (the account pager) is absent from tablet layouts.
 */
public final class FragmentOperationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemOperationChipsBinding operationChips;

  @NonNull
  public final ItemOperationChipsScrolledBinding operationChipsScrolled;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The only nullable field: callers must check it before use.
   */
  @Nullable
  public final RecyclerView recyclerViewAccounts;

  @NonNull
  public final ToolbarSpinnerView toolbarSpinner;

  private FragmentOperationsBinding(@NonNull LinearLayout rootView, @NonNull ItemOperationChipsBinding operationChips, @NonNull ItemOperationChipsScrolledBinding operationChipsScrolled, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @Nullable RecyclerView recyclerViewAccounts, @NonNull ToolbarSpinnerView toolbarSpinner) {
    this.rootView = rootView;
    this.operationChips = operationChips;
    this.operationChipsScrolled = operationChipsScrolled;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.recyclerViewAccounts = recyclerViewAccounts;
    this.toolbarSpinner = toolbarSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOperationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOperationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the root that bind wraps.
    View root = inflater.inflate(R.layout.fragment_operations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOperationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.operation_chips;
      View operationChipsView = ViewBindings.findChildViewById(rootView, id);
      if (operationChipsView == null) {
        break missingId;
      }
      // Bound only after the null check, so the chips row's root is known to exist.
      ItemOperationChipsBinding operationChips = ItemOperationChipsBinding.bind(operationChipsView);

      id = R.id.operation_chips_scrolled;
      View operationChipsScrolledView = ViewBindings.findChildViewById(rootView, id);
      if (operationChipsScrolledView == null) {
        break missingId;
      }
      // A second chips binding over its own included root.
      ItemOperationChipsScrolledBinding operationChipsScrolled = ItemOperationChipsScrolledBinding.bind(operationChipsScrolledView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_accounts;
      // No null check: a layout without this view gets a null field instead of an exception.
      RecyclerView recyclerViewAccounts = ViewBindings.findChildViewById(rootView, id);

      // id moves on before the next check, so a later failure never names recycler_view_accounts.
      id = R.id.toolbar_spinner;
      ToolbarSpinnerView toolbarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpinner == null) {
        break missingId;
      }

      // Reached when every required view exists, whether or not recyclerViewAccounts was found;
      // the root must be a LinearLayout.
      return new FragmentOperationsBinding((LinearLayout) rootView, operationChips, operationChipsScrolled, progressBar, recyclerView, recyclerViewAccounts, toolbarSpinner);
    }
    // id here is the required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
