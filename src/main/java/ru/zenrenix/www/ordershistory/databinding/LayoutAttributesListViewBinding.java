/*
 * Gives typed access to the single LinearLayout container that layout_attributes_list_view adds to
 * a caller's container. inflate places the layout's content straight into the required parent and
 * binds that parent, so getRoot returns the caller's view. bind throws naming
 * history_item_attrs_container if that container is absent.
 */
package ru.zenrenix.www.ordershistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.ordershistory.R;

/**
 * Typed reference to the container that layout_attributes_list_view merges into the attributes' view.
 */
public final class LayoutAttributesListViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Found by a generic lookup, so a view under this ID that is not a LinearLayout makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout historyItemAttrsContainer;

  private LayoutAttributesListViewBinding(@NonNull View rootView, @NonNull LinearLayout historyItemAttrsContainer) {
    this.rootView = rootView;
    this.historyItemAttrsContainer = historyItemAttrsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttributesListViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Attaches to parent by default because parent is non-null; parent is then the root that bind
    // searches.
    inflater.inflate(R.layout.layout_attributes_list_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAttributesListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_item_attrs_container;
      LinearLayout historyItemAttrsContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyItemAttrsContainer == null) {
        break missingId;
      }

      return new LayoutAttributesListViewBinding(rootView, historyItemAttrsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
