/*
 * Binds the driver licence form: a drop-down for the category, text fields for the licence number
 * and expiry date, and the TextInputLayout around each of the three. inflate makes the view tree
 * detached, adds it to the parent when asked, then calls bind. bind searches the root for all six
 * views by id and returns a binding only when every one is found; otherwise it throws, naming the
 * first missing id.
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

/** Binding for fragment_candidate_driver_license with a LinearLayout root. */
public final class FragmentCandidateDriverLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView editCategory;

  @NonNull
  public final TextInputEditText editLicenseExpireDate;

  @NonNull
  public final TextInputEditText editLicenseNumber;

  @NonNull
  public final TextInputLayout layoutCategory;

  @NonNull
  public final TextInputLayout layoutLicenseExpireDate;

  @NonNull
  public final TextInputLayout layoutLicenseNumber;

  /**
   * Private; instances come only from bind, after each view has been checked against null.
   */
  private FragmentCandidateDriverLicenseBinding(@NonNull LinearLayout rootView, @NonNull AutoCompleteTextView editCategory, @NonNull TextInputEditText editLicenseExpireDate, @NonNull TextInputEditText editLicenseNumber, @NonNull TextInputLayout layoutCategory, @NonNull TextInputLayout layoutLicenseExpireDate, @NonNull TextInputLayout layoutLicenseNumber) {
    this.rootView = rootView;
    this.editCategory = editCategory;
    this.editLicenseExpireDate = editLicenseExpireDate;
    this.editLicenseNumber = editLicenseNumber;
    this.layoutCategory = layoutCategory;
    this.layoutLicenseExpireDate = layoutLicenseExpireDate;
    this.layoutLicenseNumber = layoutLicenseNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidateDriverLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent, so the caller must add the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidateDriverLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because this passes false and calls addView afterwards, a true attachToParent with a null
    // parent throws.
    View root = inflater.inflate(R.layout.fragment_candidate_driver_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidateDriverLicenseBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out of the block, and id still holds that lookup's id. For
    // example, if edit_license_number is missing, the three layout lookups after it are skipped.
    missingId: {
      id = R.id.edit_category;
      AutoCompleteTextView editCategory = ViewBindings.findChildViewById(rootView, id);
      if (editCategory == null) {
        break missingId;
      }

      id = R.id.edit_license_expire_date;
      TextInputEditText editLicenseExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseExpireDate == null) {
        break missingId;
      }

      id = R.id.edit_license_number;
      TextInputEditText editLicenseNumber = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseNumber == null) {
        break missingId;
      }

      id = R.id.layout_category;
      TextInputLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layout_license_expire_date;
      TextInputLayout layoutLicenseExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicenseExpireDate == null) {
        break missingId;
      }

      id = R.id.layout_license_number;
      TextInputLayout layoutLicenseNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicenseNumber == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentCandidateDriverLicenseBinding((LinearLayout) rootView, editCategory, editLicenseExpireDate, editLicenseNumber, layoutCategory, layoutLicenseExpireDate, layoutLicenseNumber);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

