/*
 * Gives typed access to the name and title text views that layout_service_info_view adds to a
 * caller's container. inflate places the layout's content straight into the required parent and
 * binds that parent, so getRoot returns the caller's view. bind needs both IDs and throws naming
 * the first one missing, checking name before title.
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
 * Typed reference to the title that layout_service_info_view merges into the service's row.
 */
public final class LayoutServiceInfoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView historyItemServiceName;

  @NonNull
  public final TextView historyItemServiceTitle;

  private LayoutServiceInfoViewBinding(@NonNull View rootView, @NonNull TextView historyItemServiceName, @NonNull TextView historyItemServiceTitle) {
    this.rootView = rootView;
    this.historyItemServiceName = historyItemServiceName;
    this.historyItemServiceTitle = historyItemServiceTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Because parent is non-null, inflate attaches by default and returns parent, the view that
    // bind then searches.
    inflater.inflate(R.layout.layout_service_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutServiceInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the ID that failed.
      id = R.id.history_item_service_name;
      TextView historyItemServiceName = ViewBindings.findChildViewById(rootView, id);
      if (historyItemServiceName == null) {
        break missingId;
      }

      id = R.id.history_item_service_title;
      TextView historyItemServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyItemServiceTitle == null) {
        break missingId;
      }

      return new LayoutServiceInfoViewBinding(rootView, historyItemServiceName, historyItemServiceTitle);
    }
    // getResourceName turns that ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
