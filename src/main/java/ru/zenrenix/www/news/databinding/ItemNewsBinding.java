/*
 * Inflates one row of the news list and keeps its image, title, textIsRead, text and time views as
 * typed fields. bind looks up the five children by id in the order of the fields and jumps out of
 * the labeled block at the first one absent. The id left behind is turned into a resource name for
 * the thrown NullPointerException.
 */
package ru.zenrenix.www.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.news.R;

/**
 * Binding for item_news with a LinearLayout root.
 */
public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageNews;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textIsRead;

  @NonNull
  public final TextView textNews;

  @NonNull
  public final TextView textTime;

  private ItemNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageNews, @NonNull TextView textTitle, @NonNull TextView textIsRead, @NonNull TextView textNews, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.imageNews = imageNews;
    this.textTitle = textTitle;
    this.textIsRead = textIsRead;
    this.textNews = textNews;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView gives the same tree as inflating attached, but
    // bind receives the row itself rather than the parent.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A row built from a layout without image_news fails here first, so the message names
      // image_news whatever else is missing.
      id = R.id.image_news;
      ImageView imageNews = ViewBindings.findChildViewById(rootView, id);
      if (imageNews == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_is_read;
      TextView textIsRead = ViewBindings.findChildViewById(rootView, id);
      if (textIsRead == null) {
        break missingId;
      }

      id = R.id.text_news;
      TextView textNews = ViewBindings.findChildViewById(rootView, id);
      if (textNews == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast holds only while the row's root is a
      // LinearLayout.
      return new ItemNewsBinding((LinearLayout) rootView, imageNews, textTitle, textIsRead, textNews, textTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
