/*
 * Holds the two views of the cashbox_balance_item layout under its LinearLayout root. inflate
 * builds the view tree and hands it to bind, which looks up both required children by id before
 * constructing the binding. A child missing from the tree stops binding with an exception that
 * names its resource.
 */
package ru.zenrenix.www.cashbox.databinding;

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

import ru.zenrenix.www.cashbox.R;

public final class CashboxBalanceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountSum;

  @NonNull
  public final ImageView imageNavigate;

  private CashboxBalanceItemBinding(@NonNull LinearLayout rootView, @NonNull TextView accountSum, @NonNull ImageView imageNavigate) {
    this.rootView = rootView;
    this.accountSum = accountSum;
    this.imageNavigate = imageNavigate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashboxBalanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashboxBalanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the item's own root rather than the parent. Any
    // attaching happens by hand next, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.cashbox_balance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashboxBalanceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first child not found,
    // which the exception after the block reports.
    missingId: {
      id = R.id.account_sum;
      TextView accountSum = ViewBindings.findChildViewById(rootView, id);
      if (accountSum == null) {
        break missingId;
      }

      id = R.id.image_navigate;
      ImageView imageNavigate = ViewBindings.findChildViewById(rootView, id);
      if (imageNavigate == null) {
        break missingId;
      }

      // The cast throws if the layout's root is not a LinearLayout.
      return new CashboxBalanceItemBinding((LinearLayout) rootView, accountSum, imageNavigate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
