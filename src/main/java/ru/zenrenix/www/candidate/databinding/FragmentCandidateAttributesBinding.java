/*
 * Wraps fragment_candidate_attributes, a layout whose root view is itself the RecyclerView.
 * Callers either inflate it, which creates the view and then binds it, or bind an existing view.
 * Both paths reach bind, which casts the root and passes the same object in as both root and list.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.zenrenix.www.candidate.R;

/** Binding for fragment_candidate_attributes, whose root is the attribute list. */
public final class FragmentCandidateAttributesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerAttributes;

  private FragmentCandidateAttributesBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerAttributes) {
    this.rootView = rootView;
    this.recyclerAttributes = recyclerAttributes;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidateAttributesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidateAttributesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView does it by hand, so when attachToParent
    // is true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_candidate_attributes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidateAttributesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child is looked up here, so a root that is not a RecyclerView fails with
    // ClassCastException.
    RecyclerView recyclerAttributes = (RecyclerView) rootView;
    return new FragmentCandidateAttributesBinding(recyclerAttributes, recyclerAttributes);
  }
}
