/*
 * Gives typed access to a plain view, an icon and a text view that layout_client_rate_view adds to
 * a caller's container. inflate places the layout's content straight into the required parent and
 * binds that parent, so getRoot returns the caller's view. bind looks up the three IDs in order
 * and throws naming the first one missing.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed references to the views that layout_client_rate_view merges into the client's rating row.
 */
public final class LayoutClientRateViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Held as plain View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View historyItemRateClientClickable;

  @NonNull
  public final ImageView historyItemRateClientIcon;

  @NonNull
  public final TextView historyItemRateClientIconTitle;

  private LayoutClientRateViewBinding(@NonNull View rootView, @NonNull View historyItemRateClientClickable, @NonNull ImageView historyItemRateClientIcon, @NonNull TextView historyItemRateClientIconTitle) {
    this.rootView = rootView;
    this.historyItemRateClientClickable = historyItemRateClientClickable;
    this.historyItemRateClientIcon = historyItemRateClientIcon;
    this.historyItemRateClientIconTitle = historyItemRateClientIconTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClientRateViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A non-null parent makes inflate attach by default and return parent, which bind then
    // searches.
    inflater.inflate(R.layout.layout_client_rate_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutClientRateViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the ID that failed, and the
      // message below names that ID.
      id = R.id.history_item_rate_client_clickable;
      View historyItemRateClientClickable = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRateClientClickable == null) {
        break missingId;
      }

      id = R.id.history_item_rate_client_icon;
      // The generic lookup casts on assignment, so a view under this ID that is not an ImageView
      // throws ClassCastException instead of being skipped.
      ImageView historyItemRateClientIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRateClientIcon == null) {
        break missingId;
      }

      id = R.id.history_item_rate_client_icon_title;
      TextView historyItemRateClientIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRateClientIconTitle == null) {
        break missingId;
      }

      return new LayoutClientRateViewBinding(rootView, historyItemRateClientClickable, historyItemRateClientIcon, historyItemRateClientIconTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
