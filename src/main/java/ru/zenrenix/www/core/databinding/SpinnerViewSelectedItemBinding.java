/*
 * Inflates spinner_view_selected_item and binds its LinearLayout root, two TextViews and a plain
 * View used as a divider. Both inflate overloads delegate to bind after building the root. bind
 * resolves text_view, text_hint and divider in that order and throws with the first absent ID
 * instead of returning a partial holder.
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
 * Binds spinner_view_selected_item: a LinearLayout root holding textView, textHint, divider.
 */
public final class SpinnerViewSelectedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final View divider;

  private SpinnerViewSelectedItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull TextView textHint, @NonNull View divider) {
    this.rootView = rootView;
    this.textView = textView;
    this.textHint = textHint;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerViewSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerViewSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated LinearLayout, not the parent, is what reaches
    // bind.
    View root = inflater.inflate(R.layout.spinner_view_selected_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerViewSelectedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if text_view is present and text_hint is missing, the second break leaves id at
      // R.id.text_hint and the divider is never searched.
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_hint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      // divider is typed as View, so any view class with this ID satisfies the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new SpinnerViewSelectedItemBinding((LinearLayout) rootView, textView, textHint, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
