/*
 * Binds the drop-down row layout by reusing ToolbarSpinnerSelectedItemBinding for its two text
 * views and adding the divider. bind first runs the selected-item bind on the same root, then
 * looks up item_divider. The constructor copies the root and both texts from that inner binding,
 * so the two bindings share the same view objects.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds toolbar_spinner_drop_down_item: a LinearLayout root holding textTitle, textSubtitle (as in
 * toolbar_spinner_selected_item, bound by ToolbarSpinnerSelectedItemBinding) and itemDivider.
 */
public final class ToolbarSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final View itemDivider;

  private ToolbarSpinnerItemBinding(@NonNull ToolbarSpinnerSelectedItemBinding rows, @NonNull View itemDivider) {
    this.rootView = rows.getRoot();
    this.textTitle = rows.textTitle;
    this.textSubtitle = rows.textSubtitle;
    this.itemDivider = itemDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view; the view is added next only when asked.
    View root = inflater.inflate(R.layout.toolbar_spinner_drop_down_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSpinnerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing title or subtitle throws from the inner bind, which names its own id, and a root
      // that is not a LinearLayout fails the inner cast; only a missing divider reaches the throw
      // below.
      ToolbarSpinnerSelectedItemBinding rows = ToolbarSpinnerSelectedItemBinding.bind(rootView);

      id = R.id.item_divider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      return new ToolbarSpinnerItemBinding(rows, itemDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
