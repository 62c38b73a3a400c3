/*
 * Binds the item_balance_management_account layout, whose FrameLayout root holds a
 * ShimmerFrameLayout and two copies of another layout. Each copy gets its own
 * PartialItemBalanceManagementAccountBinding, made by calling that class's bind on the copy's
 * root. The outer bind locates item_layout, binds it, then locates and binds shimmer_item_layout,
 * then locates shimmer_layout. A missing view at either level throws before the outer instance is
 * built.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import ru.zenrenix.www.account.R;

public final class ItemBalanceManagementAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for one copy of the partial layout; its views are reached through this object
   * and not as fields of the outer class.
   */
  @NonNull
  public final PartialItemBalanceManagementAccountBinding itemLayout;

  /**
   * A second binding of the same class over a separate copy of the partial layout, so its views
   * are distinct objects from those under itemLayout.
   */
  @NonNull
  public final PartialItemBalanceManagementAccountBinding shimmerItemLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ItemBalanceManagementAccountBinding(@NonNull FrameLayout rootView,
      @NonNull PartialItemBalanceManagementAccountBinding itemLayout,
      @NonNull PartialItemBalanceManagementAccountBinding shimmerItemLayout,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.shimmerItemLayout = shimmerItemLayout;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBalanceManagementAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBalanceManagementAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_balance_management_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBalanceManagementAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each outer id is stored before its lookup, so a break leaves id naming the first view of
      // this layout that was not found.
      id = R.id.item_layout;
      View itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found and throws its own exception for views
      // missing inside the partial layout, before shimmer_item_layout is ever searched for.
      PartialItemBalanceManagementAccountBinding binding_itemLayout = PartialItemBalanceManagementAccountBinding.bind(itemLayout);

      id = R.id.shimmer_item_layout;
      View shimmerItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItemLayout == null) {
        break missingId;
      }
      // Same nested binding applied to the second copy; a failure here reports a view inside that
      // copy, not shimmer_item_layout itself.
      PartialItemBalanceManagementAccountBinding binding_shimmerItemLayout = PartialItemBalanceManagementAccountBinding.bind(shimmerItemLayout);

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Built only when both nested bindings and shimmer_layout exist; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new ItemBalanceManagementAccountBinding((FrameLayout) rootView, binding_itemLayout,
          binding_shimmerItemLayout, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
