/*
 * Binds the five required child views of the fragment_meeting_logo layout to final fields of one
 * object: a toolbar, an image-and-text container, an image, a text view and a save button. Both
 * inflate overloads end in bind, which checks the children one at a time in field order and throws
 * at the first absent one. Fields are set only in the private constructor and are never null
 * afterwards.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * Binding for fragment_meeting_logo with a LinearLayout root.
 */
public final class FragmentMeetingLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout layoutImageAndText;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView textAttributeValue;

  @NonNull
  public final Button buttonSave;

  private FragmentMeetingLogoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout layoutImageAndText, @NonNull ImageView imageLogo,
      @NonNull TextView textAttributeValue, @NonNull Button buttonSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.layoutImageAndText = layoutImageAndText;
    this.imageLogo = imageLogo;
    this.textAttributeValue = textAttributeValue;
    this.buttonSave = buttonSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container, so the root gets no parent layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so inflate returns the layout's own root, and the addView below does
    // the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_meeting_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingLogoBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: toolbar, layoutImageAndText and imageLogo are present but text_attribute_value
    // is absent. id is left at that value when the break fires, so the exception names
    // text_attribute_value and button_save is never searched for.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.layout_image_and_text;
      LinearLayout layoutImageAndText = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageAndText == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.text_attribute_value;
      TextView textAttributeValue = ViewBindings.findChildViewById(rootView, id);
      if (textAttributeValue == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a view tree with another root type throws
      // ClassCastException.
      return new FragmentMeetingLogoBinding((LinearLayout) rootView, toolbar, layoutImageAndText,
          imageLogo, textAttributeValue, buttonSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
