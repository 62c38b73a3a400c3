/*
 * Inflates or wraps the multi-picker layout and binds its title, list and done button. bind looks
 * the three up in order and throws on the first one missing, naming it in the message.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds fragment_multi_picker: a LinearLayout root holding textTitle, recyclerView, buttonDone.
 */
public final class FragmentMultiPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button buttonDone;

  private FragmentMultiPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull RecyclerView recyclerView, @NonNull Button buttonDone) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.recyclerView = recyclerView;
    this.buttonDone = buttonDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiPickerBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup tried, so after a break it names the first view
    // that was not found.
    int id;
    missingId: {
      id = R.id.text_title;
      // Lookups search below the root only; a root that is not a ViewGroup finds nothing.
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // For example, if text_title is found and recycler_view is absent, the block breaks here and
      // button_done is never looked up; the message then names recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentMultiPickerBinding((LinearLayout) rootView, textTitle, recyclerView, buttonDone);
    }
    // getResourceName yields the package:id/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
