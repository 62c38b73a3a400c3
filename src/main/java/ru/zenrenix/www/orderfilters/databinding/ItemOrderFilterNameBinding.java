/*
 * Typed references to the filter name row: the editable text field and the layout that wraps it.
 * bind looks up the field first and then its layout, and throws a NullPointerException that names
 * the first id it cannot find. Either inflate overload passes the inflated root to bind. The root
 * must be a FrameLayout.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.orderfilters.R;

/**
 * View binding for item_order_filter_name: the name field of an order filter with its counter.
 */
public final class ItemOrderFilterNameBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * The editable field itself, where the text is read and written. The hint, the error and the
   * counter belong to the layout below.
   */
  public final TextInputEditText ordersFiltersName;

  public final TextInputLayout ordersFiltersNameLayout;

  private ItemOrderFilterNameBinding(FrameLayout rootView, TextInputEditText ordersFiltersName, TextInputLayout ordersFiltersNameLayout) {
    this.rootView = rootView;
    this.ordersFiltersName = ordersFiltersName;
    this.ordersFiltersNameLayout = ordersFiltersNameLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemOrderFilterNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOrderFilterNameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates against the parent for layout parameters only. It attaches by hand afterwards, and
    // only if asked.
    View root = inflater.inflate(R.layout.item_order_filter_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderFilterNameBinding bind(View rootView) {
    int id;
    // A failed lookup breaks to the error path with id naming the view that was missing.
    missingId: {
      id = R.id.orders_filters_name;
      TextInputEditText ordersFiltersName = ViewBindings.findChildViewById(rootView, id);
      if (ordersFiltersName == null) {
        break missingId;
      }

      id = R.id.orders_filters_name_layout;
      TextInputLayout ordersFiltersNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersFiltersNameLayout == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so a root of another type throws ClassCastException.
      return new ItemOrderFilterNameBinding((FrameLayout) rootView, ordersFiltersName, ordersFiltersNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
