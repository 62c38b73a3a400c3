/*
 * Ties the six views of the fragment_order_filters_menu layout to typed fields on a binding whose
 * root is a LinearLayout. inflate builds the tree from the layout and hands its root to bind. bind
 * checks the children in a fixed order and either returns a complete binding or throws naming the
 * first child it could not find. A binding never holds a null view.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.zenrenix.www.orderfilters.R;

public final class FragmentOrderFiltersMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView menuFilterEdit;

  public final MaterialDivider menuFilterEditDivider;

  public final TextView menuFilterRemove;

  public final TextView menuFilterState;

  public final MaterialDivider menuFilterStateDivider;

  public final TextView menuFilterTitle;

  private FragmentOrderFiltersMenuBinding(LinearLayout rootView,
      TextView menuFilterEdit, MaterialDivider menuFilterEditDivider,
      TextView menuFilterRemove, TextView menuFilterState,
      MaterialDivider menuFilterStateDivider, TextView menuFilterTitle) {
    this.rootView = rootView;
    this.menuFilterEdit = menuFilterEdit;
    this.menuFilterEditDivider = menuFilterEditDivider;
    this.menuFilterRemove = menuFilterRemove;
    this.menuFilterState = menuFilterState;
    this.menuFilterStateDivider = menuFilterStateDivider;
    this.menuFilterTitle = menuFilterTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOrderFiltersMenuBinding inflate(LayoutInflater inflater) {
    // Produces an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  public static FragmentOrderFiltersMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so the root can still be returned and bound. A true
    // attachToParent needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_order_filters_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOrderFiltersMenuBinding bind(View rootView) {
    // id is overwritten before each lookup, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.menu_filter_edit;
      TextView menuFilterEdit = ViewBindings.findChildViewById(rootView, id);
      if (menuFilterEdit == null) {
        break missingId;
      }

      id = R.id.menu_filter_edit_divider;
      MaterialDivider menuFilterEditDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuFilterEditDivider == null) {
        break missingId;
      }

      id = R.id.menu_filter_remove;
      TextView menuFilterRemove = ViewBindings.findChildViewById(rootView, id);
      if (menuFilterRemove == null) {
        break missingId;
      }

      id = R.id.menu_filter_state;
      TextView menuFilterState = ViewBindings.findChildViewById(rootView, id);
      if (menuFilterState == null) {
        break missingId;
      }

      id = R.id.menu_filter_state_divider;
      MaterialDivider menuFilterStateDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuFilterStateDivider == null) {
        break missingId;
      }

      id = R.id.menu_filter_title;
      TextView menuFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuFilterTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentOrderFiltersMenuBinding((LinearLayout) rootView, menuFilterEdit,
          menuFilterEditDivider, menuFilterRemove, menuFilterState, menuFilterStateDivider,
          menuFilterTitle);
    }
    // Example: if menu_filter_edit and menu_filter_edit_divider are found but menu_filter_remove
    // is not, id is R.id.menu_filter_remove, and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
