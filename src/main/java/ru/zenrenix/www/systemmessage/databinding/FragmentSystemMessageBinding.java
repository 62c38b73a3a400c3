/*
 * Binds the toolbar and message list of fragment_system_message to typed fields, either by
 * inflating the layout or by wrapping a root that is already inflated. Both inflate forms end in
 * bind, which looks up each view by id and fails at once if one is absent, so the fields are never
 * null.
 */
package ru.zenrenix.www.systemmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.R;

/**
 * Binding for fragment_system_message with a LinearLayout root.
 */
public final class FragmentSystemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView recyclerMessages;

  private FragmentSystemMessageBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull RecyclerView recyclerMessages) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerMessages = recyclerMessages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; it is added explicitly below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_system_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break, id holds the first view that
    // was not found.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recycler_messages;
      RecyclerView recyclerMessages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessages == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type fails here with a
      // ClassCastException.
      return new FragmentSystemMessageBinding((LinearLayout) rootView, toolbar, recyclerMessages);
    }
    // The exception names the resource entry of the missing view rather than its bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
