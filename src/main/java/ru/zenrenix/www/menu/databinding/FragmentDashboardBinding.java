/*
 * Inflates or wraps the fragment_dashboard view tree and keeps typed references to its tab strip,
 * calendar button and ViewPager2, so callers do not repeat lookups. Both inflate overloads hand
 * off to bind. bind resolves each child by id and calls the private constructor only afterwards,
 * so a returned instance always has all three views set.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import ru.zenrenix.www.menu.R;

/**
 * Binding for fragment_dashboard with a LinearLayout root: the period tabs, the calendar button and the stats pages.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabDatePeriodPicker;

  @NonNull
  public final ImageButton buttonCalendar;

  @NonNull
  public final ViewPager2 pagerDatePeriod;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabDatePeriodPicker, @NonNull ImageButton buttonCalendar, @NonNull ViewPager2 pagerDatePeriod) {
    this.rootView = rootView;
    this.tabDatePeriodPicker = tabDatePeriodPicker;
    this.buttonCalendar = buttonCalendar;
    this.pagerDatePeriod = pagerDatePeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attachToRoot is false; the view is
    // added below instead. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the return while id still holds the
    // missing view's id. Lookups run in order, so the first missing view is the one reported.
    missingId: {
      id = R.id.tab_date_period_picker;
      TabLayout tabDatePeriodPicker = ViewBindings.findChildViewById(rootView, id);
      if (tabDatePeriodPicker == null) {
        break missingId;
      }

      id = R.id.button_calendar;
      ImageButton buttonCalendar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCalendar == null) {
        break missingId;
      }

      id = R.id.pager_date_period;
      ViewPager2 pagerDatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (pagerDatePeriod == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentDashboardBinding((LinearLayout) rootView, tabDatePeriodPicker, buttonCalendar, pagerDatePeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
