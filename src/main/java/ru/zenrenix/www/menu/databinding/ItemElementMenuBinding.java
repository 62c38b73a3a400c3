/*
 * Binds item_element_menu, one menu row whose LinearLayout root holds a TextView; the root is
 * exposed both through getRoot and as layoutMenu.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_element_menu: one menu row, a LinearLayout holding its text view.
 */
public final class ItemElementMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; no lookup is made for it.
   */
  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final TextView textView;

  private ItemElementMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutMenu, @NonNull TextView textView) {
    this.rootView = rootView;
    this.layoutMenu = layoutMenu;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemElementMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent only on request, so a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.item_element_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementMenuBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.text_view;
      // Only text_view is looked up, among the root's descendants. The root's own id is never
      // searched, because findChildViewById skips the root itself.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView fills both the root and layoutMenu, and each cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemElementMenuBinding((LinearLayout) rootView, (LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
