/*
 * Binds the order_start_address_date_distance_tariff_payment layout, a ConstraintLayout holding
 * five included cells, each wrapped in its own binding. bind walks the cells in a fixed order,
 * looks each one up by id and immediately passes the found view to that cell's bind, so nested
 * bindings are created before the outer object exists. The order card binding reaches this class
 * through bind on its own child, and callers then work through the nested bindings' fields.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * The start time, distance, tariff, common sum and payment cells; their constraints are set in code.
 */
public final class OrderStartAddressDateDistanceTariffPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrderCommonSumBinding orderCommonSum;

  @NonNull
  public final OrderDistanceBinding orderDistance;

  @NonNull
  public final OrderPaymentBinding orderPayment;

  @NonNull
  public final OrderStartAddressDateBinding orderStartAddressDate;

  /**
   * Holds the same ConstraintLayout as rootView, because bind passes the root for both parameters.
   */
  @NonNull
  public final ConstraintLayout orderStartAddressDateDistanceTariffPaymentConstraintLayout;

  @NonNull
  public final OrderTariffBinding orderTariff;

  private OrderStartAddressDateDistanceTariffPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull OrderCommonSumBinding orderCommonSum, @NonNull OrderDistanceBinding orderDistance, @NonNull OrderPaymentBinding orderPayment, @NonNull OrderStartAddressDateBinding orderStartAddressDate, @NonNull ConstraintLayout orderStartAddressDateDistanceTariffPaymentConstraintLayout, @NonNull OrderTariffBinding orderTariff) {
    this.rootView = rootView;
    this.orderCommonSum = orderCommonSum;
    this.orderDistance = orderDistance;
    this.orderPayment = orderPayment;
    this.orderStartAddressDate = orderStartAddressDate;
    this.orderStartAddressDateDistanceTariffPaymentConstraintLayout = orderStartAddressDateDistanceTariffPaymentConstraintLayout;
    this.orderTariff = orderTariff;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderStartAddressDateDistanceTariffPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderStartAddressDateDistanceTariffPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_start_address_date_distance_tariff_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderStartAddressDateDistanceTariffPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cells are checked in the order common sum, distance, payment, start date, tariff. A
      // missing cell stops the walk and its id is reported, leaving later cells unchecked.
      id = R.id.order_common_sum;
      View orderCommonSumView = ViewBindings.findChildViewById(rootView, id);
      if (orderCommonSumView == null) {
        break missingId;
      }
      OrderCommonSumBinding orderCommonSum = OrderCommonSumBinding.bind(orderCommonSumView);

      id = R.id.order_distance;
      View orderDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (orderDistanceView == null) {
        break missingId;
      }
      OrderDistanceBinding orderDistance = OrderDistanceBinding.bind(orderDistanceView);

      id = R.id.order_payment;
      View orderPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentView == null) {
        break missingId;
      }
      // OrderPaymentBinding.bind throws its own NullPointerException if image_bonus,
      // image_pay_type or text_sum is missing. For example, a payment cell lacking text_sum aborts
      // this method before order_start_address_date or order_tariff is searched.
      OrderPaymentBinding orderPayment = OrderPaymentBinding.bind(orderPaymentView);

      id = R.id.order_start_address_date;
      View orderStartAddressDateView = ViewBindings.findChildViewById(rootView, id);
      if (orderStartAddressDateView == null) {
        break missingId;
      }
      // The start date and tariff cells both contain the id text_view. Each inner bind searches
      // only under its own cell view, so the two lookups find different text views.
      OrderStartAddressDateBinding orderStartAddressDate = OrderStartAddressDateBinding.bind(orderStartAddressDateView);

      id = R.id.order_tariff;
      View orderTariffView = ViewBindings.findChildViewById(rootView, id);
      if (orderTariffView == null) {
        break missingId;
      }
      OrderTariffBinding orderTariff = OrderTariffBinding.bind(orderTariffView);

      // Only reached after all five lookups and binds succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new OrderStartAddressDateDistanceTariffPaymentBinding((ConstraintLayout) rootView, orderCommonSum, orderDistance, orderPayment, orderStartAddressDate, (ConstraintLayout) rootView, orderTariff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
