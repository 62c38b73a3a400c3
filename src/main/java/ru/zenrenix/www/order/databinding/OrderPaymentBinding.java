/*
 * Binds the order_payment layout: a LinearLayout root with two image views and a sum text view.
 * bind checks the three children in a fixed order inside a labeled block and builds the binding
 * only when all of them exist. The card's start-date-distance-tariff-payment binding calls it on
 * its order_payment child.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * The payment cell: pay type icon, bonus icon and sum.
 */
public final class OrderPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBonus;

  @NonNull
  public final ImageView imagePayType;

  @NonNull
  public final TextView textSum;

  private OrderPaymentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageBonus, @NonNull ImageView imagePayType, @NonNull TextView textSum) {
    this.rootView = rootView;
    this.imageBonus = imageBonus;
    this.imagePayType = imagePayType;
    this.textSum = textSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding the id just tried, so only the
    // first missing view is reported. For example, if image_bonus exists but image_pay_type does
    // not, the exception names image_pay_type and text_sum is never looked up.
    missingId: {
      id = R.id.image_bonus;
      ImageView imageBonus = ViewBindings.findChildViewById(rootView, id);
      if (imageBonus == null) {
        break missingId;
      }

      id = R.id.image_pay_type;
      ImageView imagePayType = ViewBindings.findChildViewById(rootView, id);
      if (imagePayType == null) {
        break missingId;
      }

      id = R.id.text_sum;
      TextView textSum = ViewBindings.findChildViewById(rootView, id);
      if (textSum == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new OrderPaymentBinding((LinearLayout) rootView, imageBonus, imagePayType, textSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
