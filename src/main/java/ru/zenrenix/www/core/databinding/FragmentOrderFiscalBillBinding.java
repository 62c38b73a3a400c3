/*
 * Binds the fragment_order_fiscal_bill layout, a LinearLayout root holding close and print
 * buttons, a fragment container and a progress bar, into typed fields. inflate creates the layout
 * detached, optionally attaches it, and delegates to bind. bind resolves the four children in
 * order and throws a NullPointerException naming the first missing ID.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

public final class FragmentOrderFiscalBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonPrint;

  /**
   * This is the host view for a nested fragment. Binding only resolves it; it does not add any
   * fragment.
   */
  @NonNull
  public final FragmentContainerView orderFiscalBillFragmentContainerView;

  @NonNull
  public final ProgressBar progressBill;

  private FragmentOrderFiscalBillBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonClose, @NonNull Button buttonPrint,
      @NonNull FragmentContainerView orderFiscalBillFragmentContainerView,
      @NonNull ProgressBar progressBill) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonPrint = buttonPrint;
    this.orderFiscalBillFragmentContainerView = orderFiscalBillFragmentContainerView;
    this.progressBill = progressBill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderFiscalBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding, so attaching getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderFiscalBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, and addView below attaches it when requested. parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_fiscal_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderFiscalBillBinding bind(@NonNull View rootView) {
    // Remembers the ID of the current lookup so a failure can be reported by name.
    int id;
    // Any null lookup breaks to the error path, so no partially filled binding is ever built.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_print;
      Button buttonPrint = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrint == null) {
        break missingId;
      }

      id = R.id.order_fiscal_bill_fragment_container_view;
      FragmentContainerView orderFiscalBillFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (orderFiscalBillFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.progress_bill;
      ProgressBar progressBill = ViewBindings.findChildViewById(rootView, id);
      if (progressBill == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentOrderFiscalBillBinding((LinearLayout) rootView, buttonClose, buttonPrint,
          orderFiscalBillFragmentContainerView, progressBill);
    }
    // The numeric ID is turned into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
