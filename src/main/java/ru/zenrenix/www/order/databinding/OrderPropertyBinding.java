/*
 * Wraps the order_property layout, whose root is a single Chip exposed both as the root and as
 * chipView. bind performs no child lookup, only a null check and the cast.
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
 * One order property chip: an icon and its name.
 */
public final class OrderPropertyBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chipView;

  private OrderPropertyBinding(@NonNull Chip rootView, @NonNull Chip chipView) {
    this.rootView = rootView;
    this.chipView = chipView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_property, parent, false);
    // When attachToParent is true, parent must be non-null. Inflating with false first still gives
    // the chip the parent's layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderPropertyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same object fills both constructor parameters. A root of another view type fails here
    // with ClassCastException.
    return new OrderPropertyBinding((Chip) rootView, (Chip) rootView);
  }
}
