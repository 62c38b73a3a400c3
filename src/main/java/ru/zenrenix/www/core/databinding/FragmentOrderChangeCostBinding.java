/*
 * Exposes the views of the fragment_order_change_cost layout, a cost-editing screen, as typed
 * fields. The root is a ConstraintLayout. inflate always inflates detached, optionally adds the
 * result to a parent, and then calls bind. bind looks up seven required children in a fixed order.
 * The first child it cannot find ends the lookup and raises a NullPointerException that names that
 * child's resource ID.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.core.R;

public final class FragmentOrderChangeCostBinding implements ViewBinding {
  /**
   * This is the inflated root itself and is returned by getRoot. It is kept private, unlike the
   * child views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonConfirmOrder;

  @NonNull
  public final TextInputEditText editCost;

  @NonNull
  public final ImageView imageAddCost;

  @NonNull
  public final ImageView imageSubtractCost;

  @NonNull
  public final TextInputLayout layoutCostEdit;

  @NonNull
  public final TextView textLimits;

  @NonNull
  public final TextView textViewCaption;

  private FragmentOrderChangeCostBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonConfirmOrder, @NonNull TextInputEditText editCost,
      @NonNull ImageView imageAddCost, @NonNull ImageView imageSubtractCost,
      @NonNull TextInputLayout layoutCostEdit, @NonNull TextView textLimits,
      @NonNull TextView textViewCaption) {
    this.rootView = rootView;
    this.buttonConfirmOrder = buttonConfirmOrder;
    this.editCost = editCost;
    this.imageAddCost = imageAddCost;
    this.imageSubtractCost = imageSubtractCost;
    this.layoutCostEdit = layoutCostEdit;
    this.textLimits = textLimits;
    this.textViewCaption = textViewCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderChangeCostBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate. The caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderChangeCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, and the view is attached by
    // addView below instead. A true flag with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_order_change_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderChangeCostBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress, so the error after the block names the right view.
    int id;
    // Lookups run in field order. For example, if edit_cost is absent, id is left as
    // R.id.edit_cost, the break fires, and the image and text views are never searched.
    missingId: {
      id = R.id.button_confirm_order;
      Button buttonConfirmOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmOrder == null) {
        break missingId;
      }

      id = R.id.edit_cost;
      TextInputEditText editCost = ViewBindings.findChildViewById(rootView, id);
      if (editCost == null) {
        break missingId;
      }

      id = R.id.image_add_cost;
      ImageView imageAddCost = ViewBindings.findChildViewById(rootView, id);
      if (imageAddCost == null) {
        break missingId;
      }

      id = R.id.image_subtract_cost;
      ImageView imageSubtractCost = ViewBindings.findChildViewById(rootView, id);
      if (imageSubtractCost == null) {
        break missingId;
      }

      id = R.id.layout_cost_edit;
      // The text input layout and its edit field are bound separately. Both must exist somewhere
      // under the root.
      TextInputLayout layoutCostEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutCostEdit == null) {
        break missingId;
      }

      id = R.id.text_limits;
      TextView textLimits = ViewBindings.findChildViewById(rootView, id);
      if (textLimits == null) {
        break missingId;
      }

      id = R.id.text_view_caption;
      TextView textViewCaption = ViewBindings.findChildViewById(rootView, id);
      if (textViewCaption == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new FragmentOrderChangeCostBinding((ConstraintLayout) rootView, buttonConfirmOrder,
          editCost, imageAddCost, imageSubtractCost, layoutCostEdit, textLimits, textViewCaption);
    }
    // getResourceName converts the ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
