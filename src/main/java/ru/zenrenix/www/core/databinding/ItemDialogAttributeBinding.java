/*
 * Inflates item_dialog_attribute and holds its LinearLayout root and two TextViews, one for an
 * attribute name and one for its value, as final fields. Callers inflate through either overload
 * or call bind on an already inflated view. Both routes end in bind, which checks each required
 * child in turn before anything is constructed.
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
 * Binds item_dialog_attribute: a LinearLayout root holding textDialogAttributeName, textDialogAttributeValue.
 */
public final class ItemDialogAttributeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDialogAttributeName;

  @NonNull
  public final TextView textDialogAttributeValue;

  private ItemDialogAttributeBinding(@NonNull LinearLayout rootView, @NonNull TextView textDialogAttributeName, @NonNull TextView textDialogAttributeValue) {
    this.rootView = rootView;
    this.textDialogAttributeName = textDialogAttributeName;
    this.textDialogAttributeValue = textDialogAttributeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, so bind
    // receives the LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.item_dialog_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogAttributeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run name first, then value. If both are absent, the message names
      // text_dialog_attribute_name because the first break stops the search.
      id = R.id.text_dialog_attribute_name;
      TextView textDialogAttributeName = ViewBindings.findChildViewById(rootView, id);
      if (textDialogAttributeName == null) {
        break missingId;
      }

      id = R.id.text_dialog_attribute_value;
      TextView textDialogAttributeValue = ViewBindings.findChildViewById(rootView, id);
      if (textDialogAttributeValue == null) {
        break missingId;
      }

      // The constructor is reached only when every lookup succeeded, so no field is ever null.
      return new ItemDialogAttributeBinding((LinearLayout) rootView, textDialogAttributeName, textDialogAttributeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
