/*
 * Holds the views of one add-category row: a FrameLayout root and its text_name TextView. The
 * inflate overloads build the view tree and then go through bind, which looks up the required
 * child and fails if it is absent.
 */
package ru.zenrenix.www.categorymessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.categorymessage.R;

/**
 * Binding for add_category_message_item with a FrameLayout root.
 */
public final class AddCategoryMessageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textName;

  private AddCategoryMessageItemBinding(@NonNull FrameLayout rootView, @NonNull TextView textName) {
    this.rootView = rootView;
    this.textName = textName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCategoryMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCategoryMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent can still supply layout params, then attaches only
    // when asked. Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.add_category_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCategoryMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // The id is stored before the search, so a break leaves id naming the missing view, and that
    // id becomes a resource name in the exception.
    missingId: {
      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new AddCategoryMessageItemBinding((FrameLayout) rootView, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
