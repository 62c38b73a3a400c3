/*
 * Binds the toolbar and the layout_2 container of the fragment_market_tariff_info layout to final
 * fields. Either inflate overload ends in bind, which needs both children to be present and
 * otherwise throws with the missing id's name.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * Binding for fragment_market_tariff_info with a LinearLayout root.
 */
public final class FragmentMarketTariffInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout layout_2;

  private FragmentMarketTariffInfoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout layout_2) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.layout_2 = layout_2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketTariffInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketTariffInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards still attaches the root
    // when asked. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_market_tariff_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketTariffInfoBinding bind(@NonNull View rootView) {
    int id;
    // The toolbar is checked before layout_2, so when both are missing the error names toolbar.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.layout_2;
      LinearLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      return new FragmentMarketTariffInfoBinding((LinearLayout) rootView, toolbar, layout_2);
    }
    // id holds the last id tried, which is the one that was not found, and getResourceName turns
    // it into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
