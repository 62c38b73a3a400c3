/*
 * Binds the fragment_order_stat tree: a LinearLayout root holding a shimmer placeholder, the real
 * stats card, a scrollable chip group of periods, and the profit title and value. The placeholder
 * card and the stats card are included layouts bound through their own bind methods; the other
 * children are held as plain widgets. All references are resolved once in bind, and the private
 * constructor runs only when every one was found.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import ru.zenrenix.www.menu.R;

/**
 * Binding for fragment_order_stat with a LinearLayout root (layout_order_stat is the root itself).
 */
public final class FragmentOrderStatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; both fields are filled from the one root.
   */
  @NonNull
  public final LinearLayout layoutOrderStat;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ItemOrderStatShimmerCardBinding shimmerOrderStatCard;

  @NonNull
  public final ItemOrderStatCardBinding orderStatCard;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final ChipGroup chipGroupPeriod;

  @NonNull
  public final TextView textTitleProfit;

  @NonNull
  public final TextView textProfit;

  private FragmentOrderStatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutOrderStat, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull ItemOrderStatShimmerCardBinding shimmerOrderStatCard, @NonNull ItemOrderStatCardBinding orderStatCard, @NonNull HorizontalScrollView chipScroll, @NonNull ChipGroup chipGroupPeriod, @NonNull TextView textTitleProfit, @NonNull TextView textProfit) {
    this.rootView = rootView;
    this.layoutOrderStat = layoutOrderStat;
    this.shimmerLayout = shimmerLayout;
    this.shimmerOrderStatCard = shimmerOrderStatCard;
    this.orderStatCard = orderStatCard;
    this.chipScroll = chipScroll;
    this.chipGroupPeriod = chipGroupPeriod;
    this.textTitleProfit = textTitleProfit;
    this.textProfit = textProfit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderStatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds to parent only when asked, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderStatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly rather than looked up, because findChildViewById searches only
      // the root's children and a lookup of the root's own id would return null and fail. This
      // cast also throws ClassCastException before any lookup if the root is not a LinearLayout.
      LinearLayout layoutOrderStat = (LinearLayout) rootView;

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The placeholder card and the real card below are separate includes, bound to distinct
      // binding types.
      id = R.id.shimmer_order_stat_card;
      View shimmerOrderStatCardView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOrderStatCardView == null) {
        break missingId;
      }
      // If a view inside the placeholder card is missing, its bind throws here, naming that inner
      // id rather than one from this layout.
      ItemOrderStatShimmerCardBinding shimmerOrderStatCard = ItemOrderStatShimmerCardBinding.bind(shimmerOrderStatCardView);

      id = R.id.order_stat_card;
      View orderStatCardView = ViewBindings.findChildViewById(rootView, id);
      if (orderStatCardView == null) {
        break missingId;
      }
      ItemOrderStatCardBinding orderStatCard = ItemOrderStatCardBinding.bind(orderStatCardView);

      id = R.id.chip_scroll;
      HorizontalScrollView chipScroll = ViewBindings.findChildViewById(rootView, id);
      if (chipScroll == null) {
        break missingId;
      }

      id = R.id.chip_group_period;
      ChipGroup chipGroupPeriod = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPeriod == null) {
        break missingId;
      }

      id = R.id.text_title_profit;
      TextView textTitleProfit = ViewBindings.findChildViewById(rootView, id);
      if (textTitleProfit == null) {
        break missingId;
      }

      id = R.id.text_profit;
      TextView textProfit = ViewBindings.findChildViewById(rootView, id);
      if (textProfit == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the same root object fills two constructor
      // arguments.
      return new FragmentOrderStatBinding((LinearLayout) rootView, layoutOrderStat, shimmerLayout, shimmerOrderStatCard, orderStatCard, chipScroll, chipGroupPeriod, textTitleProfit, textProfit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
