/*
 * Gives typed access to a LinearLayout-rooted layout with two buttons, a text field with its
 * TextInputLayout, and an included sub-layout wrapped in its own binding. inflate passes the
 * inflated root to bind. bind looks up the five child views in a fixed order, builds the nested
 * binding from the included view, then calls the private constructor. A missing view ends bind
 * with a NullPointerException naming the first absent id.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zenrenix.www.candidate.R;

public final class FragmentCandidateReferralCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCheckCode;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final TextInputEditText editReferralCode;

  @NonNull
  public final TextInputLayout layoutReferralCode;

  /**
   * This field is a binding, not a view. It is built from the view found under
   * layout_referral_driver, and that sub-layout's own views are reached through it.
   */
  @NonNull
  public final PartialCandidateReferralDriverBinding layoutReferralDriver;

  private FragmentCandidateReferralCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCheckCode, @NonNull Button buttonSkip,
      @NonNull TextInputEditText editReferralCode, @NonNull TextInputLayout layoutReferralCode,
      @NonNull PartialCandidateReferralDriverBinding layoutReferralDriver) {
    this.rootView = rootView;
    this.buttonCheckCode = buttonCheckCode;
    this.buttonSkip = buttonSkip;
    this.editReferralCode = editReferralCode;
    this.layoutReferralCode = layoutReferralCode;
    this.layoutReferralDriver = layoutReferralDriver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidateReferralCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidateReferralCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_candidate_referral_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidateReferralCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves the missing id for the error message
    // after the block.
    missingId: {
      id = R.id.button_check_code;
      Button buttonCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckCode == null) {
        break missingId;
      }

      id = R.id.button_skip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.edit_referral_code;
      TextInputEditText editReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (editReferralCode == null) {
        break missingId;
      }

      id = R.id.layout_referral_code;
      TextInputLayout layoutReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutReferralCode == null) {
        break missingId;
      }

      id = R.id.layout_referral_driver;
      // Fetched as a plain View because only the nested binding needs its concrete contents.
      View layoutReferralDriver = ViewBindings.findChildViewById(rootView, id);
      if (layoutReferralDriver == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives an existing view.
      // Anything it throws passes out of this method unchanged, since nothing here catches it.
      PartialCandidateReferralDriverBinding binding_layoutReferralDriver = PartialCandidateReferralDriverBinding.bind(layoutReferralDriver);

      return new FragmentCandidateReferralCodeBinding((LinearLayout) rootView, buttonCheckCode,
          buttonSkip, editReferralCode, layoutReferralCode, binding_layoutReferralDriver);
    }
    // Reached only through a break. For example, if both button_skip and edit_referral_code are
    // absent, button_skip is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
