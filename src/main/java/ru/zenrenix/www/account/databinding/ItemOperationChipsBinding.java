/*
 * View binding for the item_operation_chips layout, whose root must be a FrameLayout. bind finds
 * the date, menu and order chips by id and keeps them in final fields, and inflate creates the
 * layout before binding it. A missing chip stops construction with an exception naming its id.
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

import com.google.android.material.chip.Chip;

import ru.zenrenix.www.account.R;

public final class ItemOperationChipsBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns it without a cast; bind casts rootView, and a root of
   * any other type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chip chipDate;

  @NonNull
  public final Chip chipMenu;

  @NonNull
  public final Chip chipOrder;

  private ItemOperationChipsBinding(@NonNull FrameLayout rootView, @NonNull Chip chipDate,
      @NonNull Chip chipMenu, @NonNull Chip chipOrder) {
    this.rootView = rootView;
    this.chipDate = chipDate;
    this.chipMenu = chipMenu;
    this.chipOrder = chipOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperationChipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationChipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false to the inflater so the parent only supplies layout params;
    // addView then attaches the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_operation_chips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationChipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id set to the missing view's id, which the code after the
    // block reports.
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

      id = R.id.chip_order;
      Chip chipOrder = ViewBindings.findChildViewById(rootView, id);
      if (chipOrder == null) {
        break missingId;
      }

      // The cast runs only after all three chips are found, so a missing chip is reported before a
      // wrong root type.
      return new ItemOperationChipsBinding((FrameLayout) rootView, chipDate, chipMenu, chipOrder);
    }
    // The id becomes a readable resource name for the message, for example one ending in
    // chip_order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
