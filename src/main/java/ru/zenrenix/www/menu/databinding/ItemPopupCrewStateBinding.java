/*
 * Binds the item_popup_crew_state layout, rooted at a ConstraintLayout, into typed fields. inflate
 * creates the tree and passes its root to bind, which looks up ten required descendants by id in a
 * fixed order. The distrib settings view is wrapped in its own ItemDistribMainSettingsBinding. The
 * first view not found stops binding with an exception naming its resource, so a returned binding
 * has every field set.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import ru.zenrenix.www.menu.R;

/**
 * The root is kept private and exposed through getRoot. layoutPopupCrewState is a separate field
 * obtained by id lookup, not taken from the root as the card is in CarCardBinding.
 */
public final class ItemPopupCrewStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView imageCrewState;

  @NonNull
  public final ImageView imageEdit;

  /**
   * Exposed as the nested binding rather than as a raw view, so callers reach the settings views
   * through its fields.
   */
  @NonNull
  public final ItemDistribMainSettingsBinding layoutDistribSettings;

  @NonNull
  public final ConstraintLayout layoutPopupCrewState;

  @NonNull
  public final TextView textDistribName;

  @NonNull
  public final TextView textDistribOffName;

  @NonNull
  public final TextView textDistribValue;

  @NonNull
  public final TextView textShiftName;

  @NonNull
  public final TextView textStateName;

  private ItemPopupCrewStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider divider, @NonNull ImageView imageCrewState,
      @NonNull ImageView imageEdit, @NonNull ItemDistribMainSettingsBinding layoutDistribSettings,
      @NonNull ConstraintLayout layoutPopupCrewState, @NonNull TextView textDistribName,
      @NonNull TextView textDistribOffName, @NonNull TextView textDistribValue,
      @NonNull TextView textShiftName, @NonNull TextView textStateName) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageCrewState = imageCrewState;
    this.imageEdit = imageEdit;
    this.layoutDistribSettings = layoutDistribSettings;
    this.layoutPopupCrewState = layoutPopupCrewState;
    this.textDistribName = textDistribName;
    this.textDistribOffName = textDistribOffName;
    this.textDistribValue = textDistribValue;
    this.textShiftName = textShiftName;
    this.textStateName = textStateName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupCrewStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, for callers that add the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupCrewStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation while attach stays false, so root is
    // always this layout's own view. Adding it manually afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_popup_crew_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupCrewStateBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // Each step stores the id before its lookup, so a break always leaves id pointing at the view
    // that failed.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_crew_state;
      ImageView imageCrewState = ViewBindings.findChildViewById(rootView, id);
      if (imageCrewState == null) {
        break missingId;
      }

      id = R.id.image_edit;
      ImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.layout_distrib_settings;
      View layoutDistribSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutDistribSettings == null) {
        break missingId;
      }
      // Binding the included layout here can itself throw for a view missing inside it, after the
      // first four lookups in this method have already succeeded.
      ItemDistribMainSettingsBinding binding_layoutDistribSettings = ItemDistribMainSettingsBinding.bind(layoutDistribSettings);

      id = R.id.layout_popup_crew_state;
      ConstraintLayout layoutPopupCrewState = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopupCrewState == null) {
        break missingId;
      }

      id = R.id.text_distrib_name;
      TextView textDistribName = ViewBindings.findChildViewById(rootView, id);
      if (textDistribName == null) {
        break missingId;
      }

      id = R.id.text_distrib_off_name;
      TextView textDistribOffName = ViewBindings.findChildViewById(rootView, id);
      if (textDistribOffName == null) {
        break missingId;
      }

      id = R.id.text_distrib_value;
      TextView textDistribValue = ViewBindings.findChildViewById(rootView, id);
      if (textDistribValue == null) {
        break missingId;
      }

      id = R.id.text_shift_name;
      TextView textShiftName = ViewBindings.findChildViewById(rootView, id);
      if (textShiftName == null) {
        break missingId;
      }

      id = R.id.text_state_name;
      TextView textStateName = ViewBindings.findChildViewById(rootView, id);
      if (textStateName == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout is the last step. A wrong root type therefore
      // surfaces as ClassCastException only after every child has been found.
      return new ItemPopupCrewStateBinding((ConstraintLayout) rootView, divider, imageCrewState,
          imageEdit, binding_layoutDistribSettings, layoutPopupCrewState, textDistribName,
          textDistribOffName, textDistribValue, textShiftName, textStateName);
    }
    // Reached only through a break, because a successful pass returns inside the labeled block.
    // The resource name makes the message readable, for example naming text_distrib_value if that
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
