/*
 * View binding for the inspection status block, which WaybillListItemBinding binds twice, once for
 * the medical copy and once for the technical copy. bind takes the block's own root, so each copy
 * resolves the same five child ids within the root it is given. A missing child throws here with
 * that child's name, and the exception propagates out of the enclosing row binding.
 */
package ru.zenrenix.www.waybill.databinding;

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
import ru.zenrenix.www.waybill.R;

/**
 * Binding for waybill_inspection_status_view with a LinearLayout root.
 */
public final class WaybillInspectionStatusViewBinding implements ViewBinding {
  /**
   * The block's root as found by the enclosing binding or by inflate; getRoot returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageEndIcon;

  @NonNull
  public final ImageView imageStartIcon;

  @NonNull
  public final TextView textComment;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  private WaybillInspectionStatusViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageEndIcon, @NonNull ImageView imageStartIcon, @NonNull TextView textComment, @NonNull TextView textName, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.imageEndIcon = imageEndIcon;
    this.imageStartIcon = imageStartIcon;
    this.textComment = textComment;
    this.textName = textName;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaybillInspectionStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaybillInspectionStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Standalone entry point; WaybillListItemBinding instead calls bind on a block that is already
    // inflated.
    View root = inflater.inflate(R.layout.waybill_inspection_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaybillInspectionStatusViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run alphabetically by id name and set id first, so a block lacking both icons
    // reports image_end_icon.
    missingId: {
      id = R.id.image_end_icon;
      ImageView imageEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageEndIcon == null) {
        break missingId;
      }

      id = R.id.image_start_icon;
      ImageView imageStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageStartIcon == null) {
        break missingId;
      }

      id = R.id.text_comment;
      TextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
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

      // The cast requires the block's root to be a LinearLayout; otherwise ClassCastException is
      // thrown instead.
      return new WaybillInspectionStatusViewBinding((LinearLayout) rootView, imageEndIcon, imageStartIcon, textComment, textName, textStatus);
    }
    // Names the first missing child. When reached through WaybillListItemBinding, this exception
    // leaves that binding's bind directly, so its own message is not produced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
