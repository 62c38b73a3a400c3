/*
 * Binds the item_shifts layout, a LinearLayout holding an included menu and one text view. bind
 * first resolves the included menu and wraps it in ItemElementMenuBinding, then finds the text
 * view. A missing view stops binding with an exception naming its resource.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.menu.R;

public final class ItemShiftsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemElementMenuBinding menuShifts;

  @NonNull
  public final TextView textControlShift;

  private ItemShiftsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemElementMenuBinding menuShifts, @NonNull TextView textControlShift) {
    this.rootView = rootView;
    this.menuShifts = menuShifts;
    this.textControlShift = textControlShift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiftsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the view is added to it
    // explicitly after inflating.
    View root = inflater.inflate(R.layout.item_shifts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiftsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.menu_shifts;
      View menuShifts = ViewBindings.findChildViewById(rootView, id);
      if (menuShifts == null) {
        break missingId;
      }
      // The nested bind can throw for a view missing inside the included menu layout, before
      // text_control_shift is even checked.
      ItemElementMenuBinding binding_menuShifts = ItemElementMenuBinding.bind(menuShifts);

      id = R.id.text_control_shift;
      TextView textControlShift = ViewBindings.findChildViewById(rootView, id);
      if (textControlShift == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails with ClassCastException at this
      // cast.
      return new ItemShiftsBinding((LinearLayout) rootView, binding_menuShifts, textControlShift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
