/*
 * Holds the views of the waybill_status_view layout: a FrameLayout root and one TextView found by
 * R.id.text_view. Both inflate overloads inflate the layout without attaching it, add the root to
 * the parent themselves when asked, and hand the root to bind. bind looks up the child and either
 * builds the binding or throws.
 */
package ru.zenrenix.www.waybill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.waybill.R;

/**
 * Binding for waybill_status_view with a FrameLayout root.
 */
public final class WaybillStatusViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  private WaybillStatusViewBinding(@NonNull FrameLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaybillStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaybillStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root instead of the parent, so bind
    // receives the FrameLayout.
    View root = inflater.inflate(R.layout.waybill_status_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaybillStatusViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast expects the layout's FrameLayout root, so any other view type throws
      // ClassCastException.
      return new WaybillStatusViewBinding((FrameLayout) rootView, textView);
    }
    // This line is reached only by breaking out of the labelled block, and the name of the missing
    // id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
