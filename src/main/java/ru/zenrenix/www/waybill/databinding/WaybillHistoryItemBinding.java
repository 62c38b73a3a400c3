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
 * Binding for waybill_history_item with a LinearLayout root.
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

  private WaybillHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonWaybill,
      @NonNull ProgressBar progressDownload, @NonNull TextView textDriverName, @NonNull TextView textWaybillCar,
      @NonNull TextView textWaybillNumber, @NonNull WaybillInspectionStatusViewBinding waybillMedicalStatus,
      @NonNull WaybillPeriodViewBinding waybillPeriod, @NonNull WaybillStatusViewBinding waybillStatus,
      @NonNull WaybillInspectionStatusViewBinding waybillTechStatus) {
    this.rootView = rootView;
    this.buttonWaybill = buttonWaybill;
    this.progressDownload = progressDownload;
    this.textDriverName = textDriverName;
    this.textWaybillCar = textWaybillCar;
    this.textWaybillNumber = textWaybillNumber;
    this.waybillMedicalStatus = waybillMedicalStatus;
    this.waybillPeriod = waybillPeriod;
    this.waybillStatus = waybillStatus;
    this.waybillTechStatus = waybillTechStatus;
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

      id = R.id.text_waybill_car;
      TextView textWaybillCar = ViewBindings.findChildViewById(rootView, id);
      if (textWaybillCar == null) {
        break missingId;
      }

      id = R.id.text_waybill_number;
      TextView textWaybillNumber = ViewBindings.findChildViewById(rootView, id);
      if (textWaybillNumber == null) {
        break missingId;
      }

      id = R.id.waybill_medical_status;
      View waybillMedicalStatus = ViewBindings.findChildViewById(rootView, id);
      if (waybillMedicalStatus == null) {
        break missingId;
      }
      WaybillInspectionStatusViewBinding binding_waybillMedicalStatus = WaybillInspectionStatusViewBinding.bind(waybillMedicalStatus);

      id = R.id.waybill_period;
      View waybillPeriod = ViewBindings.findChildViewById(rootView, id);
      if (waybillPeriod == null) {
        break missingId;
      }
      WaybillPeriodViewBinding binding_waybillPeriod = WaybillPeriodViewBinding.bind(waybillPeriod);

      id = R.id.waybill_status;
      View waybillStatus = ViewBindings.findChildViewById(rootView, id);
      if (waybillStatus == null) {
        break missingId;
      }
      WaybillStatusViewBinding binding_waybillStatus = WaybillStatusViewBinding.bind(waybillStatus);

      id = R.id.waybill_tech_status;
      View waybillTechStatus = ViewBindings.findChildViewById(rootView, id);
      if (waybillTechStatus == null) {
        break missingId;
      }
      WaybillInspectionStatusViewBinding binding_waybillTechStatus = WaybillInspectionStatusViewBinding.bind(waybillTechStatus);

      return new WaybillHistoryItemBinding((LinearLayout) rootView, buttonWaybill, progressDownload, textDriverName,
          textWaybillCar, textWaybillNumber, binding_waybillMedicalStatus, binding_waybillPeriod, binding_waybillStatus,
          binding_waybillTechStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
