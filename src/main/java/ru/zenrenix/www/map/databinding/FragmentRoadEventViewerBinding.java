/*
 * Binds the road event viewer layout to typed references: a LinearLayout root with a close button,
 * a progress bar, an attributes list and three text views for comment, date and type. Both inflate
 * overloads end in bind, which finds each child and throws on the first missing one, so a returned
 * binding never holds a null view.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.map.R;

public final class FragmentRoadEventViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewRoadEventAttributes;

  @NonNull
  public final TextView textRoadEventComment;

  @NonNull
  public final TextView textRoadEventDate;

  @NonNull
  public final TextView textRoadEventType;

  private FragmentRoadEventViewerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonClose, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewRoadEventAttributes,
      @NonNull TextView textRoadEventComment, @NonNull TextView textRoadEventDate,
      @NonNull TextView textRoadEventType) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.progressBar = progressBar;
    this.recyclerViewRoadEventAttributes = recyclerViewRoadEventAttributes;
    this.textRoadEventComment = textRoadEventComment;
    this.textRoadEventDate = textRoadEventDate;
    this.textRoadEventType = textRoadEventType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoadEventViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoadEventViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches; the root is added manually when asked, so bind always
    // receives the layout's own root. The inflate(inflater) overload passes a null parent. Calling
    // this form with attachToParent true and a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_road_event_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoadEventViewerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id still held in "id".
    int id;
    // Lookups run in the order below and stop at the first null. Example: if button_close and
    // progress_bar exist but the attributes list does not, the break leaves id at
    // R.id.recycler_view_road_event_attributes, and the three text views are never looked up.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_road_event_attributes;
      RecyclerView recyclerViewRoadEventAttributes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRoadEventAttributes == null) {
        break missingId;
      }

      id = R.id.text_road_event_comment;
      TextView textRoadEventComment = ViewBindings.findChildViewById(rootView, id);
      if (textRoadEventComment == null) {
        break missingId;
      }

      id = R.id.text_road_event_date;
      TextView textRoadEventDate = ViewBindings.findChildViewById(rootView, id);
      if (textRoadEventDate == null) {
        break missingId;
      }

      id = R.id.text_road_event_type;
      TextView textRoadEventType = ViewBindings.findChildViewById(rootView, id);
      if (textRoadEventType == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, after all six
      // lookups have succeeded.
      return new FragmentRoadEventViewerBinding((LinearLayout) rootView, buttonClose, progressBar,
          recyclerViewRoadEventAttributes, textRoadEventComment, textRoadEventDate,
          textRoadEventType);
    }
    // Resolves the id held at the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
