/*
 * Binds the fragment_regular_order layout, whose root is a LinearLayout, to ten required children.
 * These are custom button views, a minute-button group, two fragment containers, a toolbar, a
 * frame for the no-orders state and two nested bindings. The inflate methods inflate the layout
 * and pass its root to bind. bind finds each child by id in a fixed order, wraps the two nested
 * ones in their own binding classes and throws on the first missing id. Callers read the public
 * final fields and use getRoot as the content view.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ru.zenrenix.www.core.presentation.view.GroupButtonsView;
import ru.zenrenix.www.core.presentation.view.SliderButtonView;
import ru.zenrenix.www.core.presentation.view.TimeOutButtonView;
import ru.zenrenix.www.order.R;

/**
 * Built only through bind, because the constructor is private. All ten public fields are fixed
 * from construction on.
 */
public final class FragmentRegularOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * buttonRefuse and textWaitingOrderAccept share the TimeOutButtonView type but are found under
   * separate ids.
   */
  @NonNull
  public final TimeOutButtonView buttonRefuse;

  @NonNull
  public final SliderButtonView buttonSlider;

  @NonNull
  public final FrameLayout layoutNoAccessibleOrders;

  @NonNull
  public final GroupButtonsView minuteButtons;

  /**
   * Nested bindings: their inner views are reached through these objects, not looked up here.
   */
  @NonNull
  public final OrderInformationMessageBinding orderInformationMessage;

  @NonNull
  public final OrderTopPanelBinding orderTopPanel;

  /**
   * Two FragmentContainerView slots, one for a menu and one for the main content. Fragment
   * transactions target them by their view ids.
   */
  @NonNull
  public final FragmentContainerView regularOrderFragmentContainerMenu;

  @NonNull
  public final FragmentContainerView regularOrderFragmentContainerView;

  @NonNull
  public final TimeOutButtonView textWaitingOrderAccept;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentRegularOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TimeOutButtonView buttonRefuse, @NonNull SliderButtonView buttonSlider,
      @NonNull FrameLayout layoutNoAccessibleOrders, @NonNull GroupButtonsView minuteButtons,
      @NonNull OrderInformationMessageBinding orderInformationMessage,
      @NonNull OrderTopPanelBinding orderTopPanel,
      @NonNull FragmentContainerView regularOrderFragmentContainerMenu,
      @NonNull FragmentContainerView regularOrderFragmentContainerView,
      @NonNull TimeOutButtonView textWaitingOrderAccept, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonRefuse = buttonRefuse;
    this.buttonSlider = buttonSlider;
    this.layoutNoAccessibleOrders = layoutNoAccessibleOrders;
    this.minuteButtons = minuteButtons;
    this.orderInformationMessage = orderInformationMessage;
    this.orderTopPanel = orderTopPanel;
    this.regularOrderFragmentContainerMenu = regularOrderFragmentContainerMenu;
    this.regularOrderFragmentContainerView = regularOrderFragmentContainerView;
    this.textWaitingOrderAccept = textWaitingOrderAccept;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegularOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegularOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below. When
    // attachToParent is true, parent must therefore be non-null.
    View root = inflater.inflate(R.layout.fragment_regular_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root, or the cast in the final constructor call
   * throws ClassCastException.
   */
  @NonNull
  public static FragmentRegularOrderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so that its id is reported below.
    int id;
    missingId: {
      id = R.id.button_refuse;
      // Plain views are assigned straight to their declared types. A view of another class under
      // the id fails with ClassCastException rather than a missing-view error.
      TimeOutButtonView buttonRefuse = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefuse == null) {
        break missingId;
      }

      id = R.id.button_slider;
      SliderButtonView buttonSlider = ViewBindings.findChildViewById(rootView, id);
      if (buttonSlider == null) {
        break missingId;
      }

      id = R.id.layout_no_accessible_orders;
      FrameLayout layoutNoAccessibleOrders = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoAccessibleOrders == null) {
        break missingId;
      }

      id = R.id.minute_buttons;
      GroupButtonsView minuteButtons = ViewBindings.findChildViewById(rootView, id);
      if (minuteButtons == null) {
        break missingId;
      }

      id = R.id.order_information_message;
      View orderInformationMessage = ViewBindings.findChildViewById(rootView, id);
      if (orderInformationMessage == null) {
        break missingId;
      }
      // The message view is wrapped in its own binding only after the null check has succeeded.
      OrderInformationMessageBinding binding_orderInformationMessage = OrderInformationMessageBinding.bind(orderInformationMessage);

      id = R.id.order_top_panel;
      View orderTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (orderTopPanel == null) {
        break missingId;
      }
      OrderTopPanelBinding binding_orderTopPanel = OrderTopPanelBinding.bind(orderTopPanel);

      id = R.id.regular_order_fragment_container_menu;
      FragmentContainerView regularOrderFragmentContainerMenu = ViewBindings.findChildViewById(rootView, id);
      if (regularOrderFragmentContainerMenu == null) {
        break missingId;
      }

      id = R.id.regular_order_fragment_container_view;
      FragmentContainerView regularOrderFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (regularOrderFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.text_waiting_order_accept;
      TimeOutButtonView textWaitingOrderAccept = ViewBindings.findChildViewById(rootView, id);
      if (textWaitingOrderAccept == null) {
        break missingId;
      }

      // The toolbar is looked up last. If it alone is missing, id holds R.id.toolbar at the break,
      // and the nine bindings already made are discarded.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all ten lookups have returned non-null views.
      return new FragmentRegularOrderBinding((LinearLayout) rootView, buttonRefuse, buttonSlider,
          layoutNoAccessibleOrders, minuteButtons, binding_orderInformationMessage,
          binding_orderTopPanel, regularOrderFragmentContainerMenu,
          regularOrderFragmentContainerView, textWaitingOrderAccept, toolbar);
    }
    // The exception message carries the full resource name from getResourceName, so the absent
    // view is named in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
