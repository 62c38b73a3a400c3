/*
 * Holds the views shared by both order card layouts, resolved once in a package-private
 * constructor that only same-package subclasses can call. Plain views are fetched with find from
 * the core RequiredViews helper. Three sub-layouts are passed to their own binding's bind, which
 * throws NullPointerException naming the first of its own child ids that is missing. A caller
 * inflates a concrete subclass and then reads the public fields directly.
 */
package ru.zenrenix.www.order.databinding;

import static ru.zenrenix.www.core.databinding.RequiredViews.find;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import ru.zenrenix.www.core.presentation.view.AddressView;
import ru.zenrenix.www.order.R;

/**
 * The views an order card of the order list holds; the regular and the combined card bind the same ids.
 */
public abstract class OrderListOrderCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AddressView addressView;

  @NonNull
  public final Button buttonAccent;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final OrderTitleBodyBackgroundTextBinding orderComment;

  @NonNull
  public final TextView orderDistanceWay;

  @NonNull
  public final OrderInformationMessageBinding orderInformationMessage;

  @NonNull
  public final OrderStartAddressDateDistanceTariffPaymentBinding orderStartAddressDateDistanceTariffPayment;

  @NonNull
  public final TextView orderTopPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textDelayedAcceptTimer;

  OrderListOrderCardBinding(@NonNull View rootView) {
    this.addressView = find(rootView, R.id.address_view);
    this.buttonAccent = find(rootView, R.id.button_accent);
    this.chipGroup = find(rootView, R.id.chip_group);
    // The view found for order_comment is wrapped rather than stored, so orderComment exposes its
    // title and body text views instead of the raw layout.
    this.orderComment = OrderTitleBodyBackgroundTextBinding.bind(find(rootView, R.id.order_comment));
    this.orderDistanceWay = find(rootView, R.id.order_distance_way);
    this.orderInformationMessage = OrderInformationMessageBinding.bind(find(rootView, R.id.order_information_message));
    this.orderStartAddressDateDistanceTariffPayment =
        OrderStartAddressDateDistanceTariffPaymentBinding.bind(find(rootView, R.id.order_start_address_date_distance_tariff_payment));
    this.orderTopPanel = find(rootView, R.id.order_top_panel);
    this.progressBar = find(rootView, R.id.progress_bar);
    this.textDelayedAcceptTimer = find(rootView, R.id.text_delayed_accept_timer);
    // The root is cast and assigned only after every lookup. A layout whose root is not a
    // MaterialCardView therefore fails with ClassCastException only after all children were found.
    this.rootView = (MaterialCardView) rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
