/*
 * Binds the fragment_bill_main layout, whose root is a RelativeLayout, to eighteen typed fields:
 * buttons, a print checkbox, a tabbed pager, status texts and panels. Both inflate overloads go
 * through bind. bind resolves the views by ID in a fixed order and either returns a fully
 * populated binding or throws for the first ID it cannot find. Callers then read the public final
 * fields directly.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.zenrenix.www.R;
import ru.zenrenix.www.view.AnimLongClickView;
import ru.zenrenix.www.view.SimpleButton;

/**
 * A view binding for the fragment layout file `R.layout.fragment_bill_main`.
 * <p>
 * Provides type-safe access to the Views in that layout by using the view identifiers as field
 * names.
 */
public final class FragmentBillMainBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind obtains it by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and is assigned once in the constructor, after bind has
   * checked that it is non-null, so it can be used without null checks.
   */
  @NonNull
  public final SimpleButton badTermBtn;

  @NonNull
  public final SimpleButton btnDispCall;

  @NonNull
  public final SimpleButton buttonAcceptPayment;

  @NonNull
  public final SimpleButton buttonFinishSuccess;

  @NonNull
  public final SimpleButton cashLess;

  @NonNull
  public final SimpleButton closeOrderBtn;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * Typed as AppCompatCheckBox, so the view under need_print_check must be that class or a
   * subclass for the lookup's implicit cast to succeed.
   */
  @NonNull
  public final AppCompatCheckBox needPrintCheck;

  @NonNull
  public final ViewPager pagerBill;

  @NonNull
  public final LinearLayout payTextLayout;

  @NonNull
  public final SimpleButton printCurrentOrder;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout textFrame;

  @NonNull
  public final TextView textPayStatus;

  @NonNull
  public final TextView textPaymentStatusQrCode;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final AnimLongClickView topmostView;

  /**
   * Private and called only from bind, which passes the arguments in the same order as the fields.
   */
  private FragmentBillMainBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleButton badTermBtn, @NonNull SimpleButton btnDispCall,
      @NonNull SimpleButton buttonAcceptPayment, @NonNull SimpleButton buttonFinishSuccess,
      @NonNull SimpleButton cashLess, @NonNull SimpleButton closeOrderBtn,
      @NonNull LinearLayout linearLayoutButton, @NonNull AppCompatCheckBox needPrintCheck,
      @NonNull ViewPager pagerBill, @NonNull LinearLayout payTextLayout,
      @NonNull SimpleButton printCurrentOrder, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout textFrame, @NonNull TextView textPayStatus,
      @NonNull TextView textPaymentStatusQrCode, @NonNull TextView textView,
      @NonNull LinearLayout topPanel, @NonNull AnimLongClickView topmostView) {
    this.rootView = rootView;
    this.badTermBtn = badTermBtn;
    this.btnDispCall = btnDispCall;
    this.buttonAcceptPayment = buttonAcceptPayment;
    this.buttonFinishSuccess = buttonFinishSuccess;
    this.cashLess = cashLess;
    this.closeOrderBtn = closeOrderBtn;
    this.linearLayoutButton = linearLayoutButton;
    this.needPrintCheck = needPrintCheck;
    this.pagerBill = pagerBill;
    this.payTextLayout = payTextLayout;
    this.printCurrentOrder = printCurrentOrder;
    this.tabLayout = tabLayout;
    this.textFrame = textFrame;
    this.textPayStatus = textPayStatus;
    this.textPaymentStatusQrCode = textPaymentStatusQrCode;
    this.textView = textView;
    this.topPanel = topPanel;
    this.topmostView = topmostView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the root to a container if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only for layout params and returns the inflated root
    // itself. With true it would return the parent, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.fragment_bill_main, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillMainBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so the exception after the block names the view that failed.
    int id;
    // Any break skips the return and lands on the throw. For example, if badTermBtn is found but
    // btn_disp_call is not, id still holds btn_disp_call's ID and the later lookups never run.
    missingId: {
      id = R.id.badTermBtn;
      SimpleButton badTermBtn = ViewBindings.findChildViewById(rootView, id);
      if (badTermBtn == null) {
        break missingId;
      }

      id = R.id.btn_disp_call;
      SimpleButton btnDispCall = ViewBindings.findChildViewById(rootView, id);
      if (btnDispCall == null) {
        break missingId;
      }

      id = R.id.button_accept_payment;
      SimpleButton buttonAcceptPayment = ViewBindings.findChildViewById(rootView, id);
      if (buttonAcceptPayment == null) {
        break missingId;
      }

      id = R.id.button_finish_success;
      SimpleButton buttonFinishSuccess = ViewBindings.findChildViewById(rootView, id);
      if (buttonFinishSuccess == null) {
        break missingId;
      }

      id = R.id.cash_less;
      SimpleButton cashLess = ViewBindings.findChildViewById(rootView, id);
      if (cashLess == null) {
        break missingId;
      }

      id = R.id.closeOrderBtn;
      SimpleButton closeOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeOrderBtn == null) {
        break missingId;
      }

      // Layout containers are required just like the buttons: a layout that lacks
      // linearLayoutButton fails bind even if every button exists.
      id = R.id.linearLayoutButton;
      LinearLayout linearLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.need_print_check;
      AppCompatCheckBox needPrintCheck = ViewBindings.findChildViewById(rootView, id);
      if (needPrintCheck == null) {
        break missingId;
      }

      id = R.id.pagerBill;
      ViewPager pagerBill = ViewBindings.findChildViewById(rootView, id);
      if (pagerBill == null) {
        break missingId;
      }

      id = R.id.payTextLayout;
      LinearLayout payTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTextLayout == null) {
        break missingId;
      }

      id = R.id.print_current_order;
      SimpleButton printCurrentOrder = ViewBindings.findChildViewById(rootView, id);
      if (printCurrentOrder == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_frame;
      FrameLayout textFrame = ViewBindings.findChildViewById(rootView, id);
      if (textFrame == null) {
        break missingId;
      }

      id = R.id.text_pay_status;
      TextView textPayStatus = ViewBindings.findChildViewById(rootView, id);
      if (textPayStatus == null) {
        break missingId;
      }

      id = R.id.text_payment_status_qr_code;
      TextView textPaymentStatusQrCode = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentStatusQrCode == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.topmostView;
      // Last of the eighteen lookups; reaching the return below means every field is non-null.
      AnimLongClickView topmostView = ViewBindings.findChildViewById(rootView, id);
      if (topmostView == null) {
        break missingId;
      }

      // The cast requires bind to receive this layout's RelativeLayout root; binding any other
      // view type throws ClassCastException.
      return new FragmentBillMainBinding((RelativeLayout) rootView, badTermBtn, btnDispCall,
          buttonAcceptPayment, buttonFinishSuccess, cashLess, closeOrderBtn, linearLayoutButton,
          needPrintCheck, pagerBill, payTextLayout, printCurrentOrder, tabLayout, textFrame,
          textPayStatus, textPaymentStatusQrCode, textView, topPanel, topmostView);
    }
    // getResourceName gives the package:type/entry name of the first missing ID. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException carrying the resource name,
    // rather than leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
