/*
 * View binding for a waybill history row that extends the list row by composition. bind first
 * resolves the download button, its progress bar and the driver name on the given root. It then
 * calls WaybillListItemBinding.bind on the same root for the car, number, period and status
 * blocks. The constructor flattens the nested binding's fields into its own, so one object exposes
 * the whole row and its root is the list binding's root.
 */
package ru.zenrenix.www.waybill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.waybill.R;

/**
 * Binding for waybill_history_item with a LinearLayout root: the rows of waybill_list_item (bound by
 * WaybillListItemBinding) with the driver's name and the download button.
 */
public final class WaybillHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonWaybill;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final TextView textDriverName;

  @NonNull
  public final TextView textWaybillCar;

  @NonNull
  public final TextView textWaybillNumber;

  @NonNull
  public final WaybillInspectionStatusViewBinding waybillMedicalStatus;

  @NonNull
  public final WaybillPeriodViewBinding waybillPeriod;

  @NonNull
  public final WaybillStatusViewBinding waybillStatus;

  @NonNull
  public final WaybillInspectionStatusViewBinding waybillTechStatus;

  /**
   * rows.getRoot() is the view bind received, so rootView and every copied field refer to the same
   * inflated tree. The nested include bindings are shared by reference, not rebuilt.
   */
  private WaybillHistoryItemBinding(@NonNull WaybillListItemBinding rows, @NonNull Button buttonWaybill,
      @NonNull ProgressBar progressDownload, @NonNull TextView textDriverName) {
    this.rootView = rows.getRoot();
    this.buttonWaybill = buttonWaybill;
    this.progressDownload = progressDownload;
    this.textDriverName = textDriverName;
    this.textWaybillCar = rows.textWaybillCar;
    this.textWaybillNumber = rows.textWaybillNumber;
    this.waybillMedicalStatus = rows.waybillMedicalStatus;
    this.waybillPeriod = rows.waybillPeriod;
    this.waybillStatus = rows.waybillStatus;
    this.waybillTechStatus = rows.waybillTechStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaybillHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaybillHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waybill_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaybillHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Only the three views that WaybillListItemBinding does not look up are checked here, and a
    // failure among them is reported by this method. WaybillListItemBinding.bind throws its own
    // exception for the shared views and for a non-LinearLayout root.
    missingId: {
      id = R.id.button_waybill;
      Button buttonWaybill = ViewBindings.findChildViewById(rootView, id);
      if (buttonWaybill == null) {
        break missingId;
      }

      id = R.id.progress_download;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.text_driver_name;
      TextView textDriverName = ViewBindings.findChildViewById(rootView, id);
      if (textDriverName == null) {
        break missingId;
      }

      // Runs after the row-specific checks, so a layout missing both text_driver_name and
      // text_waybill_car reports text_driver_name.
      return new WaybillHistoryItemBinding(WaybillListItemBinding.bind(rootView), buttonWaybill, progressDownload,
          textDriverName);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
