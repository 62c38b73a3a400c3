/*
 * Gives typed access to the icon and text view that layout_additional_info_single_view adds to a
 * caller's container. Its inflate takes a required parent, puts the layout's content straight into
 * it and binds that parent, so the root is the caller's view rather than one owned by this layout.
 * bind finds both views under whatever root it gets, or throws naming the first absent ID.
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
 * Typed references to the icon and text that layout_additional_info_single_view merges into its view.
 */
public final class LayoutAdditionalInfoSingleViewBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView historyItemAdditionalInfoIcon;

  @NonNull
  public final TextView historyItemAdditionalInfoText;

  private LayoutAdditionalInfoSingleViewBinding(@NonNull View rootView, @NonNull ImageView historyItemAdditionalInfoIcon, @NonNull TextView historyItemAdditionalInfoText) {
    this.rootView = rootView;
    this.historyItemAdditionalInfoIcon = historyItemAdditionalInfoIcon;
    this.historyItemAdditionalInfoText = historyItemAdditionalInfoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdditionalInfoSingleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a non-null parent, inflate attaches by default and returns parent, which is why parent
    // itself is handed to bind.
    inflater.inflate(R.layout.layout_additional_info_single_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAdditionalInfoSingleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_item_additional_info_icon;
      ImageView historyItemAdditionalInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyItemAdditionalInfoIcon == null) {
        break missingId;
      }

      id = R.id.history_item_additional_info_text;
      TextView historyItemAdditionalInfoText = ViewBindings.findChildViewById(rootView, id);
      if (historyItemAdditionalInfoText == null) {
        break missingId;
      }

      // There is no cast here, so any root works as long as both views are found under it.
      return new LayoutAdditionalInfoSingleViewBinding(rootView, historyItemAdditionalInfoIcon, historyItemAdditionalInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
