/*
 * Binds the item_bank_card layout, made of an ImageView meant as a remove control and a
 * RadioButton for the card. The inflate overloads create the views and pass the root to bind. bind
 * finds the remove control first and the radio button second. It returns a binding with both set
 * or throws a NullPointerException naming the first absent id.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.account.R;

public final class ItemBankCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView, not Button, so any click handling is set on this image view itself.
   */
  @NonNull
  public final ImageView buttonRemoveBankCard;

  @NonNull
  public final RadioButton radioButtonBankCard;

  private ItemBankCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonRemoveBankCard, @NonNull RadioButton radioButtonBankCard) {
    this.rootView = rootView;
    this.buttonRemoveBankCard = buttonRemoveBankCard;
    this.radioButtonBankCard = radioButtonBankCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the layout root reaches bind; attaching happens only
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bank_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first failed lookup with id still set to it;
    // button_remove_bank_card is tried before radio_button_bank_card.
    missingId: {
      id = R.id.button_remove_bank_card;
      ImageView buttonRemoveBankCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveBankCard == null) {
        break missingId;
      }

      id = R.id.radio_button_bank_card;
      RadioButton radioButtonBankCard = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonBankCard == null) {
        break missingId;
      }

      // Cast to LinearLayout; a differently rooted layout makes this throw ClassCastException
      // instead of binding.
      return new ItemBankCardBinding((LinearLayout) rootView, buttonRemoveBankCard, radioButtonBankCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
