/*
 * Holds the views of the category inbox screen: a LinearLayout root with a MaterialToolbar, the
 * categories RecyclerView and the add-message Button. CategoryMessagesFragment gets it through
 * inflate, which inflates fragment_category_messages and passes the root to bind to check that all
 * three views exist.
 */
package ru.zenrenix.www.categorymessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.categorymessage.R;

/**
 * Binding for fragment_category_messages with a LinearLayout root.
 */
public final class FragmentCategoryMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView recyclerCategories;

  @NonNull
  public final Button buttonAddMessage;

  private FragmentCategoryMessagesBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull RecyclerView recyclerCategories, @NonNull Button buttonAddMessage) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerCategories = recyclerCategories;
    this.buttonAddMessage = buttonAddMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply. Attaching, when requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_category_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryMessagesBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in the order toolbar, recycler_categories, button_add_message. A break
    // out of the block carries the id of the first absent view.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recycler_categories;
      RecyclerView recyclerCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCategories == null) {
        break missingId;
      }

      id = R.id.button_add_message;
      Button buttonAddMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddMessage == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a LinearLayout, or the cast
      // throws.
      return new FragmentCategoryMessagesBinding((LinearLayout) rootView, toolbar, recyclerCategories, buttonAddMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message ends with that id's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
