/*
 * Gives the photo inspection screen typed access to its send button, progress bar, list and
 * toolbar. Either inflate builds the view tree and passes it to bind, which looks each view up by
 * id in that order. The binding is made only when all four views are found; otherwise bind throws,
 * naming the first missing id.
 */
package ru.zenrenix.www.photoinspection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.R;

/**
 * Binding for fragment_photo_inspection with a LinearLayout root.
 */
public final class FragmentPhotoInspectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPhotoInspectionBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSend,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and nothing attached; the caller places the root itself.
   */
  @NonNull
  public static FragmentPhotoInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here even when asked, so bind gets the inflated root; a true attachToParent
    // then adds that root to the parent.
    View root = inflater.inflate(R.layout.fragment_photo_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoInspectionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception after the block can name it.
    int id;
    // Any failed lookup breaks out here; only when all four views are found does the code reach
    // the return.
    missingId: {
      id = R.id.button_send;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast fails on any other root type.
      return new FragmentPhotoInspectionBinding((LinearLayout) rootView, buttonSend, progressBar,
          recyclerView, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
