/*
 * Holds typed references to the views of the activity_profile layout. inflate creates the layout
 * and hands its root to bind. bind looks up every required child by id in a fixed order, builds
 * nested bindings for the two included items, and only then constructs the object. The first id
 * not found stops the lookup and throws a NullPointerException naming that resource, so an object
 * that exists always has all its views.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;

import ru.zenrenix.www.menu.R;

/**
 * Binding for layout activity_profile, the driver profile screen; its root is a ConstraintLayout.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDeleteAccount;

  @NonNull
  public final Button buttonExitAccount;

  @NonNull
  public final Group groupProfilePhoto;

  @NonNull
  public final ImageView imageDriver;

  @NonNull
  public final ImageView imageOnModeration;

  @NonNull
  public final ImageView imageOnSending;

  /**
   * A nested binding for an included layout, not a view; its own bind can fail on views missing
   * inside the include.
   */
  @NonNull
  public final ItemElementMenuBinding itemDriverPhoto;

  @NonNull
  public final ItemProfilePreferencesBinding itemPreferences;

  @NonNull
  public final TextView textCode;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private ActivityProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonDeleteAccount, @NonNull Button buttonExitAccount, @NonNull Group groupProfilePhoto, @NonNull ImageView imageDriver, @NonNull ImageView imageOnModeration, @NonNull ImageView imageOnSending, @NonNull ItemElementMenuBinding itemDriverPhoto, @NonNull ItemProfilePreferencesBinding itemPreferences, @NonNull TextView textCode, @NonNull TextView textName, @NonNull TextView textRating, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonExitAccount = buttonExitAccount;
    this.groupProfilePhoto = groupProfilePhoto;
    this.imageDriver = imageDriver;
    this.imageOnModeration = imageOnModeration;
    this.imageOnSending = imageOnSending;
    this.itemDriverPhoto = itemDriverPhoto;
    this.itemPreferences = itemPreferences;
    this.textCode = textCode;
    this.textName = textName;
    this.textRating = textRating;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout parameters set on the root in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the parent only supplies layout parameters; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // The success path returns inside this block, so the code after it runs only after a break,
    // with id still naming the view that was missing.
    missingId: {
      id = R.id.button_delete_account;
      Button buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.button_exit_account;
      Button buttonExitAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonExitAccount == null) {
        break missingId;
      }

      // A ConstraintLayout Group is a view in the hierarchy, so it is found by id like the others.
      id = R.id.group_profile_photo;
      Group groupProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupProfilePhoto == null) {
        break missingId;
      }

      id = R.id.image_driver;
      ImageView imageDriver = ViewBindings.findChildViewById(rootView, id);
      if (imageDriver == null) {
        break missingId;
      }

      id = R.id.image_on_moderation;
      ImageView imageOnModeration = ViewBindings.findChildViewById(rootView, id);
      if (imageOnModeration == null) {
        break missingId;
      }

      id = R.id.image_on_sending;
      ImageView imageOnSending = ViewBindings.findChildViewById(rootView, id);
      if (imageOnSending == null) {
        break missingId;
      }

      id = R.id.item_driver_photo;
      View itemDriverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemDriverPhoto == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include is found, so a failure inside it is
      // thrown before later ids are checked.
      ItemElementMenuBinding binding_itemDriverPhoto = ItemElementMenuBinding.bind(itemDriverPhoto);

      id = R.id.item_preferences;
      View itemPreferences = ViewBindings.findChildViewById(rootView, id);
      if (itemPreferences == null) {
        break missingId;
      }
      ItemProfilePreferencesBinding binding_itemPreferences = ItemProfilePreferencesBinding.bind(itemPreferences);

      id = R.id.text_code;
      TextView textCode = ViewBindings.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_rating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, and the two includes pass their bindings,
      // not the raw views.
      return new ActivityProfileBinding((ConstraintLayout) rootView, buttonDeleteAccount, buttonExitAccount, groupProfilePhoto, imageDriver, imageOnModeration, imageOnSending, binding_itemDriverPhoto, binding_itemPreferences, textCode, textName, textRating, toolbar);
    }
    // getResourceName gives the full name in the form package:id/name, ending in id/toolbar when
    // the toolbar is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
