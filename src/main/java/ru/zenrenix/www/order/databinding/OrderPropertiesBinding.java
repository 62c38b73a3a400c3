/*
 * Binds the order_properties layout, a FrameLayout root wrapping one ChipGroup with id
 * order_properties that holds the property chips. Callers get the binding from inflate or bind,
 * and bind refuses to construct it unless the ChipGroup is present.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;
import ru.zenrenix.www.order.R;

/**
 * The order property chips of the order details.
 */
public final class OrderPropertiesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChipGroup orderProperties;

  private OrderPropertiesBinding(@NonNull FrameLayout rootView, @NonNull ChipGroup orderProperties) {
    this.rootView = rootView;
    this.orderProperties = orderProperties;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderPropertiesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.order_properties;
      // The generic result is assigned to ChipGroup, so a view of another type found under this id
      // fails with ClassCastException rather than returning null.
      ChipGroup orderProperties = ViewBindings.findChildViewById(rootView, id);
      if (orderProperties == null) {
        break missingId;
      }

      return new OrderPropertiesBinding((FrameLayout) rootView, orderProperties);
    }
    // getResourceName turns the id into its full package:type/entry name, so the message
    // identifies the missing view without showing a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
