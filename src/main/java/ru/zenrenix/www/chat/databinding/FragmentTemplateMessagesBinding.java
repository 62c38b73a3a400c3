/*
 * Ties the template-messages screen layout to typed view fields. `inflate` builds the view tree
 * from `R.layout.fragment_template_messages` and passes its root to `bind`. `bind` looks up the
 * six required children by id and wraps them together with the root. Because every path ends in
 * `bind`, a layout that lacks any of these ids fails at once with an exception naming the id,
 * rather than later at first use. All fields are final and set once, so a binding stays tied to
 * the one view tree it was made from.
 */
package ru.zenrenix.www.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.chat.R;

/**
 * Binding for fragment_template_messages with a LinearLayout root.
 */
public final class FragmentTemplateMessagesBinding implements ViewBinding {
  /**
   * Exposed only through `getRoot`; `bind` casts the view it is given to `LinearLayout`, so this
   * is always the layout's root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final RecyclerView recyclerTemplates;

  @NonNull
  public final EditText editTextTemplate;

  @NonNull
  public final ImageButton buttonSave;

  private FragmentTemplateMessagesBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ProgressBar progress, @NonNull TextView textEmpty, @NonNull RecyclerView recyclerTemplates, @NonNull EditText editTextTemplate, @NonNull ImageButton buttonSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progress = progress;
    this.textEmpty = textEmpty;
    this.recyclerTemplates = recyclerTemplates;
    this.editTextTemplate = editTextTemplate;
    this.buttonSave = buttonSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's `layout_` attributes are not turned into `LayoutParams`, so the
    // caller must size the view when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attaching off and adds the view separately. The parent still supplies
    // `LayoutParams` for the XML root, and `bind` gets the inflated root rather than the parent
    // that attaching inflation would return.
    View root = inflater.inflate(R.layout.fragment_template_messages, parent, false);
    // `attachToParent` set to true with a null parent throws a `NullPointerException` at
    // `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break out of the labelled block leaves `id`
    // naming the first view not found. Lookups stop at that first miss, in the order toolbar,
    // progress, empty text, list, input, save button.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_templates;
      RecyclerView recyclerTemplates = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTemplates == null) {
        break missingId;
      }

      id = R.id.edit_text_template;
      EditText editTextTemplate = ViewBindings.findChildViewById(rootView, id);
      if (editTextTemplate == null) {
        break missingId;
      }

      id = R.id.button_save;
      ImageButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // A root that is not a `LinearLayout` fails here with a `ClassCastException`, even if all
      // six children were found.
      return new FragmentTemplateMessagesBinding((LinearLayout) rootView, toolbar, progress, textEmpty, recyclerTemplates, editTextTemplate, buttonSave);
    }
    // `getResourceName` turns the numeric id into its `package:type/name` form for the message; an
    // id unknown to these resources makes it throw `Resources.NotFoundException` instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
