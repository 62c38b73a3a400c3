/*
 * Inflates the order_list_combine_order layout and binds it through the shared order card
 * constructor, which looks up every card view. Only the layout resource differs from the regular
 * card binding.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ru.zenrenix.www.order.R;

/**
 * A combined order card of the order list.
 */
public final class OrderListCombineOrderBinding extends OrderListOrderCardBinding {
  private OrderListCombineOrderBinding(@NonNull View rootView) {
    super(rootView);
  }

  @NonNull
  public static OrderListCombineOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListCombineOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_list_combine_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListCombineOrderBinding bind(@NonNull View rootView) {
    // All lookups and the MaterialCardView cast happen in the superclass constructor, so any
    // failure there surfaces from this call.
    return new OrderListCombineOrderBinding(rootView);
  }
}
