/*
 * Binds item_main_menu_exit, a LinearLayout root with one Button reached through buttonExit,
 * created by inflate or by bind on an existing view.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_main_menu_exit with the close-application button.
 */
public final class ItemMainMenuExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonExit;

  /**
   * Private; bind calls it only after buttonExit has been found.
   */
  private ItemMainMenuExitBinding(@NonNull LinearLayout rootView, @NonNull Button buttonExit) {
    this.rootView = rootView;
    this.buttonExit = buttonExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMenuExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMenuExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root is returned. addView then attaches it on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_main_menu_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMenuExitBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to button_exit, so the message below names it.
    missingId: {
      id = R.id.button_exit;
      Button buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemMainMenuExitBinding((LinearLayout) rootView, buttonExit);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
