/*
 * Inflates or wraps the stop-group layout, a LinearLayout holding one text view, and checks in
 * bind that the text view is there.
 */
package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds address_view_stop_group: a LinearLayout root holding textStopGroup.
 */
public final class AddressViewStopGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textStopGroup;

  private AddressViewStopGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView textStopGroup) {
    this.rootView = rootView;
    this.textStopGroup = textStopGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressViewStopGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressViewStopGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_view_stop_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressViewStopGroupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left with break as soon as a lookup fails, with id still set to the
    // view that was not found.
    missingId: {
      id = R.id.text_stop_group;
      // findChildViewById searches the root's children and below, not the root itself. It returns
      // null for a root that is not a ViewGroup, which then ends as a missing-view error.
      TextView textStopGroup = ViewBindings.findChildViewById(rootView, id);
      if (textStopGroup == null) {
        break missingId;
      }

      return new AddressViewStopGroupBinding((LinearLayout) rootView, textStopGroup);
    }
    // getResourceName gives the full name in package:id/entry form, so the message names
    // text_stop_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
