/*
 * Holds typed references to the fragment_combine_order_main layout, with a LinearLayout root.
 * inflate() builds the view tree and delegates to bind(). bind() finds nine child views by id,
 * wraps three of them in nested bindings and passes all of them to the private constructor. No
 * lookup here is optional, so a returned binding never holds a null field.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.presentation.view.AddressView;
import ru.zenrenix.www.core.presentation.view.SliderButtonView;
import ru.zenrenix.www.order.R;

public final class FragmentCombineOrderMainBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AddressView addressView;

  public final SliderButtonView buttonSlider;

  public final FragmentContainerView combineOrderMainFragmentContainerMenu;

  public final FragmentContainerView combineOrderMainFragmentContainerView;

  /**
   * Required container around the slider button. It is looked up separately from buttonSlider, and
   * bind() fails if either one is missing.
   */
  public final FrameLayout layoutButtonSlider;

  /**
   * Nested binding over the order_id view rather than a plain View, so the views inside it are
   * reached through this object.
   */
  public final OrderIdBinding orderId;

  public final OrderInformationMessageBinding orderInformationMessage;

  public final LinearLayout orderMenu;

  /**
   * Nested the same way as orderId, built from the view found at
   * order_start_address_date_distance_tariff_payment.
   */
  public final OrderStartAddressDateDistanceTariffPaymentBinding orderStartAddressDateDistanceTariffPayment;

  private FragmentCombineOrderMainBinding(LinearLayout rootView,
      AddressView addressView, SliderButtonView buttonSlider,
      FragmentContainerView combineOrderMainFragmentContainerMenu,
      FragmentContainerView combineOrderMainFragmentContainerView,
      FrameLayout layoutButtonSlider, OrderIdBinding orderId,
      OrderInformationMessageBinding orderInformationMessage,
      LinearLayout orderMenu,
      OrderStartAddressDateDistanceTariffPaymentBinding orderStartAddressDateDistanceTariffPayment) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.buttonSlider = buttonSlider;
    this.combineOrderMainFragmentContainerMenu = combineOrderMainFragmentContainerMenu;
    this.combineOrderMainFragmentContainerView = combineOrderMainFragmentContainerView;
    this.layoutButtonSlider = layoutButtonSlider;
    this.orderId = orderId;
    this.orderInformationMessage = orderInformationMessage;
    this.orderMenu = orderMenu;
    this.orderStartAddressDateDistanceTariffPayment = orderStartAddressDateDistanceTariffPayment;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCombineOrderMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only shapes the root's LayoutParams during inflation. It receives the view
   * only when attachToParent is true, and in that case it must be non-null.
   */
  public static FragmentCombineOrderMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_combine_order_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The nine lookups run in field order, and each stores its id before searching so that a break
   * leaves the failing id behind. Each nested binding is built right after its host view is
   * confirmed present.
   */
  public static FragmentCombineOrderMainBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.address_view;
      AddressView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.button_slider;
      SliderButtonView buttonSlider = ViewBindings.findChildViewById(rootView, id);
      if (buttonSlider == null) {
        break missingId;
      }

      id = R.id.combine_order_main_fragment_container_menu;
      FragmentContainerView combineOrderMainFragmentContainerMenu = ViewBindings.findChildViewById(rootView, id);
      if (combineOrderMainFragmentContainerMenu == null) {
        break missingId;
      }

      id = R.id.combine_order_main_fragment_container_view;
      FragmentContainerView combineOrderMainFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (combineOrderMainFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.layout_button_slider;
      FrameLayout layoutButtonSlider = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonSlider == null) {
        break missingId;
      }

      id = R.id.order_id;
      // Looked up as a plain View because only its binding is kept. The null check comes before
      // OrderIdBinding.bind so that a missing view is reported here, with its id, before any
      // nested binding is attempted.
      View orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }
      OrderIdBinding binding_orderId = OrderIdBinding.bind(orderId);

      id = R.id.order_information_message;
      View orderInformationMessage = ViewBindings.findChildViewById(rootView, id);
      if (orderInformationMessage == null) {
        break missingId;
      }
      OrderInformationMessageBinding binding_orderInformationMessage = OrderInformationMessageBinding.bind(orderInformationMessage);

      id = R.id.order_menu;
      LinearLayout orderMenu = ViewBindings.findChildViewById(rootView, id);
      if (orderMenu == null) {
        break missingId;
      }

      id = R.id.order_start_address_date_distance_tariff_payment;
      View orderStartAddressDateDistanceTariffPayment = ViewBindings.findChildViewById(rootView, id);
      if (orderStartAddressDateDistanceTariffPayment == null) {
        break missingId;
      }
      OrderStartAddressDateDistanceTariffPaymentBinding binding_orderStartAddressDateDistanceTariffPayment = OrderStartAddressDateDistanceTariffPaymentBinding.bind(orderStartAddressDateDistanceTariffPayment);

      // The cast assumes the layout root is a LinearLayout; another view type throws a
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentCombineOrderMainBinding((LinearLayout) rootView, addressView, buttonSlider,
          combineOrderMainFragmentContainerMenu, combineOrderMainFragmentContainerView,
          layoutButtonSlider, binding_orderId, binding_orderInformationMessage, orderMenu,
          binding_orderStartAddressDateDistanceTariffPayment);
    }
    // Example: if address_view exists but button_slider does not, id is still R.id.button_slider
    // at the break, so the message names button_slider even when later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
