/*
 * View binding for the waybill history screen, built on top of FragmentInspectionHistoryBinding.
 * bind checks the date text itself, then lets that class bind the same root for the other four
 * views. The constructor copies those views into its own fields, so both bindings share one view
 * tree and this class exposes them directly alongside the date text.
 */
package ru.zenrenix.www.waybill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.waybill.R;

/**
 * Binding for fragment_waybill_history with a LinearLayout root: the rows of fragment_inspection_history
 * (bound by FragmentInspectionHistoryBinding) with the day's date.
 */
public final class FragmentWaybillHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textInformation;

  @NonNull
  public final Toolbar toolbar;

  /**
   * rows was bound against the same root, so getRoot() here returns exactly the view passed to
   * bind.
   */
  private FragmentWaybillHistoryBinding(@NonNull FragmentInspectionHistoryBinding rows, @NonNull TextView textDate) {
    this.rootView = rows.getRoot();
    this.progressBar = rows.progressBar;
    this.recyclerView = rows.recyclerView;
    this.textDate = textDate;
    this.textInformation = rows.textInformation;
    this.toolbar = rows.toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaybillHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaybillHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_waybill_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaybillHistoryBinding bind(@NonNull View rootView) {
    int id;
    // text_date is checked first and reported through this method's message. A missing shared
    // view, or a root that is not a LinearLayout, is thrown from
    // FragmentInspectionHistoryBinding.bind instead.
    missingId: {
      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      return new FragmentWaybillHistoryBinding(FragmentInspectionHistoryBinding.bind(rootView), textDate);
    }
    // Only reached for text_date, since the nested bind throws on its own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
