/*
 * Gives typed access to the two text views that layout_comment_view adds to a caller's container.
 * inflate places the layout's content straight into the required parent and binds that parent, so
 * getRoot returns the caller's view. bind looks up the comment view before the title view and
 * throws naming the first one missing.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the title and text that layout_comment_view merges into a comment's view.
 */
public final class LayoutCommentViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView historyItemClientComment;

  @NonNull
  public final TextView historyItemClientTitle;

  private LayoutCommentViewBinding(@NonNull View rootView, @NonNull TextView historyItemClientComment, @NonNull TextView historyItemClientTitle) {
    this.rootView = rootView;
    this.historyItemClientComment = historyItemClientComment;
    this.historyItemClientTitle = historyItemClientTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is non-null, so inflate attaches by default and returns parent, the view that bind
    // searches.
    inflater.inflate(R.layout.layout_comment_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCommentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_item_client_comment;
      TextView historyItemClientComment = ViewBindings.findChildViewById(rootView, id);
      if (historyItemClientComment == null) {
        break missingId;
      }

      id = R.id.history_item_client_title;
      TextView historyItemClientTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemClientTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so neither field is null. The root is passed
      // through without a cast.
      return new LayoutCommentViewBinding(rootView, historyItemClientComment, historyItemClientTitle);
    }
    // getResourceName gives the ID's full package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
