/*
 * Inflates the news detail layout and keeps its toolbar, progress bar and its title, date and text
 * views as typed fields. Both inflate overloads go through bind, which checks the five children in
 * a fixed order. It leaves the labeled block at the first missing child. Because id is set before
 * each lookup, the exception reports that first missing view and not any later one.
 */
package ru.zenrenix.www.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.news.R;

/**
 * Binding for fragment_news_detail with a LinearLayout root.
 */
public final class FragmentNewsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textNews;

  private FragmentNewsDetailBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ProgressBar progressbar, @NonNull TextView textTitle, @NonNull TextView textDate, @NonNull TextView textNews) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressbar = progressbar;
    this.textTitle = textTitle;
    this.textDate = textDate;
    this.textNews = textNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The view is added afterwards only when attachToParent is
    // true, which needs a non-null parent; the one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.fragment_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the layout lacks the toolbar, the block is left with id still R.id.toolbar, and the
      // message names toolbar even when the other four views are missing too.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_news;
      TextView textNews = ViewBindings.findChildViewById(rootView, id);
      if (textNews == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentNewsDetailBinding((LinearLayout) rootView, toolbar, progressbar, textTitle, textDate, textNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
