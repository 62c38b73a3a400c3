/*
 * Inflates timeout_button_view and binds its FrameLayout root, a ProgressBar and two TextViews, a
 * title and a subtitle. Creation always passes through bind, which resolves the children in a
 * fixed order and only then constructs the holder. The first failed lookup ends the search and
 * becomes the ID named in the thrown NullPointerException.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds timeout_button_view: a FrameLayout root holding progressBar, textTitle, textSubTitle.
 */
public final class TimeoutButtonViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textSubTitle;

  private TimeoutButtonViewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull TextView textTitle, @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textTitle = textTitle;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoutButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoutButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so bind receives the FrameLayout root. Attaching, if
    // requested, happens only through addView below.
    View root = inflater.inflate(R.layout.timeout_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoutButtonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if progress_bar is found and text_title is missing, id is left at
      // R.id.text_title. text_sub_title is then not searched, and the message names text_title.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_sub_title;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new TimeoutButtonViewBinding((FrameLayout) rootView, progressBar, textTitle, textSubTitle);
    }
    // This is reachable only via a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
