/*
 * Holds typed references to the views of the fragment_replenish layout. The one-argument inflate
 * forwards to the three-argument one, which inflates the layout and passes its root to bind. bind
 * searches the root's descendants for five required ids in a fixed order and builds the binding
 * only when all are found. Otherwise it throws with the name of the first id it failed to find.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.account.R;

/**
 * Binding for fragment_replenish: the account, the sum, the top-up cards and the button.
 */
public final class FragmentReplenishBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns the same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonReplenish;

  @NonNull
  public final EditText editTextSum;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textAccount;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentReplenishBinding(@NonNull LinearLayout rootView, @NonNull Button buttonReplenish, @NonNull EditText editTextSum, @NonNull RecyclerView recyclerView, @NonNull TextView textAccount, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonReplenish = buttonReplenish;
    this.editTextSum = editTextSum;
    this.recyclerView = recyclerView;
    this.textAccount = textAccount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflate: with no parent, the inflater has no container to resolve the
   * root's layout attributes against.
   */
  @NonNull
  public static FragmentReplenishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplenishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here on purpose, so the returned view is the layout's root and not parent;
    // attaching is done by the explicit addView that follows.
    View root = inflater.inflate(R.layout.fragment_replenish, parent, false);
    // parent is dereferenced only on this branch, so a null parent works only when attachToParent
    // is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplenishBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it still holds the id that failed;
    // the checks run in source order, from button_replenish through toolbar.
    missingId: {
      id = R.id.button_replenish;
      Button buttonReplenish = ViewBindings.findChildViewById(rootView, id);
      if (buttonReplenish == null) {
        break missingId;
      }

      id = R.id.edit_text_sum;
      EditText editTextSum = ViewBindings.findChildViewById(rootView, id);
      if (editTextSum == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_account;
      TextView textAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAccount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentReplenishBinding((LinearLayout) rootView, buttonReplenish, editTextSum, recyclerView, textAccount, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
