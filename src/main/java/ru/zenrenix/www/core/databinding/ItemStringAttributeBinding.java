/*
 * Inflates item_string_attribute and wraps its FrameLayout root, a Material TextInputLayout and
 * the TextInputEditText it hosts. The inflate overloads only build the view tree. bind resolves
 * both children beneath the root, layout first and edit text second, and either returns the holder
 * or throws naming the first absent ID.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.core.R;

/**
 * Binds item_string_attribute: a FrameLayout root holding inputLayoutStringAttribute, editTextStringAttribute.
 */
public final class ItemStringAttributeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutStringAttribute;

  @NonNull
  public final TextInputEditText editTextStringAttribute;

  private ItemStringAttributeBinding(@NonNull FrameLayout rootView, @NonNull TextInputLayout inputLayoutStringAttribute, @NonNull TextInputEditText editTextStringAttribute) {
    this.rootView = rootView;
    this.inputLayoutStringAttribute = inputLayoutStringAttribute;
    this.editTextStringAttribute = editTextStringAttribute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStringAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Called without a parent, the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStringAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_string_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStringAttributeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The edit text is also looked up from rootView, not from inputLayoutStringAttribute, so it
      // is found wherever it sits beneath the root.
      id = R.id.input_layout_string_attribute;
      TextInputLayout inputLayoutStringAttribute = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutStringAttribute == null) {
        break missingId;
      }

      id = R.id.edit_text_string_attribute;
      TextInputEditText editTextStringAttribute = ViewBindings.findChildViewById(rootView, id);
      if (editTextStringAttribute == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type throws
      // ClassCastException.
      return new ItemStringAttributeBinding((FrameLayout) rootView, inputLayoutStringAttribute, editTextStringAttribute);
    }
    // getResourceName converts the int ID into its full resource name, so the message shows the
    // ID's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
