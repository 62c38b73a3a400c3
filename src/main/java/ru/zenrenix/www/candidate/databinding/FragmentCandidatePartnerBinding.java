/*
 * Binds the partner screen: a SpinnerView from the core presentation package to pick a partner,
 * plus forward and skip buttons, on a LinearLayout root. Both inflate overloads end in bind. bind
 * finds the three views by id and throws if any is absent, naming the first missing one.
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

import ru.zenrenix.www.candidate.R;
import ru.zenrenix.www.core.presentation.view.SpinnerView;

/**
 * Binding for fragment_candidate_partner: the partner to choose, and the buttons that go on with or without one.
 */
public final class FragmentCandidatePartnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonForward;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final SpinnerView spinnerView;

  private FragmentCandidatePartnerBinding(@NonNull LinearLayout rootView, @NonNull Button buttonForward, @NonNull Button buttonSkip, @NonNull SpinnerView spinnerView) {
    this.rootView = rootView;
    this.buttonForward = buttonForward;
    this.buttonSkip = buttonSkip;
    this.spinnerView = spinnerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidatePartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidatePartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView attaches it only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_candidate_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidatePartnerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, the error message can name it. A
    // missing button_skip stops the search before spinner_view is looked up.
    missingId: {
      id = R.id.button_forward;
      Button buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      id = R.id.button_skip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.spinner_view;
      SpinnerView spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new FragmentCandidatePartnerBinding((LinearLayout) rootView, buttonForward, buttonSkip, spinnerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a null return, so callers never
    // get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
