/*
 * Ties one template row layout to typed fields: the text and its edit and delete buttons. Both
 * `inflate` overloads end in `bind`. `bind` finds the three children by id and fails with a
 * `NullPointerException` naming the first id that is missing. `TemplateMessageViewHolder` calls
 * `bind` on each row view the list adapter creates.
 */
package ru.zenrenix.www.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.chat.R;

/**
 * Binding for template_message_item with a LinearLayout root.
 */
public final class TemplateMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTemplate;

  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonDelete;

  private TemplateMessageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textTemplate, @NonNull ImageButton buttonEdit, @NonNull ImageButton buttonDelete) {
    this.rootView = rootView;
    this.textTemplate = textTemplate;
    this.buttonEdit = buttonEdit;
    this.buttonDelete = buttonDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against the parent for its `LayoutParams` but not attached.
    // `RecyclerView` adds holder views itself, so list callers must pass `false`.
    View root = inflater.inflate(R.layout.template_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is text, edit, delete; `id` holds the one being searched when the block is
    // left, so the message names the first absent view.
    missingId: {
      id = R.id.text_template;
      TextView textTemplate = ViewBindings.findChildViewById(rootView, id);
      if (textTemplate == null) {
        break missingId;
      }

      id = R.id.button_edit;
      ImageButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a `LinearLayout`; any other root throws
      // `ClassCastException` here.
      return new TemplateMessageItemBinding((LinearLayout) rootView, textTemplate, buttonEdit, buttonDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
