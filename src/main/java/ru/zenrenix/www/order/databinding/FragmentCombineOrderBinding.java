/*
 * Gives typed access to the root and four child views of the fragment_combine_order layout.
 * inflate builds the view tree and passes it to bind. bind looks up each required child in a fixed
 * order and either builds the binding or throws, naming the first id it could not find.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import ru.zenrenix.www.order.R;

/** Typed references to the views of the fragment_combine_order layout. */
public final class FragmentCombineOrderBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Button buttonRefuse;
  public final ViewPager2 combineOrderPager;
  public final ProgressBar combineOrderProgress;
  public final TabLayout combineOrderTabs;

  private FragmentCombineOrderBinding(LinearLayout rootView, Button buttonRefuse,
      ViewPager2 combineOrderPager, ProgressBar combineOrderProgress, TabLayout combineOrderTabs) {
    this.rootView = rootView;
    this.buttonRefuse = buttonRefuse;
    this.combineOrderPager = combineOrderPager;
    this.combineOrderProgress = combineOrderProgress;
    this.combineOrderTabs = combineOrderTabs;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is passed only so the inflater can give the root layout params that suit it, and
   * attaching is done by hand. If attachToParent is true and parent is null, addView fails with
   * NullPointerException.
   */
  public static FragmentCombineOrderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_combine_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCombineOrderBinding bind(View rootView) {
    int id;
    // On any failed lookup the break jumps to the error path with id still set to the missing
    // view. If the button and pager are found but the progress bar is not, the message names
    // combine_order_progress and the tabs are never looked up.
    missingId: {
      id = R.id.button_refuse;
      Button buttonRefuse = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefuse == null) {
        break missingId;
      }
      id = R.id.combine_order_pager;
      ViewPager2 combineOrderPager = ViewBindings.findChildViewById(rootView, id);
      if (combineOrderPager == null) {
        break missingId;
      }
      id = R.id.combine_order_progress;
      ProgressBar combineOrderProgress = ViewBindings.findChildViewById(rootView, id);
      if (combineOrderProgress == null) {
        break missingId;
      }
      id = R.id.combine_order_tabs;
      TabLayout combineOrderTabs = ViewBindings.findChildViewById(rootView, id);
      if (combineOrderTabs == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentCombineOrderBinding((LinearLayout) rootView, buttonRefuse,
          combineOrderPager, combineOrderProgress, combineOrderTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
