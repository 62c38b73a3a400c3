/*
 * Holds typed references to the views of fragment_auction_waiting: a close button, two progress
 * bars and three texts under a LinearLayout root. inflate inflates the layout, adds it to the
 * parent if asked, and passes the root to bind, which looks up each view by id. The constructor is
 * private and is reached only after every lookup succeeds. A missing id ends bind with a
 * NullPointerException that names the resource.
 */
package ru.zenrenix.www.order.databinding;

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
import ru.zenrenix.www.order.R;

/**
 * Binding for fragment_auction_waiting with a LinearLayout root.
 */
public final class FragmentAuctionWaitingBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so a root of any other type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ProgressBar progressBarWaitingResponse;

  @NonNull
  public final ProgressBar progressBarWaitingStatus;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  private FragmentAuctionWaitingBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClose,
      @NonNull ProgressBar progressBarWaitingResponse, @NonNull ProgressBar progressBarWaitingStatus,
      @NonNull TextView textProgress, @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.progressBarWaitingResponse = progressBarWaitingResponse;
    this.progressBarWaitingStatus = progressBarWaitingStatus;
    this.textProgress = textProgress;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the view is attached only by the addView below. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_auction_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionWaitingBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the error below, and only a complete
    // set of views reaches the return.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.progress_bar_waiting_response;
      ProgressBar progressBarWaitingResponse = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWaitingResponse == null) {
        break missingId;
      }

      id = R.id.progress_bar_waiting_status;
      ProgressBar progressBarWaitingStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWaitingStatus == null) {
        break missingId;
      }

      id = R.id.text_progress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new FragmentAuctionWaitingBinding((LinearLayout) rootView, buttonClose,
          progressBarWaitingResponse, progressBarWaitingStatus, textProgress, textSubtitle,
          textTitle);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
