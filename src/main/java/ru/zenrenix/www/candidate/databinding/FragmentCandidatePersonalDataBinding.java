/*
 * Gives typed access to a layout whose root is a ConstraintLayout holding text fields, their
 * TextInputLayout wrappers, a city AutoCompleteTextView, a LinearLayout and a gender radio group
 * with two radio buttons. Either inflate overload inflates the layout and hands its root to bind.
 * bind looks up all twenty child views by id and passes them, with the root, to the private
 * constructor. Because only bind reaches the constructor, an instance exists only when every view
 * was found, so callers can use each field without null checks. The class keeps no other state and
 * adds no listeners or validation.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.candidate.R;

public final class FragmentCandidatePersonalDataBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the inflated root to ConstraintLayout, so a layout
   * whose root has another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton buttonFemale;

  @NonNull
  public final AppCompatRadioButton buttonMale;

  @NonNull
  public final TextInputEditText editAddress;

  @NonNull
  public final TextInputEditText editBirthdate;

  /**
   * Unlike the other edit fields this is an AutoCompleteTextView, so code that fills it can attach
   * a suggestion adapter instead of using plain text entry.
   */
  @NonNull
  public final AutoCompleteTextView editCity;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputEditText editInn;

  @NonNull
  public final TextInputEditText editInsuranceNumber;

  @NonNull
  public final TextInputEditText editName;

  @NonNull
  public final TextInputEditText editPhone;

  @NonNull
  public final RadioGroup groupGender;

  @NonNull
  public final TextInputLayout layoutAddress;

  @NonNull
  public final TextInputLayout layoutBirthdate;

  @NonNull
  public final LinearLayout layoutBirthdateGender;

  @NonNull
  public final TextInputLayout layoutCity;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutInn;

  @NonNull
  public final TextInputLayout layoutInsuranceNumber;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final TextInputLayout layoutPhone;

  /**
   * Called only from bind, after every argument has been checked for null, so the fields never
   * hold null.
   */
  private FragmentCandidatePersonalDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton buttonFemale, @NonNull AppCompatRadioButton buttonMale,
      @NonNull TextInputEditText editAddress, @NonNull TextInputEditText editBirthdate,
      @NonNull AutoCompleteTextView editCity, @NonNull TextInputEditText editEmail,
      @NonNull TextInputEditText editInn, @NonNull TextInputEditText editInsuranceNumber,
      @NonNull TextInputEditText editName, @NonNull TextInputEditText editPhone,
      @NonNull RadioGroup groupGender, @NonNull TextInputLayout layoutAddress,
      @NonNull TextInputLayout layoutBirthdate, @NonNull LinearLayout layoutBirthdateGender,
      @NonNull TextInputLayout layoutCity, @NonNull TextInputLayout layoutEmail,
      @NonNull TextInputLayout layoutInn, @NonNull TextInputLayout layoutInsuranceNumber,
      @NonNull TextInputLayout layoutName, @NonNull TextInputLayout layoutPhone) {
    this.rootView = rootView;
    this.buttonFemale = buttonFemale;
    this.buttonMale = buttonMale;
    this.editAddress = editAddress;
    this.editBirthdate = editBirthdate;
    this.editCity = editCity;
    this.editEmail = editEmail;
    this.editInn = editInn;
    this.editInsuranceNumber = editInsuranceNumber;
    this.editName = editName;
    this.editPhone = editPhone;
    this.groupGender = groupGender;
    this.layoutAddress = layoutAddress;
    this.layoutBirthdate = layoutBirthdate;
    this.layoutBirthdateGender = layoutBirthdateGender;
    this.layoutCity = layoutCity;
    this.layoutEmail = layoutEmail;
    this.layoutInn = layoutInn;
    this.layoutInsuranceNumber = layoutInsuranceNumber;
    this.layoutName = layoutName;
    this.layoutPhone = layoutPhone;
  }

  /**
   * Returns the same root object on every call; this is the view a caller attaches to a parent or
   * uses as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container; use the three-argument
   * overload when the container is known.
   */
  @NonNull
  public static FragmentCandidatePersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidatePersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so that the root's layout params are built for it;
    // attaching is done separately below. When attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_candidate_personal_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view that was inflated elsewhere from this layout. Each lookup first stores
   * its id in id, so when a lookup fails and breaks out, id holds exactly the absent view's id.
   */
  @NonNull
  public static FragmentCandidatePersonalDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block sends every failed lookup to one shared error path. The success path
    // returns from inside the block, so the code after it runs only after a break.
    missingId: {
      id = R.id.button_female;
      // findChildViewById returns null when nothing under rootView has the id rather than
      // throwing, which is why each result is checked before the next lookup.
      AppCompatRadioButton buttonFemale = ViewBindings.findChildViewById(rootView, id);
      if (buttonFemale == null) {
        break missingId;
      }

      id = R.id.button_male;
      AppCompatRadioButton buttonMale = ViewBindings.findChildViewById(rootView, id);
      if (buttonMale == null) {
        break missingId;
      }

      id = R.id.edit_address;
      TextInputEditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.edit_birthdate;
      TextInputEditText editBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (editBirthdate == null) {
        break missingId;
      }

      id = R.id.edit_city;
      AutoCompleteTextView editCity = ViewBindings.findChildViewById(rootView, id);
      if (editCity == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_inn;
      TextInputEditText editInn = ViewBindings.findChildViewById(rootView, id);
      if (editInn == null) {
        break missingId;
      }

      id = R.id.edit_insurance_number;
      TextInputEditText editInsuranceNumber = ViewBindings.findChildViewById(rootView, id);
      if (editInsuranceNumber == null) {
        break missingId;
      }

      id = R.id.edit_name;
      TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      TextInputEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.group_gender;
      RadioGroup groupGender = ViewBindings.findChildViewById(rootView, id);
      if (groupGender == null) {
        break missingId;
      }

      id = R.id.layout_address;
      TextInputLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_birthdate;
      TextInputLayout layoutBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthdate == null) {
        break missingId;
      }

      id = R.id.layout_birthdate_gender;
      LinearLayout layoutBirthdateGender = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthdateGender == null) {
        break missingId;
      }

      id = R.id.layout_city;
      TextInputLayout layoutCity = ViewBindings.findChildViewById(rootView, id);
      if (layoutCity == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_inn;
      TextInputLayout layoutInn = ViewBindings.findChildViewById(rootView, id);
      if (layoutInn == null) {
        break missingId;
      }

      id = R.id.layout_insurance_number;
      TextInputLayout layoutInsuranceNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutInsuranceNumber == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      TextInputLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, matching the rootView field type.
      return new FragmentCandidatePersonalDataBinding((ConstraintLayout) rootView, buttonFemale,
          buttonMale, editAddress, editBirthdate, editCity, editEmail, editInn,
          editInsuranceNumber, editName, editPhone, groupGender, layoutAddress, layoutBirthdate,
          layoutBirthdateGender, layoutCity, layoutEmail, layoutInn, layoutInsuranceNumber,
          layoutName, layoutPhone);
    }
    // The lookup order decides what is reported. For example, if both edit_address and edit_name
    // are absent, the edit_address check fails first and only that name appears, in the form
    // package:id/edit_address.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's non-null return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
