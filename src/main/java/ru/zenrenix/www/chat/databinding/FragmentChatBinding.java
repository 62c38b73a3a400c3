/*
 * Holds typed references to the chat screen's views: the toolbar; the select bar with its cancel
 * button, count and delete button; the message list; and the input row with its templates button,
 * text field and send button. inflate creates fragment_chat unattached, adds it to the parent when
 * asked, and passes it to bind. bind finds nine required views in order, throwing
 * NullPointerException with the resource name of the first missing id, and casts the root to
 * LinearLayout.
 */
package ru.zenrenix.www.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.chat.R;

/**
 * Binding for fragment_chat with a LinearLayout root.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Shown or hidden by ChatFragment.renderSelectMode according to select mode.
   */
  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final ImageButton buttonCancelSelect;

  @NonNull
  public final TextView textSelectCount;

  @NonNull
  public final ImageButton buttonDelete;

  /**
   * ChatFragment gives it a bottom-anchored LinearLayoutManager and the message adapter in
   * onViewCreated.
   */
  @NonNull
  public final RecyclerView recyclerMessages;

  @NonNull
  public final ImageButton buttonTemplates;

  /**
   * Text is read on send, replaced by a chosen template, and cleared after a completed send.
   */
  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final ImageButton buttonSend;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull LinearLayout layoutSelect, @NonNull ImageButton buttonCancelSelect, @NonNull TextView textSelectCount, @NonNull ImageButton buttonDelete, @NonNull RecyclerView recyclerMessages, @NonNull ImageButton buttonTemplates, @NonNull EditText editTextMessage, @NonNull ImageButton buttonSend) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.layoutSelect = layoutSelect;
    this.buttonCancelSelect = buttonCancelSelect;
    this.textSelectCount = textSelectCount;
    this.buttonDelete = buttonDelete;
    this.recyclerMessages = recyclerMessages;
    this.buttonTemplates = buttonTemplates;
    this.editTextMessage = editTextMessage;
    this.buttonSend = buttonSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params on the layout's root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Keeps the id currently being looked up, which the throw after the block reports.
    int id;
    // Each break jumps out of this labelled block, past the return, to the throw.
    missingId: {
      id = R.id.toolbar;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.layout_select;
      LinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }

      id = R.id.button_cancel_select;
      ImageButton buttonCancelSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelSelect == null) {
        break missingId;
      }

      id = R.id.text_select_count;
      TextView textSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (textSelectCount == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.recycler_messages;
      RecyclerView recyclerMessages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessages == null) {
        break missingId;
      }

      id = R.id.button_templates;
      ImageButton buttonTemplates = ViewBindings.findChildViewById(rootView, id);
      if (buttonTemplates == null) {
        break missingId;
      }

      id = R.id.edit_text_message;
      EditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.button_send;
      ImageButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new FragmentChatBinding((LinearLayout) rootView, toolbar, layoutSelect, buttonCancelSelect, textSelectCount, buttonDelete, recyclerMessages, buttonTemplates, editTextMessage, buttonSend);
    }
    // The resource name has the form package:id/entry, as for button_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
