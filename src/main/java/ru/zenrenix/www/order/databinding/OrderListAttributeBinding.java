/*
 * Wraps the order_list_attribute layout, whose root is itself a Chip, so the binding exposes that
 * one view twice: as its root and as chipOrderAttribute. There are no child lookups; bind only
 * guards against null and casts.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.Chip;
import ru.zenrenix.www.order.R;

/**
 * One attribute or property chip of an order card.
 */
public final class OrderListAttributeBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chipOrderAttribute;

  private OrderListAttributeBinding(@NonNull Chip rootView, @NonNull Chip chipOrderAttribute) {
    this.rootView = rootView;
    this.chipOrderAttribute = chipOrderAttribute;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_list_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListAttributeBinding bind(@NonNull View rootView) {
    // Casting null to Chip would succeed, so without this check a binding with null fields could
    // be returned. The check throws NullPointerException with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new OrderListAttributeBinding((Chip) rootView, (Chip) rootView);
  }
}
