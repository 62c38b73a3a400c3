/*
 * Ties the three views of the item_order_filter_switch layout to typed fields, with a
 * ConstraintLayout as the root. inflate builds the tree from the layout and passes its root to
 * bind. bind returns a binding only when the name label, the switch and the divider are all found,
 * and otherwise throws naming the first one that is absent.
 */
package ru.zenrenix.www.orderfilters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.zenrenix.www.orderfilters.R;

public final class ItemOrderFilterSwitchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView filterName;

  public final SwitchCompat filterSwitch;

  public final MaterialDivider switchDivider;

  private ItemOrderFilterSwitchBinding(ConstraintLayout rootView,
      TextView filterName, SwitchCompat filterSwitch,
      MaterialDivider switchDivider) {
    this.rootView = rootView;
    this.filterName = filterName;
    this.filterSwitch = filterSwitch;
    this.switchDivider = switchDivider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemOrderFilterSwitchBinding inflate(LayoutInflater inflater) {
    // Produces an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ItemOrderFilterSwitchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_order_filter_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderFilterSwitchBinding bind(View rootView) {
    int id;
    // After a break, id still holds the id of the lookup that returned null.
    missingId: {
      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_switch;
      SwitchCompat filterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (filterSwitch == null) {
        break missingId;
      }

      id = R.id.switch_divider;
      MaterialDivider switchDivider = ViewBindings.findChildViewById(rootView, id);
      if (switchDivider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups have passed.
      return new ItemOrderFilterSwitchBinding((ConstraintLayout) rootView, filterName, filterSwitch,
          switchDivider);
    }
    // Example: if filter_name is found but filter_switch is not, the message names filter_switch's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
