/*
 * Inflates or wraps the one-button layout: a title, a description and an action button under a
 * LinearLayout root. bind checks each of the three, in that order, before building the binding.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds fragment_one_button: a LinearLayout root holding textTitle, textDescription, buttonAction.
 */
public final class FragmentOneButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final Button buttonAction;

  private FragmentOneButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textDescription, @NonNull Button buttonAction) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textDescription = textDescription;
    this.buttonAction = buttonAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but unattached lets the parent supply layout params. The root is
    // added by hand only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_one_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneButtonBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the block it still holds the id that
    // failed.
    int id;
    missingId: {
      id = R.id.text_title;
      // Lookups search only below the root; a root that is not a ViewGroup finds nothing.
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_description;
      // If the description is missing, the block exits here with id set to text_description, and
      // the button is never searched for.
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.button_action;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      return new FragmentOneButtonBinding((LinearLayout) rootView, textTitle, textDescription, buttonAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
