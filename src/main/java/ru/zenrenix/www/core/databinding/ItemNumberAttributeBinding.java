/*
 * Inflates item_number_attribute and binds its LinearLayout root to four children: a name
 * TextView, a minus ImageButton, an EditText and a plus ImageButton. Both inflate overloads create
 * the root and delegate to bind, which resolves the four children one after another and builds the
 * holder only when every lookup succeeds. A missing child stops the sequence at once and raises a
 * NullPointerException naming that child's resource.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds item_number_attribute: a LinearLayout root holding textNumberAttributeName, buttonNumberAttributeMinus, editTextNumberAttribute, buttonNumberAttributePlus.
 */
public final class ItemNumberAttributeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textNumberAttributeName;

  @NonNull
  public final ImageButton buttonNumberAttributeMinus;

  @NonNull
  public final EditText editTextNumberAttribute;

  @NonNull
  public final ImageButton buttonNumberAttributePlus;

  private ItemNumberAttributeBinding(@NonNull LinearLayout rootView, @NonNull TextView textNumberAttributeName, @NonNull ImageButton buttonNumberAttributeMinus, @NonNull EditText editTextNumberAttribute, @NonNull ImageButton buttonNumberAttributePlus) {
    this.rootView = rootView;
    this.textNumberAttributeName = textNumberAttributeName;
    this.buttonNumberAttributeMinus = buttonNumberAttributeMinus;
    this.editTextNumberAttribute = editTextNumberAttribute;
    this.buttonNumberAttributePlus = buttonNumberAttributePlus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNumberAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNumberAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. The parent still lends its layout params, and
    // adding the root is a separate explicit step, so the binding gets the root view and not the
    // parent.
    View root = inflater.inflate(R.layout.item_number_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNumberAttributeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order here fixes which ID is reported. With both buttons absent, the minus lookup
      // fails first and the message names button_number_attribute_minus.
      id = R.id.text_number_attribute_name;
      TextView textNumberAttributeName = ViewBindings.findChildViewById(rootView, id);
      if (textNumberAttributeName == null) {
        break missingId;
      }

      id = R.id.button_number_attribute_minus;
      ImageButton buttonNumberAttributeMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonNumberAttributeMinus == null) {
        break missingId;
      }

      id = R.id.edit_text_number_attribute;
      // The result is assigned to an EditText, so a view with this ID of another type fails that
      // assignment with ClassCastException.
      EditText editTextNumberAttribute = ViewBindings.findChildViewById(rootView, id);
      if (editTextNumberAttribute == null) {
        break missingId;
      }

      id = R.id.button_number_attribute_plus;
      ImageButton buttonNumberAttributePlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonNumberAttributePlus == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the @NonNull fields.
      return new ItemNumberAttributeBinding((LinearLayout) rootView, textNumberAttributeName, buttonNumberAttributeMinus, editTextNumberAttribute, buttonNumberAttributePlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
