/*
 * Binds the six views of fragment_driver_detail_report under its LinearLayout root: a toolbar, a
 * copy image, a progress bar, a message text, a recycler view and a print button. Both inflate
 * overloads inflate the layout and hand the root to bind, and bind also accepts a view inflated
 * elsewhere. bind looks up every view by id in declaration order and builds the instance only once
 * all six are found. The public fields then give the screen direct access without further lookups.
 */
package ru.zenrenix.www.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zenrenix.www.report.R;

/**
 * Binding for fragment_driver_detail_report with a LinearLayout root.
 */
public final class FragmentDriverDetailReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView imageCopy;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button buttonPrint;

  /**
   * Private, so instances come only from bind, which has already checked every field against null.
   */
  private FragmentDriverDetailReportBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ImageView imageCopy, @NonNull ProgressBar progressBar, @NonNull TextView textMessage, @NonNull RecyclerView recyclerView, @NonNull Button buttonPrint) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.imageCopy = imageCopy;
    this.progressBar = progressBar;
    this.textMessage = textMessage;
    this.recyclerView = recyclerView;
    this.buttonPrint = buttonPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriverDetailReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriverDetailReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater only read layout params from parent. Attaching happens
    // below, and with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_driver_detail_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriverDetailReportBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first missing view, and id then holds that view's resource id. For
    // example, a missing progress_bar is the one reported even if recycler_view is missing too.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.image_copy;
      ImageView imageCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageCopy == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.button_print;
      Button buttonPrint = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrint == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new FragmentDriverDetailReportBinding((LinearLayout) rootView, toolbar, imageCopy, progressBar, textMessage, recyclerView, buttonPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
