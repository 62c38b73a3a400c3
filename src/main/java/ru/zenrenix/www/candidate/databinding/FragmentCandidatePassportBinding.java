/*
 * Binds the passport form: text fields for the pass number, issue and date, each wrapped in its
 * TextInputLayout, on a LinearLayout root. inflate creates the tree without attaching it, adds it
 * to a parent on request, and passes it to bind. bind looks up the six views by id in order and
 * builds the binding only if all are present; otherwise it throws.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.candidate.R;

/** Binding for fragment_candidate_passport with a LinearLayout root. */
public final class FragmentCandidatePassportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editPassDate;

  @NonNull
  public final TextInputEditText editPassIssue;

  @NonNull
  public final TextInputEditText editPassNumber;

  @NonNull
  public final TextInputLayout layoutPassDate;

  @NonNull
  public final TextInputLayout layoutPassIssue;

  @NonNull
  public final TextInputLayout layoutPassNumber;

  /**
   * Private; bind is the only caller and has already checked each view against null.
   */
  private FragmentCandidatePassportBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText editPassDate, @NonNull TextInputEditText editPassIssue, @NonNull TextInputEditText editPassNumber, @NonNull TextInputLayout layoutPassDate, @NonNull TextInputLayout layoutPassIssue, @NonNull TextInputLayout layoutPassNumber) {
    this.rootView = rootView;
    this.editPassDate = editPassDate;
    this.editPassIssue = editPassIssue;
    this.editPassNumber = editPassNumber;
    this.layoutPassDate = layoutPassDate;
    this.layoutPassIssue = layoutPassIssue;
    this.layoutPassNumber = layoutPassNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidatePassportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller adds the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidatePassportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. addView then attaches when attachToParent is true,
    // so a null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_candidate_passport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidatePassportBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the view sought, so a break leaves it naming the first
    // absent view. If edit_pass_issue is missing, edit_pass_number and the three layouts are never
    // searched.
    missingId: {
      id = R.id.edit_pass_date;
      TextInputEditText editPassDate = ViewBindings.findChildViewById(rootView, id);
      if (editPassDate == null) {
        break missingId;
      }

      id = R.id.edit_pass_issue;
      TextInputEditText editPassIssue = ViewBindings.findChildViewById(rootView, id);
      if (editPassIssue == null) {
        break missingId;
      }

      id = R.id.edit_pass_number;
      TextInputEditText editPassNumber = ViewBindings.findChildViewById(rootView, id);
      if (editPassNumber == null) {
        break missingId;
      }

      id = R.id.layout_pass_date;
      TextInputLayout layoutPassDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassDate == null) {
        break missingId;
      }

      id = R.id.layout_pass_issue;
      TextInputLayout layoutPassIssue = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassIssue == null) {
        break missingId;
      }

      id = R.id.layout_pass_number;
      TextInputLayout layoutPassNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassNumber == null) {
        break missingId;
      }

      // Reached only with all six views found; the root must be a LinearLayout or the cast throws.
      return new FragmentCandidatePassportBinding((LinearLayout) rootView, editPassDate, editPassIssue, editPassNumber, layoutPassDate, layoutPassIssue, layoutPassNumber);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

