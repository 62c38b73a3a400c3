/*
 * Holds typed references to the fragment_client_rating layout: two buttons, a comment text field
 * and a rating bar under a LinearLayout root. inflate() creates the tree and passes it to bind().
 * bind() finds each of the four views by id and throws if any is absent, so every public field of
 * a returned binding is non-null.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ru.zenrenix.www.order.R;

public final class FragmentClientRatingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button buttonDone;

  public final Button buttonSkip;

  public final TextInputEditText editTextComment;

  public final RatingBar ratingBar;

  private FragmentClientRatingBinding(LinearLayout rootView,
      Button buttonDone, Button buttonSkip,
      TextInputEditText editTextComment, RatingBar ratingBar) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonSkip = buttonSkip;
    this.editTextComment = editTextComment;
    this.ratingBar = ratingBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentClientRatingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A non-null parent is used for
   * LayoutParams during inflation, but the view is added by hand, and bind() then runs on that
   * same root.
   */
  public static FragmentClientRatingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_client_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order done, skip, comment, rating. For example, if both button_skip and
   * rating_bar are missing, only button_skip appears in the message because the search stops
   * there. rootView must be a LinearLayout or the final cast throws.
   */
  public static FragmentClientRatingBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.button_skip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.edit_text_comment;
      TextInputEditText editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      return new FragmentClientRatingBinding((LinearLayout) rootView, buttonDone, buttonSkip,
          editTextComment, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
