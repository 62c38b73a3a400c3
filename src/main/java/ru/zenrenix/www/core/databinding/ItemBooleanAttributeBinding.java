/*
 * Inflates item_boolean_attribute and exposes its FrameLayout root and the CheckBox inside it
 * through one holder object. The no-parent inflate overload delegates to the three-argument one,
 * which inflates detached and hands the root to bind. bind looks up the CheckBox and either
 * constructs the binding or throws a NullPointerException naming the missing resource.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds item_boolean_attribute: a FrameLayout root holding checkboxBooleanAttribute.
 */
public final class ItemBooleanAttributeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkboxBooleanAttribute;

  private ItemBooleanAttributeBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkboxBooleanAttribute) {
    this.rootView = rootView;
    this.checkboxBooleanAttribute = checkboxBooleanAttribute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBooleanAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBooleanAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_boolean_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBooleanAttributeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one required view, so a failed lookup always reports
      // checkbox_boolean_attribute.
      id = R.id.checkbox_boolean_attribute;
      CheckBox checkboxBooleanAttribute = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBooleanAttribute == null) {
        break missingId;
      }

      return new ItemBooleanAttributeBinding((FrameLayout) rootView, checkboxBooleanAttribute);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
