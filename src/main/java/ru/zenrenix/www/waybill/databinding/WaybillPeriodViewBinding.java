/*
 * View binding for the period block holding start and finish times. It is used standalone through
 * inflate, or from WaybillListItemBinding through bind on an included block's root. bind checks
 * both times and either returns a binding with non-null fields or throws naming the missing one.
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
 * Binding for waybill_period_view with a LinearLayout root.
 */
public final class WaybillPeriodViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView finishTime;

  @NonNull
  public final TextView startTime;

  private WaybillPeriodViewBinding(@NonNull LinearLayout rootView, @NonNull TextView finishTime, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.finishTime = finishTime;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaybillPeriodViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaybillPeriodViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waybill_period_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaybillPeriodViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // finish_time is looked up before start_time, so a block missing both reports finish_time.
      id = R.id.finish_time;
      TextView finishTime = ViewBindings.findChildViewById(rootView, id);
      if (finishTime == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // The block's root must be a LinearLayout, or this cast throws ClassCastException.
      return new WaybillPeriodViewBinding((LinearLayout) rootView, finishTime, startTime);
    }
    // Reached with id set to the failed lookup; getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
