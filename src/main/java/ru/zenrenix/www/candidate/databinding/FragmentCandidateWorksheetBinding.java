/*
 * Binds the worksheet screen: buttons for the driver, car and photo cards, a send button, a
 * progress bar and a result text, on a LinearLayout root. inflate builds the layout detached, adds
 * it to the parent when asked and calls bind. bind finds all six views by id and returns the
 * binding only if each is present; otherwise it throws, naming the first missing one.
 */
package ru.zenrenix.www.candidate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.candidate.R;

/**
 * Binding for fragment_candidate_worksheet: the worksheet's cards, the service's answer and the send button.
 */
public final class FragmentCandidateWorksheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDriverCard;

  @NonNull
  public final Button buttonPhotoCard;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button buttonCarCard;

  @NonNull
  public final TextView textResult;

  /**
   * Private; only bind constructs it, passing the arguments in this order.
   */
  private FragmentCandidateWorksheetBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDriverCard,
      @NonNull Button buttonPhotoCard, @NonNull Button buttonSend, @NonNull ProgressBar progressBar,
      @NonNull Button buttonCarCard, @NonNull TextView textResult) {
    this.rootView = rootView;
    this.buttonDriverCard = buttonDriverCard;
    this.buttonPhotoCard = buttonPhotoCard;
    this.buttonSend = buttonSend;
    this.progressBar = progressBar;
    this.buttonCarCard = buttonCarCard;
    this.textResult = textResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCandidateWorksheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCandidateWorksheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView attaches it when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_candidate_worksheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCandidateWorksheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order driver, photo, send, progress, car, result, and id is set before
    // each, so a break leaves it on the first absent view. If button_car_card is missing,
    // text_result is never searched.
    missingId: {
      id = R.id.button_driver_card;
      Button buttonDriverCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonDriverCard == null) {
        break missingId;
      }

      id = R.id.button_photo_card;
      Button buttonPhotoCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhotoCard == null) {
        break missingId;
      }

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

      id = R.id.button_car_card;
      Button buttonCarCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonCarCard == null) {
        break missingId;
      }

      id = R.id.text_result;
      TextView textResult = ViewBindings.findChildViewById(rootView, id);
      if (textResult == null) {
        break missingId;
      }

      // Reached only when all six views exist; a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentCandidateWorksheetBinding((LinearLayout) rootView, buttonDriverCard, buttonPhotoCard,
          buttonSend, progressBar, buttonCarCard, textResult);
    }
    // The missing id becomes its resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
