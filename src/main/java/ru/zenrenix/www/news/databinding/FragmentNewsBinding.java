/*
 * Inflates the news list layout and keeps its toolbar, progress bar and news RecyclerView as typed
 * fields. Both inflate overloads end in bind. bind looks up each required child by id, one after
 * another, and breaks out of the labeled block at the first one it does not find. id still holds
 * that child's id at that point, so the exception names exactly the missing view.
 */
package ru.zenrenix.www.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.news.R;

/**
 * Binding for fragment_news with a LinearLayout root.
 */
public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerNews;

  private FragmentNewsBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ProgressBar progressbar, @NonNull RecyclerView recyclerNews) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressbar = progressbar;
    this.recyclerNews = recyclerNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so parent may be null only
    // while attachToParent is false, as in the one-argument overload.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.recycler_news;
      RecyclerView recyclerNews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNews == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast assumes the layout's root is a
      // LinearLayout.
      return new FragmentNewsBinding((LinearLayout) rootView, toolbar, progressbar, recyclerNews);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
