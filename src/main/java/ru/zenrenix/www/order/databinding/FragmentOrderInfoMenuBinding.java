/*
 * Binds the divider_up view and the order_menu container of the fragment_order_info_menu layout to
 * final fields. An instance comes through inflate or directly through bind, which throws if either
 * child is absent.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * Binding for fragment_order_info_menu with a LinearLayout root.
 */
public final class FragmentOrderInfoMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so a view of any kind with this id satisfies bind.
   */
  @NonNull
  public final View dividerUp;

  @NonNull
  public final LinearLayout orderMenu;

  private FragmentOrderInfoMenuBinding(@NonNull LinearLayout rootView, @NonNull View dividerUp,
      @NonNull LinearLayout orderMenu) {
    this.rootView = rootView;
    this.dividerUp = dividerUp;
    this.orderMenu = orderMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderInfoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent to get its layout params. The addView below attaches it
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_order_info_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderInfoMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // divider_up is checked before order_menu, and a missing id leaves id set to that value and
      // jumps to the throw below.
      id = R.id.divider_up;
      View dividerUp = ViewBindings.findChildViewById(rootView, id);
      if (dividerUp == null) {
        break missingId;
      }

      id = R.id.order_menu;
      LinearLayout orderMenu = ViewBindings.findChildViewById(rootView, id);
      if (orderMenu == null) {
        break missingId;
      }

      return new FragmentOrderInfoMenuBinding((LinearLayout) rootView, dividerUp, orderMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
