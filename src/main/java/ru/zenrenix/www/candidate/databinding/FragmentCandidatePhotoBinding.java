/*
 * Binds the photo step: a RecyclerView and a send button under a LinearLayout root. inflate
 * creates the layout detached, attaches it only on request and calls bind. bind finds both views
 * by id and throws, naming the first one that is missing.
 */
package ru.zenrenix.www.candidate.databinding;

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

import ru.zenrenix.www.candidate.R;

/**
 * Binding for fragment_candidate_photo: the camera angles to photograph and the button that goes on.
 */
public final class FragmentCandidatePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCandidatePhotoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSend, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_candidate_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidatePhotoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched, so after a break it names the missing one. A missing
    // button_send stops the search before recycler_view is looked up.
    missingId: {
      id = R.id.button_send;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both views were found; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new FragmentCandidatePhotoBinding((LinearLayout) rootView, buttonSend, recyclerView);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
