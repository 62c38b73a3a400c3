/*
 * Inflates item_navigation_panel_view and gathers its LinearLayout root, an ImageView and two
 * TextViews into a holder with final public fields. Creation always ends in bind, which resolves
 * the three children in a fixed order and constructs the binding only when all are present.
 * Otherwise it throws with the resource name of the first one that could not be found.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds item_navigation_panel_view: a LinearLayout root holding imageIcon, textTitle, textBadge.
 */
public final class ItemNavigationPanelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textBadge;

  private ItemNavigationPanelViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageIcon, @NonNull TextView textTitle, @NonNull TextView textBadge) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.textTitle = textTitle;
    this.textBadge = textBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only shapes the inflated root's layout params. Whether the root is added is
    // decided by attachToParent below.
    View root = inflater.inflate(R.layout.item_navigation_panel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationPanelViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Worked case: if image_icon is present but text_title is absent, id is left at
      // R.id.text_title when the break runs. text_badge is then never looked up, and the message
      // names text_title.
      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_badge;
      TextView textBadge = ViewBindings.findChildViewById(rootView, id);
      if (textBadge == null) {
        break missingId;
      }

      return new ItemNavigationPanelViewBinding((LinearLayout) rootView, imageIcon, textTitle, textBadge);
    }
    // This is reached only through a break, so id always holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
