/*
 * Binds the item_crew_state layout, whose root is a CardView, into typed fields for its three
 * images, inner ConstraintLayout, progress bar and four text views. inflate builds the view tree
 * and passes its root to bind. bind resolves each child by id in a fixed order and either returns
 * a binding holding all nine views or throws for the first one missing. No lookup is optional, so
 * every field is non-null on a returned binding.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.menu.R;

/**
 * Holds only view references and no state of its own. getRoot returns the same card view that bind
 * received.
 */
public final class ItemCrewStateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageCrewState;

  @NonNull
  public final ImageView imageDropdown;

  @NonNull
  public final ImageView imageStartShift;

  @NonNull
  public final ConstraintLayout layoutCrewItem;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textDistribName;

  @NonNull
  public final TextView textShiftName;

  @NonNull
  public final TextView textShiftSingle;

  @NonNull
  public final TextView textStateName;

  private ItemCrewStateBinding(@NonNull CardView rootView, @NonNull ImageView imageCrewState,
      @NonNull ImageView imageDropdown, @NonNull ImageView imageStartShift,
      @NonNull ConstraintLayout layoutCrewItem, @NonNull ProgressBar progressBar,
      @NonNull TextView textDistribName, @NonNull TextView textShiftName,
      @NonNull TextView textShiftSingle, @NonNull TextView textStateName) {
    this.rootView = rootView;
    this.imageCrewState = imageCrewState;
    this.imageDropdown = imageDropdown;
    this.imageStartShift = imageStartShift;
    this.layoutCrewItem = layoutCrewItem;
    this.progressBar = progressBar;
    this.textDistribName = textDistribName;
    this.textShiftName = textShiftName;
    this.textShiftSingle = textShiftSingle;
    this.textStateName = textStateName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrewStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the returned root carries no container layout
    // parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrewStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with the parent's layout parameters but not attached, then added
    // explicitly below. This way bind always receives the item's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_crew_state, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrewStateBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // Lookups run in the order of the assignments below. If two views are missing, the earlier one
    // is reported, for example image_dropdown rather than progress_bar.
    missingId: {
      id = R.id.image_crew_state;
      ImageView imageCrewState = ViewBindings.findChildViewById(rootView, id);
      if (imageCrewState == null) {
        break missingId;
      }

      id = R.id.image_dropdown;
      ImageView imageDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imageDropdown == null) {
        break missingId;
      }

      id = R.id.image_start_shift;
      ImageView imageStartShift = ViewBindings.findChildViewById(rootView, id);
      if (imageStartShift == null) {
        break missingId;
      }

      id = R.id.layout_crew_item;
      ConstraintLayout layoutCrewItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrewItem == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_distrib_name;
      TextView textDistribName = ViewBindings.findChildViewById(rootView, id);
      if (textDistribName == null) {
        break missingId;
      }

      id = R.id.text_shift_name;
      TextView textShiftName = ViewBindings.findChildViewById(rootView, id);
      if (textShiftName == null) {
        break missingId;
      }

      id = R.id.text_shift_single;
      TextView textShiftSingle = ViewBindings.findChildViewById(rootView, id);
      if (textShiftSingle == null) {
        break missingId;
      }

      id = R.id.text_state_name;
      TextView textStateName = ViewBindings.findChildViewById(rootView, id);
      if (textStateName == null) {
        break missingId;
      }

      // The cast to CardView happens only after all nine views are found. A layout whose root is
      // another type therefore fails here with ClassCastException rather than with a missing-view
      // error.
      return new ItemCrewStateBinding((CardView) rootView, imageCrewState, imageDropdown,
          imageStartShift, layoutCrewItem, progressBar, textDistribName, textShiftName,
          textShiftSingle, textStateName);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // id's name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
