/*
 * Binds the two text views of driver_detail_report_item, a name and a value, under its
 * LinearLayout root. Both inflate overloads inflate the layout and pass it to bind. bind finds
 * both views by id and builds the instance, or throws naming the first missing id.
 */
package ru.zenrenix.www.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.report.R;

/**
 * Binding for driver_detail_report_item with a LinearLayout root.
 */
public final class DriverDetailReportItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textParamName;

  @NonNull
  public final TextView textParamValue;

  private DriverDetailReportItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textParamName, @NonNull TextView textParamValue) {
    this.rootView = rootView;
    this.textParamName = textParamName;
    this.textParamValue = textParamValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverDetailReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverDetailReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true the view is added by hand,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.driver_detail_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverDetailReportItemBinding bind(@NonNull View rootView) {
    int id;
    // If text_param_name is missing, the block is left before text_param_value is looked up. The
    // exception then names text_param_name even when both views are missing.
    missingId: {
      id = R.id.text_param_name;
      TextView textParamName = ViewBindings.findChildViewById(rootView, id);
      if (textParamName == null) {
        break missingId;
      }

      id = R.id.text_param_value;
      TextView textParamValue = ViewBindings.findChildViewById(rootView, id);
      if (textParamValue == null) {
        break missingId;
      }

      return new DriverDetailReportItemBinding((LinearLayout) rootView, textParamName, textParamValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
