/*
 * Gives typed access to the six views of the fragment_cashbox_report layout plus its
 * ConstraintLayout root. inflate builds the view tree and delegates to bind. bind finds each child
 * by id in a fixed order and either constructs the binding or throws NullPointerException naming
 * the first id it could not find.
 */
package ru.zenrenix.www.cashbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ru.zenrenix.www.cashbox.R;

public final class FragmentCashboxReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonPrint;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollParent;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, and only after all six lookups succeed, so every field is non-null.
   */
  private FragmentCashboxReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPrint, @NonNull ImageView imageContent,
      @NonNull LinearLayout layoutParent, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollParent, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonPrint = buttonPrint;
    this.imageContent = imageContent;
    this.layoutParent = layoutParent;
    this.progressBar = progressBar;
    this.scrollParent = scrollParent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashboxReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashboxReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent afterwards, so bind always receives the layout's
    // own root rather than the parent; passing attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_cashbox_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashboxReportBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup out of the labeled block so the error names the missing
    // view.
    int id;
    missingId: {
      id = R.id.button_print;
      Button buttonPrint = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrint == null) {
        break missingId;
      }

      id = R.id.image_content;
      ImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      LinearLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_parent;
      ScrollView scrollParent = ViewBindings.findChildViewById(rootView, id);
      if (scrollParent == null) {
        break missingId;
      }

      // The toolbar id is also used by FragmentCashboxChangeBinding; each binding searches only
      // under its own root, so the shared name does not make one find the other's view.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast makes a non-ConstraintLayout root fail with ClassCastException even when all
      // six children were found.
      return new FragmentCashboxReportBinding((ConstraintLayout) rootView, buttonPrint,
          imageContent, layoutParent, progressBar, scrollParent, toolbar);
    }
    // For example, a layout lacking button_print would produce a message ending in that resource's
    // name, since it is the first id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
