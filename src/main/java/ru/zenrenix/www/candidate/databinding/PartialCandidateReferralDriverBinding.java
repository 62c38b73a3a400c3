/*
 * Binds partial_candidate_referral_driver by its LinearLayout root alone; no child view is looked
 * up. inflate creates it detached, attaches it only on request, then calls bind.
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

import ru.zenrenix.www.candidate.R;

/**
 * Binding for partial_candidate_referral_driver, included in fragment_candidate_referral_code; no view in it is looked up.
 */
public final class PartialCandidateReferralDriverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PartialCandidateReferralDriverBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCandidateReferralDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCandidateReferralDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_candidate_referral_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCandidateReferralDriverBinding bind(@NonNull View rootView) {
    // This is only a cast. No id can be missing, so this never throws the missing-view error, but
    // a root that is not a LinearLayout throws ClassCastException.
    return new PartialCandidateReferralDriverBinding((LinearLayout) rootView);
  }
}
