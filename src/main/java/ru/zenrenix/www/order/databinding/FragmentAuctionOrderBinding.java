/*
 * Holds typed references to the views of the fragment_auction_order layout, whose root is a
 * LinearLayout. inflate() creates the view tree and hands it to bind(). bind() finds each child by
 * id, wraps the two sub-layout views in their own binding classes and passes everything to the
 * private constructor; it can also be called on a tree inflated elsewhere. A missing required view
 * makes bind() throw, while the two optional views are stored as null.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ru.zenrenix.www.core.databinding.FragmentOrderChangeCostBinding;
import ru.zenrenix.www.core.presentation.view.SliderButtonView;
import ru.zenrenix.www.core.presentation.view.TimeOutButtonView;
import ru.zenrenix.www.order.R;

public final class FragmentAuctionOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot(); it is the same object as layoutAuctionOrder.
   */
  private final LinearLayout rootView;

  public final FragmentContainerView auctionOrderFragmentContainerMenu;

  public final SliderButtonView buttonConfirmOrder;

  public final TimeOutButtonView buttonRefuse;

  /**
   * Not a looked-up child: bind() fills it with the root view itself, cast to LinearLayout.
   */
  public final LinearLayout layoutAuctionOrder;

  /**
   * May be null when the inflated tree has no layout_order_view, so callers must check it before
   * use.
   */
  public final LinearLayout layoutOrderView;

  public final FragmentOrderChangeCostBinding orderChangeCost;

  public final FragmentContainerView orderDetailFragmentContainerView;

  public final OrderInformationMessageBinding orderInformationMessage;

  public final ScrollView scrollviewOrder;

  public final TextView textView;

  public final MaterialToolbar toolbar;

  private FragmentAuctionOrderBinding(LinearLayout rootView,
      FragmentContainerView auctionOrderFragmentContainerMenu,
      SliderButtonView buttonConfirmOrder, TimeOutButtonView buttonRefuse,
      LinearLayout layoutAuctionOrder, LinearLayout layoutOrderView,
      FragmentOrderChangeCostBinding orderChangeCost,
      FragmentContainerView orderDetailFragmentContainerView,
      OrderInformationMessageBinding orderInformationMessage,
      ScrollView scrollviewOrder, TextView textView,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.auctionOrderFragmentContainerMenu = auctionOrderFragmentContainerMenu;
    this.buttonConfirmOrder = buttonConfirmOrder;
    this.buttonRefuse = buttonRefuse;
    this.layoutAuctionOrder = layoutAuctionOrder;
    this.layoutOrderView = layoutOrderView;
    this.orderChangeCost = orderChangeCost;
    this.orderDetailFragmentContainerView = orderDetailFragmentContainerView;
    this.orderInformationMessage = orderInformationMessage;
    this.scrollviewOrder = scrollviewOrder;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  public static FragmentAuctionOrderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  public static FragmentAuctionOrderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here, while a non-null parent still supplies LayoutParams.
    // Attaching by hand on the next lines means bind() always receives the layout's own root and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_auction_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first required view that is not found, so only
   * that one id is reported even when later views are missing too. A rootView that is not a
   * LinearLayout fails with a ClassCastException.
   */
  public static FragmentAuctionOrderBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.auction_order_fragment_container_menu;
      FragmentContainerView auctionOrderFragmentContainerMenu = ViewBindings.findChildViewById(rootView, id);
      if (auctionOrderFragmentContainerMenu == null) {
        break missingId;
      }

      id = R.id.button_confirm_order;
      SliderButtonView buttonConfirmOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmOrder == null) {
        break missingId;
      }

      id = R.id.button_refuse;
      TimeOutButtonView buttonRefuse = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefuse == null) {
        break missingId;
      }

      // There is no lookup or null check because this view is the root itself, so it cannot be
      // missing.
      LinearLayout layoutAuctionOrder = (LinearLayout) rootView;

      // Optional view, may be absent in some layout variants.
      LinearLayout layoutOrderView = ViewBindings.findChildViewById(rootView, R.id.layout_order_view);

      id = R.id.order_change_cost;
      View orderChangeCost = ViewBindings.findChildViewById(rootView, id);
      if (orderChangeCost == null) {
        break missingId;
      }
      // The view found at order_change_cost is wrapped in FragmentOrderChangeCostBinding, so its
      // children are reached through that nested binding.
      FragmentOrderChangeCostBinding binding_orderChangeCost = FragmentOrderChangeCostBinding.bind(orderChangeCost);

      id = R.id.order_detail_fragment_container_view;
      FragmentContainerView orderDetailFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.order_information_message;
      View orderInformationMessage = ViewBindings.findChildViewById(rootView, id);
      if (orderInformationMessage == null) {
        break missingId;
      }
      OrderInformationMessageBinding binding_orderInformationMessage = OrderInformationMessageBinding.bind(orderInformationMessage);

      // Optional view, may be absent in some layout variants.
      ScrollView scrollviewOrder = ViewBindings.findChildViewById(rootView, R.id.scrollview_order);

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAuctionOrderBinding((LinearLayout) rootView,
          auctionOrderFragmentContainerMenu, buttonConfirmOrder, buttonRefuse, layoutAuctionOrder,
          layoutOrderView, binding_orderChangeCost, orderDetailFragmentContainerView,
          binding_orderInformationMessage, scrollviewOrder, textView, toolbar);
    }
    // Reached only through a break. id still holds the id whose lookup returned null, and
    // getResourceName turns it into a readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
