/*
 * Binds the item_operation_chips_scrolled layout, whose root is a HorizontalScrollView holding
 * five chips. inflate creates that tree and passes the root to bind. bind finds chip_date,
 * chip_menu, chip_operation_type, chip_reset_to_default and chip_sort_type in that order. It
 * returns a binding with all five set or throws a NullPointerException naming the first one it
 * fails to find.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.Chip;
import ru.zenrenix.www.account.R;

/**
 * Binding for item_operation_chips_scrolled: the chip row shown once a filter or sort is set.
 */
public final class ItemOperationChipsScrolledBinding implements ViewBinding {
  /**
   * Unlike most bindings here, the root is a HorizontalScrollView, and getRoot returns that type.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final Chip chipDate;

  @NonNull
  public final Chip chipMenu;

  @NonNull
  public final Chip chipOperationType;

  @NonNull
  public final Chip chipResetToDefault;

  @NonNull
  public final Chip chipSortType;

  private ItemOperationChipsScrolledBinding(@NonNull HorizontalScrollView rootView, @NonNull Chip chipDate, @NonNull Chip chipMenu, @NonNull Chip chipOperationType, @NonNull Chip chipResetToDefault, @NonNull Chip chipSortType) {
    this.rootView = rootView;
    this.chipDate = chipDate;
    this.chipMenu = chipMenu;
    this.chipOperationType = chipOperationType;
    this.chipResetToDefault = chipResetToDefault;
    this.chipSortType = chipSortType;
  }

  /**
   * The return type is narrowed to HorizontalScrollView, so callers can use scroll methods without
   * a cast.
   */
  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperationChipsScrolledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationChipsScrolledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the scroll view itself reaches bind; parent, when given,
    // supplies layout params and receives the view through addView below.
    View root = inflater.inflate(R.layout.item_operation_chips_scrolled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationChipsScrolledBinding bind(@NonNull View rootView) {
    int id;
    // Each id is saved before its lookup, so a break leaves id naming the first chip not found;
    // later chips are not searched for.
    missingId: {
      id = R.id.chip_date;
      Chip chipDate = ViewBindings.findChildViewById(rootView, id);
      if (chipDate == null) {
        break missingId;
      }

      id = R.id.chip_menu;
      Chip chipMenu = ViewBindings.findChildViewById(rootView, id);
      if (chipMenu == null) {
        break missingId;
      }

      id = R.id.chip_operation_type;
      Chip chipOperationType = ViewBindings.findChildViewById(rootView, id);
      if (chipOperationType == null) {
        break missingId;
      }

      id = R.id.chip_reset_to_default;
      Chip chipResetToDefault = ViewBindings.findChildViewById(rootView, id);
      if (chipResetToDefault == null) {
        break missingId;
      }

      id = R.id.chip_sort_type;
      Chip chipSortType = ViewBindings.findChildViewById(rootView, id);
      if (chipSortType == null) {
        break missingId;
      }

      // Reached only when all five chips exist; a root that is not a HorizontalScrollView makes
      // this cast throw ClassCastException.
      return new ItemOperationChipsScrolledBinding((HorizontalScrollView) rootView, chipDate, chipMenu, chipOperationType, chipResetToDefault, chipSortType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
