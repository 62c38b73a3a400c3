/*
 * Binds the conditions screen: a FrameLayout root holding a continue button, a progress bar and
 * two text views. inflate creates the layout detached, attaches it to the parent only on request,
 * and hands it to bind. bind looks up the four views by id in a fixed order and throws on the
 * first one it does not find.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.candidate.R;

/**
 * Binding for fragment_candidate_condition: the conditions of work, the agreement with its links and the button that accepts them.
 */
public final class FragmentCandidateConditionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textAgreement;

  @NonNull
  public final TextView textCondition;

  private FragmentCandidateConditionBinding(@NonNull FrameLayout rootView, @NonNull Button buttonContinue, @NonNull ProgressBar progressBar, @NonNull TextView textAgreement, @NonNull TextView textCondition) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.progressBar = progressBar;
    this.textAgreement = textAgreement;
    this.textCondition = textCondition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidateConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidateConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; with attachToParent true, parent must not be null or addView
    // fails.
    View root = inflater.inflate(R.layout.fragment_candidate_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidateConditionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out leaves it on the missing view. If
    // text_agreement is absent, text_condition is never searched and the message names
    // text_agreement.
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_agreement;
      TextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.text_condition;
      TextView textCondition = ViewBindings.findChildViewById(rootView, id);
      if (textCondition == null) {
        break missingId;
      }

      // All four views exist here; the root must be a FrameLayout or the cast throws.
      return new FragmentCandidateConditionBinding((FrameLayout) rootView, buttonContinue, progressBar, textAgreement, textCondition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not as a
    // null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
