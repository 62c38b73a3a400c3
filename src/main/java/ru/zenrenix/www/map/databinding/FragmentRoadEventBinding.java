/*
 * Binds the road event report layout. inflate builds the views from fragment_road_event and passes
 * the root to bind. bind finds the event type group, the comment field and the send button in that
 * order, and throws on the first one that is absent. The result holds direct references to all
 * three plus the root, for the fragment that owns the layout.
 */
package ru.zenrenix.www.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.map.R;

/**
 * Holds the road event report: the event types, the comment and the send button.
 */
public final class FragmentRoadEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroupRoadEventTypes;

  @NonNull
  public final EditText editTextComment;

  @NonNull
  public final Button buttonSend;

  private FragmentRoadEventBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroupRoadEventTypes,
      @NonNull EditText editTextComment, @NonNull Button buttonSend) {
    this.rootView = rootView;
    this.radioGroupRoadEventTypes = radioGroupRoadEventTypes;
    this.editTextComment = editTextComment;
    this.buttonSend = buttonSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoadEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself while still taking layout params from parent;
    // attachment, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_road_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoadEventBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so breaking out of the labelled block leaves the id of
    // the first missing view for the message. For example, if the comment field is absent, the
    // radio group has been found, the block is left at the second check, and the report names
    // edit_text_comment.
    int id;
    missingId: {
      id = R.id.radio_group_road_event_types;
      RadioGroup radioGroupRoadEventTypes = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupRoadEventTypes == null) {
        break missingId;
      }

      id = R.id.edit_text_comment;
      EditText editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      id = R.id.button_send;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      // This is reached only when all three views were found. The root must be a LinearLayout for
      // the cast to succeed.
      return new FragmentRoadEventBinding((LinearLayout) rootView, radioGroupRoadEventTypes,
          editTextComment, buttonSend);
    }
    // getResourceName gives the package:type/name form, which the exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
