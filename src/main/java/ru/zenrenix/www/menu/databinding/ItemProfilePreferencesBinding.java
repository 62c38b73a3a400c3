/*
 * Binds the item_profile_preferences layout, whose menu_login and menu_password children are each
 * bound as item_profile_preference rows. bind finds each child by id and wraps it at once with
 * ItemProfilePreferenceBinding.bind. The result therefore exposes each row's title, value and
 * icons through a nested binding rather than through plain views.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_profile_preferences: the login and password rows of the profile.
 */
public final class ItemProfilePreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemProfilePreferenceBinding menuLogin;

  @NonNull
  public final ItemProfilePreferenceBinding menuPassword;

  private ItemProfilePreferencesBinding(@NonNull LinearLayout rootView, @NonNull ItemProfilePreferenceBinding menuLogin, @NonNull ItemProfilePreferenceBinding menuPassword) {
    this.rootView = rootView;
    this.menuLogin = menuLogin;
    this.menuPassword = menuPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfilePreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfilePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the preferences block itself, not the parent; addView attaches it only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfilePreferencesBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.menu_login;
      View menuLogin = ViewBindings.findChildViewById(rootView, id);
      if (menuLogin == null) {
        break missingId;
      }
      // The login row is fully bound before the password row is looked up. If the row lacks one of
      // its own views, the nested bind throws its own NullPointerException naming that inner id,
      // and it passes through here unchanged.
      ItemProfilePreferenceBinding binding_menuLogin = ItemProfilePreferenceBinding.bind(menuLogin);

      id = R.id.menu_password;
      View menuPassword = ViewBindings.findChildViewById(rootView, id);
      if (menuPassword == null) {
        break missingId;
      }
      ItemProfilePreferenceBinding binding_menuPassword = ItemProfilePreferenceBinding.bind(menuPassword);

      // Both nested bindings hold views found under this root, so the getRoot of each is a
      // descendant of this LinearLayout.
      return new ItemProfilePreferencesBinding((LinearLayout) rootView, binding_menuLogin, binding_menuPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
