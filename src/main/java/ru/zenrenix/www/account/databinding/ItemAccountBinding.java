/*
 * Binds the item_account layout, which holds two required text views for an account's name and
 * sum. Both inflate overloads end in bind, which finds account_name and then account_sum among the
 * root's descendants. bind either returns an instance with both set or throws a
 * NullPointerException naming the first one missing.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.account.R;

public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView accountSum;

  private ItemAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView accountName,
      @NonNull TextView accountSum) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountSum = accountSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params, and never attaches.
   */
  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's root is what reaches bind; parent, if given, is used
    // only for layout params and for the explicit addView below.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so when one fails the labeled break leaves it holding that
    // view's id; account_name is checked before account_sum.
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_sum;
      TextView accountSum = ViewBindings.findChildViewById(rootView, id);
      if (accountSum == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ItemAccountBinding((LinearLayout) rootView, accountName, accountSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
