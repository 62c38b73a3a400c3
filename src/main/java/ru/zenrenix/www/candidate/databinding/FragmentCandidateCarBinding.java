/*
 * Holds the car form of the worksheet: three drop-down fields for colour, mark and model, two text
 * fields for number and year, and the TextInputLayout around each. inflate builds the layout
 * detached, adds it to a parent if asked, then passes it to bind. bind finds every view by id
 * under the root and either returns a binding holding all of them or throws, so a binding never
 * holds a missing view.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.candidate.R;

/** Binding for fragment_candidate_car with a LinearLayout root. */
public final class FragmentCandidateCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView editColor;

  @NonNull
  public final AutoCompleteTextView editMark;

  @NonNull
  public final AutoCompleteTextView editModel;

  @NonNull
  public final TextInputEditText editNumber;

  @NonNull
  public final TextInputEditText editYear;

  @NonNull
  public final TextInputLayout layoutColor;

  @NonNull
  public final TextInputLayout layoutMark;

  @NonNull
  public final TextInputLayout layoutModel;

  @NonNull
  public final TextInputLayout layoutNumber;

  @NonNull
  public final TextInputLayout layoutYear;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * null.
   */
  private FragmentCandidateCarBinding(@NonNull LinearLayout rootView, @NonNull AutoCompleteTextView editColor, @NonNull AutoCompleteTextView editMark, @NonNull AutoCompleteTextView editModel, @NonNull TextInputEditText editNumber, @NonNull TextInputEditText editYear, @NonNull TextInputLayout layoutColor, @NonNull TextInputLayout layoutMark, @NonNull TextInputLayout layoutModel, @NonNull TextInputLayout layoutNumber, @NonNull TextInputLayout layoutYear) {
    this.rootView = rootView;
    this.editColor = editColor;
    this.editMark = editMark;
    this.editModel = editModel;
    this.editNumber = editNumber;
    this.editYear = editYear;
    this.layoutColor = layoutColor;
    this.layoutMark = layoutMark;
    this.layoutModel = layoutModel;
    this.layoutNumber = layoutNumber;
    this.layoutYear = layoutYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidateCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidateCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. addView below does the attaching, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_candidate_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidateCarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id on
    // the first view that was not found. For example, if edit_mark is absent, the search stops
    // there and edit_model and the views after it are never looked up.
    missingId: {
      id = R.id.edit_color;
      AutoCompleteTextView editColor = ViewBindings.findChildViewById(rootView, id);
      if (editColor == null) {
        break missingId;
      }

      id = R.id.edit_mark;
      AutoCompleteTextView editMark = ViewBindings.findChildViewById(rootView, id);
      if (editMark == null) {
        break missingId;
      }

      id = R.id.edit_model;
      AutoCompleteTextView editModel = ViewBindings.findChildViewById(rootView, id);
      if (editModel == null) {
        break missingId;
      }

      id = R.id.edit_number;
      TextInputEditText editNumber = ViewBindings.findChildViewById(rootView, id);
      if (editNumber == null) {
        break missingId;
      }

      id = R.id.edit_year;
      TextInputEditText editYear = ViewBindings.findChildViewById(rootView, id);
      if (editYear == null) {
        break missingId;
      }

      id = R.id.layout_color;
      TextInputLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_mark;
      TextInputLayout layoutMark = ViewBindings.findChildViewById(rootView, id);
      if (layoutMark == null) {
        break missingId;
      }

      id = R.id.layout_model;
      TextInputLayout layoutModel = ViewBindings.findChildViewById(rootView, id);
      if (layoutModel == null) {
        break missingId;
      }

      id = R.id.layout_number;
      TextInputLayout layoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumber == null) {
        break missingId;
      }

      id = R.id.layout_year;
      TextInputLayout layoutYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutYear == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentCandidateCarBinding((LinearLayout) rootView, editColor, editMark, editModel, editNumber, editYear, layoutColor, layoutMark, layoutModel, layoutNumber, layoutYear);
    }
    // Turns the failed id into its full resource name, so the exception message names the layout
    // entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

