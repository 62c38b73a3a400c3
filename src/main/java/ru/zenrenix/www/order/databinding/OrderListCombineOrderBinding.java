package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import ru.zenrenix.www.core.presentation.view.AddressView;
import ru.zenrenix.www.order.R;

/**
 * A combined order card of the order list.
 */
public final class OrderListCombineOrderBinding implements ViewBinding {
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

  private OrderListCombineOrderBinding(@NonNull MaterialCardView rootView, @NonNull AddressView addressView, @NonNull Button buttonAccent, @NonNull ChipGroup chipGroup, @NonNull OrderTitleBodyBackgroundTextBinding orderComment, @NonNull TextView orderDistanceWay, @NonNull OrderInformationMessageBinding orderInformationMessage, @NonNull OrderStartAddressDateDistanceTariffPaymentBinding orderStartAddressDateDistanceTariffPayment, @NonNull TextView orderTopPanel, @NonNull ProgressBar progressBar, @NonNull TextView textDelayedAcceptTimer) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.buttonAccent = buttonAccent;
    this.chipGroup = chipGroup;
    this.orderComment = orderComment;
    this.orderDistanceWay = orderDistanceWay;
    this.orderInformationMessage = orderInformationMessage;
    this.orderStartAddressDateDistanceTariffPayment = orderStartAddressDateDistanceTariffPayment;
    this.orderTopPanel = orderTopPanel;
    this.progressBar = progressBar;
    this.textDelayedAcceptTimer = textDelayedAcceptTimer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListCombineOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListCombineOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_list_combine_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListCombineOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address_view;
      AddressView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.button_accent;
      Button buttonAccent = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccent == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.order_comment;
      View orderCommentView = ViewBindings.findChildViewById(rootView, id);
      if (orderCommentView == null) {
        break missingId;
      }
      OrderTitleBodyBackgroundTextBinding orderComment = OrderTitleBodyBackgroundTextBinding.bind(orderCommentView);

      id = R.id.order_distance_way;
      TextView orderDistanceWay = ViewBindings.findChildViewById(rootView, id);
      if (orderDistanceWay == null) {
        break missingId;
      }

      id = R.id.order_information_message;
      View orderInformationMessageView = ViewBindings.findChildViewById(rootView, id);
      if (orderInformationMessageView == null) {
        break missingId;
      }
      OrderInformationMessageBinding orderInformationMessage = OrderInformationMessageBinding.bind(orderInformationMessageView);

      id = R.id.order_start_address_date_distance_tariff_payment;
      View orderStartAddressDateDistanceTariffPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (orderStartAddressDateDistanceTariffPaymentView == null) {
        break missingId;
      }
      OrderStartAddressDateDistanceTariffPaymentBinding orderStartAddressDateDistanceTariffPayment = OrderStartAddressDateDistanceTariffPaymentBinding.bind(orderStartAddressDateDistanceTariffPaymentView);

      id = R.id.order_top_panel;
      TextView orderTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (orderTopPanel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_delayed_accept_timer;
      TextView textDelayedAcceptTimer = ViewBindings.findChildViewById(rootView, id);
      if (textDelayedAcceptTimer == null) {
        break missingId;
      }

      return new OrderListCombineOrderBinding((MaterialCardView) rootView, addressView, buttonAccent, chipGroup, orderComment, orderDistanceWay, orderInformationMessage, orderStartAddressDateDistanceTariffPayment, orderTopPanel, progressBar, textDelayedAcceptTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
