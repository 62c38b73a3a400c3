/*
 * Binds the single text view of driver_reports_item, text_report_name, under its LinearLayout
 * root. Both inflate overloads end in bind, which finds the view by id, casts the root and builds
 * the instance. getRoot then returns that root.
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
 * Binding for driver_reports_item with a LinearLayout root.
 */
public final class DriverReportsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textReportName;

  private DriverReportsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textReportName) {
    this.rootView = rootView;
    this.textReportName = textReportName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverReportsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverReportsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.driver_reports_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverReportsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_report_name;
      TextView textReportName = ViewBindings.findChildViewById(rootView, id);
      if (textReportName == null) {
        break missingId;
      }

      return new DriverReportsItemBinding((LinearLayout) rootView, textReportName);
    }
    // Reached only when the lookup above found nothing. getResourceName turns the int id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
