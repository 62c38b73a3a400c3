/*
 * Binds the item_distrib_main_settings layout, a LinearLayout holding one settings ImageView,
 * either by inflating it or by wrapping a view that is already inflated.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_distrib_main_settings: the distribution settings button of a crew-state popup row.
 */
public final class ItemDistribMainSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageSettings;

  /**
   * Private; the only way in is bind, which passes a non-null imageSettings.
   */
  private ItemDistribMainSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageSettings) {
    this.rootView = rootView;
    this.imageSettings = imageSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDistribMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDistribMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_distrib_main_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDistribMainSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.image_settings;
      // Searches the children of rootView, not rootView itself, so image_settings must be on a
      // descendant.
      ImageView imageSettings = ViewBindings.findChildViewById(rootView, id);
      if (imageSettings == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemDistribMainSettingsBinding((LinearLayout) rootView, imageSettings);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
