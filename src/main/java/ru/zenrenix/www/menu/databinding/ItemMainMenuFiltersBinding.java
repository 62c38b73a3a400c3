/*
 * Binds item_main_menu_filters: a LinearLayout root with a title, a SwitchCompat, a text view, a
 * divider and a RecyclerView. bind finds each child by id in a fixed order and only then builds
 * the instance, so every field is set. The binding holds no state beyond these references, so
 * separate inflations of the layout give independent instances.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for layout item_main_menu_filters, used both for the order filters and the distributions.
 */
public final class ItemMainMenuFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final SwitchCompat switchFilter;

  @NonNull
  public final TextView textView;

  /**
   * Typed as plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerOrderFilters;

  private ItemMainMenuFiltersBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull SwitchCompat switchFilter, @NonNull TextView textView, @NonNull View divider, @NonNull RecyclerView recyclerOrderFilters) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.switchFilter = switchFilter;
    this.textView = textView;
    this.divider = divider;
    this.recyclerOrderFilters = recyclerOrderFilters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMenuFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMenuFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_main_menu_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMenuFiltersBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding the id that was not found, and the later
    // lookups are skipped.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.switch_filter;
      // Assigning to SwitchCompat casts the result, so a view of another class with this id throws
      // ClassCastException.
      SwitchCompat switchFilter = ViewBindings.findChildViewById(rootView, id);
      if (switchFilter == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_order_filters;
      // The RecyclerView is only located here. bind sets no adapter or layout manager on it.
      RecyclerView recyclerOrderFilters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOrderFilters == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemMainMenuFiltersBinding((LinearLayout) rootView, textTitle, switchFilter, textView, divider, recyclerOrderFilters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
