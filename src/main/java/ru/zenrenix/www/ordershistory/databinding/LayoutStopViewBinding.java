/*
 * Gives typed access to the subtitle and title text views that layout_stop_view adds to a caller's
 * container. inflate places the layout's content straight into the required parent and binds that
 * parent, so getRoot returns the caller's view. bind throws naming the first of the two IDs it
 * cannot find.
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
 * Typed references to the views that layout_stop_view merges into a stop of the route.
 */
public final class LayoutStopViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView historyItemAddressSubtitle;

  @NonNull
  public final TextView historyItemAddressTitle;

  private LayoutStopViewBinding(@NonNull View rootView, @NonNull TextView historyItemAddressSubtitle, @NonNull TextView historyItemAddressTitle) {
    this.rootView = rootView;
    this.historyItemAddressSubtitle = historyItemAddressSubtitle;
    this.historyItemAddressTitle = historyItemAddressTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStopViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A non-null parent means inflate attaches by default and returns parent, which bind then
    // searches.
    inflater.inflate(R.layout.layout_stop_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutStopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both IDs also appear in the arrival and departure bindings. Lookup takes the first match
      // in the parent's child order, so an earlier such layout in the same parent is the one
      // bound.
      id = R.id.history_item_address_subtitle;
      TextView historyItemAddressSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemAddressSubtitle == null) {
        break missingId;
      }

      id = R.id.history_item_address_title;
      TextView historyItemAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemAddressTitle == null) {
        break missingId;
      }

      return new LayoutStopViewBinding(rootView, historyItemAddressSubtitle, historyItemAddressTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
