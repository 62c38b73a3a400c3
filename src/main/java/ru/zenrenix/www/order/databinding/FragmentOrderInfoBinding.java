/*
 * Binds the fragment_order_info layout, whose root is a LinearLayout, into one object of typed
 * references. Both inflate methods create the layout and pass its root to bind. bind looks up
 * fifteen required children by id in a fixed order and stops at the first one that is absent. It
 * keeps one child as a custom AddressView and wraps each of the other fourteen in its own nested
 * binding class. Callers then read the public final fields and use getRoot as the fragment's
 * content view.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.presentation.view.AddressView;
import ru.zenrenix.www.order.R;

/**
 * The constructor is private, so instances come only from bind, and each field is assigned once
 * there.
 */
public final class FragmentOrderInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddressView addressView;

  /**
   * A nested binding, not a View: reach the views inside it through its own fields.
   */
  @NonNull
  public final OrderPropertiesBinding chipGroupProperties;

  @NonNull
  public final OrderAttributesBinding layoutAttributes;

  /**
   * The same binding type serves five fields: phone, flight number, call status, service creator
   * and sms status. Each is bound from a different id.
   */
  @NonNull
  public final OrderTitleBodyTextBinding orderCustomerPhone;

  @NonNull
  public final OrderDistanceWayBinding orderDistanceWay;

  @NonNull
  public final OrderTitleBodyTextBinding orderFlightNumber;

  @NonNull
  public final OrderTitleBodyTextBinding orderInfoCallStatus;

  @NonNull
  public final OrderClientBinding orderInfoClient;

  /**
   * The same background-text binding type serves the comment and both special-equipment fields.
   */
  @NonNull
  public final OrderTitleBodyBackgroundTextBinding orderInfoComment;

  @NonNull
  public final OrderIdBinding orderInfoId;

  @NonNull
  public final OrderTitleBodyTextBinding orderInfoServiceCreator;

  @NonNull
  public final OrderTitleBodyTextBinding orderInfoSmsStatus;

  @NonNull
  public final OrderTitleBodyBackgroundTextBinding orderInfoSpecialEquipmentComment;

  @NonNull
  public final OrderTitleBodyBackgroundTextBinding orderInfoSpecialEquipmentType;

  @NonNull
  public final OrderStartAddressDateDistanceTariffPaymentBinding orderStartAddressDateDistanceTariffPayment;

  /**
   * Stores the references without checking them; bind passes only views it has already found
   * non-null.
   */
  private FragmentOrderInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AddressView addressView, @NonNull OrderPropertiesBinding chipGroupProperties,
      @NonNull OrderAttributesBinding layoutAttributes,
      @NonNull OrderTitleBodyTextBinding orderCustomerPhone,
      @NonNull OrderDistanceWayBinding orderDistanceWay,
      @NonNull OrderTitleBodyTextBinding orderFlightNumber,
      @NonNull OrderTitleBodyTextBinding orderInfoCallStatus,
      @NonNull OrderClientBinding orderInfoClient,
      @NonNull OrderTitleBodyBackgroundTextBinding orderInfoComment,
      @NonNull OrderIdBinding orderInfoId,
      @NonNull OrderTitleBodyTextBinding orderInfoServiceCreator,
      @NonNull OrderTitleBodyTextBinding orderInfoSmsStatus,
      @NonNull OrderTitleBodyBackgroundTextBinding orderInfoSpecialEquipmentComment,
      @NonNull OrderTitleBodyBackgroundTextBinding orderInfoSpecialEquipmentType,
      @NonNull OrderStartAddressDateDistanceTariffPaymentBinding orderStartAddressDateDistanceTariffPayment) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.chipGroupProperties = chipGroupProperties;
    this.layoutAttributes = layoutAttributes;
    this.orderCustomerPhone = orderCustomerPhone;
    this.orderDistanceWay = orderDistanceWay;
    this.orderFlightNumber = orderFlightNumber;
    this.orderInfoCallStatus = orderInfoCallStatus;
    this.orderInfoClient = orderInfoClient;
    this.orderInfoComment = orderInfoComment;
    this.orderInfoId = orderInfoId;
    this.orderInfoServiceCreator = orderInfoServiceCreator;
    this.orderInfoSmsStatus = orderInfoSmsStatus;
    this.orderInfoSpecialEquipmentComment = orderInfoSpecialEquipmentComment;
    this.orderInfoSpecialEquipmentType = orderInfoSpecialEquipmentType;
    this.orderStartAddressDateDistanceTariffPayment = orderStartAddressDateDistanceTariffPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so it only supplies layout params; attaching is done
    // separately just below. When attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.fragment_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookup runs after any attach, so the same bind path serves both the attached and the
    // detached case.
    return bind(root);
  }

  /**
   * rootView must be the root of fragment_order_info. A root that is not a LinearLayout fails the
   * cast when the binding is built.
   */
  @NonNull
  public static FragmentOrderInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so that its id is reported below.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still names the view that was
      // not found.
      id = R.id.address_view;
      // findChildViewById searches rootView's descendants. The result is assigned straight to
      // AddressView, so a view of another type under this id throws ClassCastException.
      AddressView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.chip_group_properties;
      View chipGroupProperties = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupProperties == null) {
        break missingId;
      }
      // The found view is wrapped in its nested binding only after its null check has passed.
      OrderPropertiesBinding binding_chipGroupProperties = OrderPropertiesBinding.bind(chipGroupProperties);

      id = R.id.layout_attributes;
      View layoutAttributes = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttributes == null) {
        break missingId;
      }
      OrderAttributesBinding binding_layoutAttributes = OrderAttributesBinding.bind(layoutAttributes);

      id = R.id.order_customer_phone;
      View orderCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomerPhone == null) {
        break missingId;
      }
      OrderTitleBodyTextBinding binding_orderCustomerPhone = OrderTitleBodyTextBinding.bind(orderCustomerPhone);

      id = R.id.order_distance_way;
      View orderDistanceWay = ViewBindings.findChildViewById(rootView, id);
      if (orderDistanceWay == null) {
        break missingId;
      }
      OrderDistanceWayBinding binding_orderDistanceWay = OrderDistanceWayBinding.bind(orderDistanceWay);

      id = R.id.order_flight_number;
      View orderFlightNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderFlightNumber == null) {
        break missingId;
      }
      OrderTitleBodyTextBinding binding_orderFlightNumber = OrderTitleBodyTextBinding.bind(orderFlightNumber);

      id = R.id.order_info_call_status;
      View orderInfoCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoCallStatus == null) {
        break missingId;
      }
      OrderTitleBodyTextBinding binding_orderInfoCallStatus = OrderTitleBodyTextBinding.bind(orderInfoCallStatus);

      id = R.id.order_info_client;
      View orderInfoClient = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoClient == null) {
        break missingId;
      }
      OrderClientBinding binding_orderInfoClient = OrderClientBinding.bind(orderInfoClient);

      id = R.id.order_info_comment;
      View orderInfoComment = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoComment == null) {
        break missingId;
      }
      OrderTitleBodyBackgroundTextBinding binding_orderInfoComment = OrderTitleBodyBackgroundTextBinding.bind(orderInfoComment);

      // Example: if order_info_id is absent, the nine lookups before it succeed. The break then
      // leaves id equal to R.id.order_info_id, and the five later views are never looked up.
      id = R.id.order_info_id;
      View orderInfoId = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoId == null) {
        break missingId;
      }
      OrderIdBinding binding_orderInfoId = OrderIdBinding.bind(orderInfoId);

      id = R.id.order_info_service_creator;
      View orderInfoServiceCreator = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoServiceCreator == null) {
        break missingId;
      }
      OrderTitleBodyTextBinding binding_orderInfoServiceCreator = OrderTitleBodyTextBinding.bind(orderInfoServiceCreator);

      id = R.id.order_info_sms_status;
      View orderInfoSmsStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoSmsStatus == null) {
        break missingId;
      }
      OrderTitleBodyTextBinding binding_orderInfoSmsStatus = OrderTitleBodyTextBinding.bind(orderInfoSmsStatus);

      id = R.id.order_info_special_equipment_comment;
      View orderInfoSpecialEquipmentComment = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoSpecialEquipmentComment == null) {
        break missingId;
      }
      OrderTitleBodyBackgroundTextBinding binding_orderInfoSpecialEquipmentComment = OrderTitleBodyBackgroundTextBinding.bind(orderInfoSpecialEquipmentComment);

      id = R.id.order_info_special_equipment_type;
      View orderInfoSpecialEquipmentType = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoSpecialEquipmentType == null) {
        break missingId;
      }
      OrderTitleBodyBackgroundTextBinding binding_orderInfoSpecialEquipmentType = OrderTitleBodyBackgroundTextBinding.bind(orderInfoSpecialEquipmentType);

      id = R.id.order_start_address_date_distance_tariff_payment;
      View orderStartAddressDateDistanceTariffPayment = ViewBindings.findChildViewById(rootView, id);
      if (orderStartAddressDateDistanceTariffPayment == null) {
        break missingId;
      }
      OrderStartAddressDateDistanceTariffPaymentBinding binding_orderStartAddressDateDistanceTariffPayment = OrderStartAddressDateDistanceTariffPaymentBinding.bind(orderStartAddressDateDistanceTariffPayment);

      // The cast is reached only when all fifteen lookups have succeeded.
      return new FragmentOrderInfoBinding((LinearLayout) rootView, addressView,
          binding_chipGroupProperties, binding_layoutAttributes, binding_orderCustomerPhone,
          binding_orderDistanceWay, binding_orderFlightNumber, binding_orderInfoCallStatus,
          binding_orderInfoClient, binding_orderInfoComment, binding_orderInfoId,
          binding_orderInfoServiceCreator, binding_orderInfoSmsStatus,
          binding_orderInfoSpecialEquipmentComment, binding_orderInfoSpecialEquipmentType,
          binding_orderStartAddressDateDistanceTariffPayment);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // missing view by name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
