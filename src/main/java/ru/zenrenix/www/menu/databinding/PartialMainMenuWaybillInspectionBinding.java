/*
 * Wraps an inflated partial_main_menu_waybill_inspection row: a LinearLayout holding a start icon
 * and two TextViews for a name and a status. Both inflate overloads finish in bind, which resolves
 * image_start_icon, text_name and text_status in that order. It builds the binding only if all
 * three exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for layout partial_main_menu_waybill_inspection: one waybill row (waybill, medical or tech inspection) with its status.
 */
public final class PartialMainMenuWaybillInspectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageStartIcon;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  private PartialMainMenuWaybillInspectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageStartIcon, @NonNull TextView textName, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.imageStartIcon = imageStartIcon;
    this.textName = textName;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMainMenuWaybillInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMainMenuWaybillInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated without attaching, so the call returns the row itself, with the
    // parent's layout params when a parent is given. addView follows only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.partial_main_menu_waybill_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMainMenuWaybillInspectionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it on the missing view. For example, without
    // text_name, text_status is not searched and the message names text_name.
    missingId: {
      id = R.id.image_start_icon;
      ImageView imageStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageStartIcon == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new PartialMainMenuWaybillInspectionBinding((LinearLayout) rootView, imageStartIcon, textName, textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
