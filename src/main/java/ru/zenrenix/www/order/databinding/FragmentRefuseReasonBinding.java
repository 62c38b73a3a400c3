/*
 * Binds a RecyclerView, an EditText and a Button of the fragment_refuse_reason layout to final
 * fields. inflate creates the tree and hands it to bind, which searches for the three views in
 * that order. bind throws on the first one that is missing, so a returned binding always holds all
 * three.
 */
package ru.zenrenix.www.order.databinding;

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
import ru.zenrenix.www.order.R;

/**
 * Binding for fragment_refuse_reason with a LinearLayout root.
 */
public final class FragmentRefuseReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText editTextComment;

  @NonNull
  public final Button buttonDone;

  private FragmentRefuseReasonBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull EditText editTextComment,
      @NonNull Button buttonDone) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.editTextComment = editTextComment;
    this.buttonDone = buttonDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefuseReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout's own root comes back for bind. The manual addView
    // then attaches it when asked and fails with NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.fragment_refuse_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefuseReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when the recycler view was found. If edit_text_comment is absent, id keeps
      // that value, the message names it and the button lookup is skipped.
      id = R.id.edit_text_comment;
      EditText editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      return new FragmentRefuseReasonBinding((LinearLayout) rootView, recyclerView,
          editTextComment, buttonDone);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
