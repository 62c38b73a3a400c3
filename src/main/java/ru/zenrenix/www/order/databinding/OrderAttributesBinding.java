/*
 * Wraps the order_attributes layout so its ChipGroup is reached through a typed field. bind
 * refuses to build the object unless that group is present.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.chip.ChipGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * The order's attributes as chips.
 */
public final class OrderAttributesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor and non-null in any instance bind returns.
   */
  @NonNull
  public final ChipGroup chipGroupAttributes;

  private OrderAttributesBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup chipGroupAttributes) {
    this.rootView = rootView;
    this.chipGroupAttributes = chipGroupAttributes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderAttributesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so there are no parent layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderAttributesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's own root. The addView below attaches it
    // when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.order_attributes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderAttributesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chip_group_attributes;
      ChipGroup chipGroupAttributes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAttributes == null) {
        break missingId;
      }

      return new OrderAttributesBinding((LinearLayout) rootView, chipGroupAttributes);
    }
    // chip_group_attributes is the only id checked, so it is the one named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
