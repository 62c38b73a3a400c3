/*
 * Holds the views of the add-message screen: a LinearLayout root with a MaterialToolbar, the
 * categories RecyclerView, the driver-name EditText and the write-to-driver Button.
 * AddCategoryMessageFragment gets it through inflate and reads these fields in onViewCreated and
 * renderDriverEnabled. inflate delegates to bind, which checks that all four views exist.
 */
package ru.zenrenix.www.categorymessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.categorymessage.R;

/**
 * Binding for fragment_add_category_message with a LinearLayout root.
 */
public final class FragmentAddCategoryMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView recyclerCategories;

  @NonNull
  public final EditText editTextDriverName;

  @NonNull
  public final Button buttonWriteDriver;

  private FragmentAddCategoryMessageBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull RecyclerView recyclerCategories, @NonNull EditText editTextDriverName, @NonNull Button buttonWriteDriver) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerCategories = recyclerCategories;
    this.editTextDriverName = editTextDriverName;
    this.buttonWriteDriver = buttonWriteDriver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddCategoryMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates against a null parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCategoryMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, because attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_add_category_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddCategoryMessageBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go toolbar, recycler, edit text, button. id always holds the view being
    // searched, so the first absent view is the one reported in the NullPointerException message.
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

      id = R.id.edit_text_driver_name;
      EditText editTextDriverName = ViewBindings.findChildViewById(rootView, id);
      if (editTextDriverName == null) {
        break missingId;
      }

      id = R.id.button_write_driver;
      Button buttonWriteDriver = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteDriver == null) {
        break missingId;
      }

      return new FragmentAddCategoryMessageBinding((LinearLayout) rootView, toolbar, recyclerCategories, editTextDriverName, buttonWriteDriver);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full resource name of the missing id rather than its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
