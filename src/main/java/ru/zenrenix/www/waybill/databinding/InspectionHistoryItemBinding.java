/*
 * View binding for one inspection history row. bind walks the row's required children in a fixed
 * order and returns them as typed fields, throwing with the resource name of the first one not
 * found. The status block is found like any other child and then handed to
 * WaybillStatusViewBinding.bind, so the row exposes that nested binding instead of a raw view.
 */
package ru.zenrenix.www.waybill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.waybill.R;

/**
 * Binding for inspection_history_item with a LinearLayout root; the status is an included
 * waybill_status_view.
 */
public final class InspectionHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View since only its id is looked up; no widget type is assumed.
   */
  @NonNull
  public final View dividerComment;

  @NonNull
  public final WaybillStatusViewBinding inspectionStatus;

  @NonNull
  public final TextView textComment;

  @NonNull
  public final TextView textInspectionDate;

  @NonNull
  public final TextView textInspectionNumber;

  @NonNull
  public final TextView textInspectionOwner;

  @NonNull
  public final TextView textInspectionType;

  private InspectionHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull View dividerComment, @NonNull WaybillStatusViewBinding inspectionStatus, @NonNull TextView textComment, @NonNull TextView textInspectionDate, @NonNull TextView textInspectionNumber, @NonNull TextView textInspectionOwner, @NonNull TextView textInspectionType) {
    this.rootView = rootView;
    this.dividerComment = dividerComment;
    this.inspectionStatus = inspectionStatus;
    this.textComment = textComment;
    this.textInspectionDate = textInspectionDate;
    this.textInspectionNumber = textInspectionNumber;
    this.textInspectionOwner = textInspectionOwner;
    this.textInspectionType = textInspectionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned rather than the parent. Adding to parent requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inspection_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups matches the field order and sets which id is reported if several views
    // are missing at once.
    missingId: {
      id = R.id.divider_comment;
      View dividerComment = ViewBindings.findChildViewById(rootView, id);
      if (dividerComment == null) {
        break missingId;
      }

      id = R.id.inspection_status;
      View inspectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (inspectionStatus == null) {
        break missingId;
      }
      // The view found under R.id.inspection_status is passed to WaybillStatusViewBinding.bind as
      // its root. Anything that call throws propagates out before the remaining text views are
      // checked.
      WaybillStatusViewBinding binding_inspectionStatus = WaybillStatusViewBinding.bind(inspectionStatus);

      id = R.id.text_comment;
      TextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_inspection_date;
      TextView textInspectionDate = ViewBindings.findChildViewById(rootView, id);
      if (textInspectionDate == null) {
        break missingId;
      }

      id = R.id.text_inspection_number;
      TextView textInspectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (textInspectionNumber == null) {
        break missingId;
      }

      id = R.id.text_inspection_owner;
      TextView textInspectionOwner = ViewBindings.findChildViewById(rootView, id);
      if (textInspectionOwner == null) {
        break missingId;
      }

      id = R.id.text_inspection_type;
      TextView textInspectionType = ViewBindings.findChildViewById(rootView, id);
      if (textInspectionType == null) {
        break missingId;
      }

      // Every lookup succeeded here. The root is cast to LinearLayout, so a different root type
      // throws ClassCastException.
      return new InspectionHistoryItemBinding((LinearLayout) rootView, dividerComment, binding_inspectionStatus, textComment, textInspectionDate, textInspectionNumber, textInspectionOwner, textInspectionType);
    }
    // id still holds the lookup that failed, for example R.id.text_comment if the comment view is
    // absent, and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
