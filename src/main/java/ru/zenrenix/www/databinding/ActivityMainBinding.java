/*
 * Gives typed access to the six identified child views of the activity_main layout, whose root is
 * a LinearLayout. Both inflate overloads end in bind. bind looks up each view by ID in a fixed
 * order and builds the binding only when every lookup succeeds; otherwise it throws, naming the
 * first missing ID.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.R;
import ru.zenrenix.www.core.presentation.view.NavigationPanelView;
import ru.zenrenix.www.core.presentation.view.StackTextView;
import ru.zenrenix.www.view.statuspanelview.presentation.StatusPanelView;

/**
 * A view binding for the Activity layout file `R.layout.activity_main`.
 * <p>
 * Provides type-safe access to the Views in that layout by using the view identifiers as field
 * names.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationPanelView freeOrderPanel;

  @NonNull
  public final FragmentContainerView mainActivityFragmentContainerView;

  @NonNull
  public final NavigationPanelView mainPanel;

  @NonNull
  public final NavigationPanelView myOrderPanel;

  @NonNull
  public final StackTextView stackTextView;

  @NonNull
  public final StatusPanelView statusPanel;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull NavigationPanelView freeOrderPanel,
      @NonNull FragmentContainerView mainActivityFragmentContainerView,
      @NonNull NavigationPanelView mainPanel, @NonNull NavigationPanelView myOrderPanel,
      @NonNull StackTextView stackTextView, @NonNull StatusPanelView statusPanel) {
    this.rootView = rootView;
    this.freeOrderPanel = freeOrderPanel;
    this.mainActivityFragmentContainerView = mainActivityFragmentContainerView;
    this.mainPanel = mainPanel;
    this.myOrderPanel = myOrderPanel;
    this.stackTextView = stackTextView;
    this.statusPanel = statusPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so bind gets the inflated root and not the
    // parent. Attaching happens below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the code after the labeled block can report which
    // view was missing.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and reaching the
    // throw. Checks run top to bottom, so only the first missing view is reported.
    missingId: {
      id = R.id.free_order_panel;
      NavigationPanelView freeOrderPanel = ViewBindings.findChildViewById(rootView, id);
      if (freeOrderPanel == null) {
        break missingId;
      }

      id = R.id.main_activity_fragment_container_view;
      FragmentContainerView mainActivityFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.main_panel;
      NavigationPanelView mainPanel = ViewBindings.findChildViewById(rootView, id);
      if (mainPanel == null) {
        break missingId;
      }

      id = R.id.my_order_panel;
      NavigationPanelView myOrderPanel = ViewBindings.findChildViewById(rootView, id);
      if (myOrderPanel == null) {
        break missingId;
      }

      id = R.id.stack_text_view;
      StackTextView stackTextView = ViewBindings.findChildViewById(rootView, id);
      if (stackTextView == null) {
        break missingId;
      }

      id = R.id.status_panel;
      StatusPanelView statusPanel = ViewBindings.findChildViewById(rootView, id);
      if (statusPanel == null) {
        break missingId;
      }

      // The cast expects bind to be given this layout's LinearLayout root; any other root type
      // throws ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, freeOrderPanel,
          mainActivityFragmentContainerView, mainPanel, myOrderPanel, stackTextView, statusPanel);
    }
    // Converts the numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
