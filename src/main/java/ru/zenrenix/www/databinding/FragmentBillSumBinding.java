/*
 * Connects the bill-sum screen layout to typed references for its 34 id'd child views, plus the
 * root. `inflate` builds the view tree from `R.layout.fragment_bill_sum` and may add it to a
 * parent, then hands the root to `bind`. `bind` looks up every child by id in a fixed order and
 * stops at the first one it cannot find. When all are found it passes them to the private
 * constructor, which stores them in final fields that never change afterwards. Callers use
 * `getRoot` for the tree and the public fields to reach individual views.
 */
package ru.zenrenix.www.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.zenrenix.www.R;

/**
 * Holds one final reference per view, so repeated access costs no tree search. Instances come only
 * from `bind`, directly or through `inflate`, because the constructor is private.
 */
public final class FragmentBillSumBinding implements ViewBinding {
  /**
   * The exact view passed to `bind`, cast to `ConstraintLayout`; it is exposed through `getRoot`
   * rather than as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bankCardAmntText;

  @NonNull
  public final TextView bankcardText;

  /**
   * A `Barrier` draws nothing itself; its position follows the views it references. It is kept so
   * code can read or change that reference set.
   */
  @NonNull
  public final Barrier barrierTextCash;

  @NonNull
  public final TextView bonusAmntText;

  @NonNull
  public final TextView bonusText;

  /**
   * Typed as `MaterialButton`, so callers can use Material button methods on it without a cast.
   */
  @NonNull
  public final MaterialButton buttonCash;

  @NonNull
  public final MaterialButton buttonQrCode;

  @NonNull
  public final TextView cashAmntText;

  @NonNull
  public final TextView cashlessAmntText;

  @NonNull
  public final TextView cashlessText;

  /**
   * The nested container fields keep the `ConstraintLayout` type of the view found under each id.
   * Callers can therefore change constraints or visibility of a whole group at once.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutCash;

  @NonNull
  public final ConstraintLayout constraintLayoutPrice;

  @NonNull
  public final ConstraintLayout constraintTotalSumLayout;

  @NonNull
  public final ImageView imageBankCard;

  @NonNull
  public final ImageView imageBonus;

  @NonNull
  public final ImageView imageCash;

  @NonNull
  public final ImageView imageCashless;

  @NonNull
  public final ImageView imageOtherPayment;

  /**
   * Typed as `ConstraintLayout` like the other containers; code that needs `LinearLayout` methods
   * cannot use this field for them.
   */
  @NonNull
  public final ConstraintLayout linearLayoutPrice;

  @NonNull
  public final TextView textAnotherPayment;

  @NonNull
  public final TextView textCash;

  @NonNull
  public final TextView textCashChange;

  @NonNull
  public final TextView textCashChangeValue;

  @NonNull
  public final TextView textCashValue;

  @NonNull
  public final TextView textCashboxPayStatus;

  @NonNull
  public final TextView textClientCash;

  @NonNull
  public final TextView textClientCashValue;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textOtherPayment;

  @NonNull
  public final TextView textOtherPaymentValue;

  @NonNull
  public final TextView totalAmntText;

  @NonNull
  public final TextView totalText;

  /**
   * Declared as plain `View`, so only base `View` methods are available on it and on
   * `viewLineTop`.
   */
  @NonNull
  public final View viewLineBottom;

  @NonNull
  public final View viewLineTop;

  /**
   * Performs no checks of its own; the non-null guarantee on every field rests on `bind` having
   * rejected nulls first. The parameter order must match the argument list in `bind`, since all 34
   * views of the same types would otherwise be silently swapped.
   */
  private FragmentBillSumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bankCardAmntText, @NonNull TextView bankcardText,
      @NonNull Barrier barrierTextCash, @NonNull TextView bonusAmntText,
      @NonNull TextView bonusText, @NonNull MaterialButton buttonCash,
      @NonNull MaterialButton buttonQrCode, @NonNull TextView cashAmntText,
      @NonNull TextView cashlessAmntText, @NonNull TextView cashlessText,
      @NonNull ConstraintLayout constraintLayoutCash,
      @NonNull ConstraintLayout constraintLayoutPrice,
      @NonNull ConstraintLayout constraintTotalSumLayout, @NonNull ImageView imageBankCard,
      @NonNull ImageView imageBonus, @NonNull ImageView imageCash,
      @NonNull ImageView imageCashless, @NonNull ImageView imageOtherPayment,
      @NonNull ConstraintLayout linearLayoutPrice, @NonNull TextView textAnotherPayment,
      @NonNull TextView textCash, @NonNull TextView textCashChange,
      @NonNull TextView textCashChangeValue, @NonNull TextView textCashValue,
      @NonNull TextView textCashboxPayStatus, @NonNull TextView textClientCash,
      @NonNull TextView textClientCashValue, @NonNull TextView textInfo,
      @NonNull TextView textOtherPayment, @NonNull TextView textOtherPaymentValue,
      @NonNull TextView totalAmntText, @NonNull TextView totalText,
      @NonNull View viewLineBottom, @NonNull View viewLineTop) {
    this.rootView = rootView;
    this.bankCardAmntText = bankCardAmntText;
    this.bankcardText = bankcardText;
    this.barrierTextCash = barrierTextCash;
    this.bonusAmntText = bonusAmntText;
    this.bonusText = bonusText;
    this.buttonCash = buttonCash;
    this.buttonQrCode = buttonQrCode;
    this.cashAmntText = cashAmntText;
    this.cashlessAmntText = cashlessAmntText;
    this.cashlessText = cashlessText;
    this.constraintLayoutCash = constraintLayoutCash;
    this.constraintLayoutPrice = constraintLayoutPrice;
    this.constraintTotalSumLayout = constraintTotalSumLayout;
    this.imageBankCard = imageBankCard;
    this.imageBonus = imageBonus;
    this.imageCash = imageCash;
    this.imageCashless = imageCashless;
    this.imageOtherPayment = imageOtherPayment;
    this.linearLayoutPrice = linearLayoutPrice;
    this.textAnotherPayment = textAnotherPayment;
    this.textCash = textCash;
    this.textCashChange = textCashChange;
    this.textCashChangeValue = textCashChangeValue;
    this.textCashValue = textCashValue;
    this.textCashboxPayStatus = textCashboxPayStatus;
    this.textClientCash = textClientCash;
    this.textClientCashValue = textClientCashValue;
    this.textInfo = textInfo;
    this.textOtherPayment = textOtherPayment;
    this.textOtherPaymentValue = textOtherPaymentValue;
    this.totalAmntText = totalAmntText;
    this.totalText = totalText;
    this.viewLineBottom = viewLineBottom;
    this.viewLineTop = viewLineTop;
  }

  /**
   * Narrows the `ViewBinding` return type to `ConstraintLayout`, so callers get layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach. With a null parent the inflater
   * has no container to build layout params from, so the root's own layout size attributes are not
   * applied until someone adds it to a parent.
   */
  @NonNull
  public static FragmentBillSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. With true,
    // `LayoutInflater.inflate` returns the parent instead of the layout's root, and `bind` would
    // then search and cast the wrong view. The parent is still passed so the root gets layout
    // params that fit that container.
    View root = inflater.inflate(R.layout.fragment_bill_sum, parent, false);
    // A true flag requires a non-null parent; with null, the `addView` call on it throws a
    // `NullPointerException` after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after attaching, but lookups only walk below the root, so the result is the
    // same either way.
    return bind(root);
  }

  /**
   * Searches below `rootView` for each required id and returns a fully filled binding or throws.
   * The root must be a `ConstraintLayout`, but its type is only checked by the cast at the very
   * end, after every lookup has succeeded.
   */
  @NonNull
  public static FragmentBillSumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every lookup failure breaks out of this labeled block, skipping the `return`. The only way
    // to reach the code after the block is therefore a missing view, with `id` set to the id that
    // failed.
    missingId: {
      // The lookup order decides which view is reported when several are missing. For example, if
      // both `text_info` and `viewLineTop` are absent, the error names `text_info`, because it is
      // looked up first and the search stops there.
      id = R.id.bankCardAmntText;
      // `findChildViewById` is generic, and its result type is taken from this variable. If the id
      // exists but holds a view of another class, the assignment throws `ClassCastException`
      // rather than the missing-view error below.
      TextView bankCardAmntText = ViewBindings.findChildViewById(rootView, id);
      if (bankCardAmntText == null) {
        break missingId;
      }

      id = R.id.bankcardText;
      TextView bankcardText = ViewBindings.findChildViewById(rootView, id);
      if (bankcardText == null) {
        break missingId;
      }

      // Helper widgets such as this `Barrier` are found by id just like visible views, so removing
      // one from the layout also makes `bind` fail.
      id = R.id.barrier_text_cash;
      Barrier barrierTextCash = ViewBindings.findChildViewById(rootView, id);
      if (barrierTextCash == null) {
        break missingId;
      }

      id = R.id.bonusAmntText;
      TextView bonusAmntText = ViewBindings.findChildViewById(rootView, id);
      if (bonusAmntText == null) {
        break missingId;
      }

      id = R.id.bonusText;
      TextView bonusText = ViewBindings.findChildViewById(rootView, id);
      if (bonusText == null) {
        break missingId;
      }

      id = R.id.button_cash;
      MaterialButton buttonCash = ViewBindings.findChildViewById(rootView, id);
      if (buttonCash == null) {
        break missingId;
      }

      id = R.id.button_qr_code;
      MaterialButton buttonQrCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonQrCode == null) {
        break missingId;
      }

      id = R.id.cashAmntText;
      TextView cashAmntText = ViewBindings.findChildViewById(rootView, id);
      if (cashAmntText == null) {
        break missingId;
      }

      id = R.id.cashlessAmntText;
      TextView cashlessAmntText = ViewBindings.findChildViewById(rootView, id);
      if (cashlessAmntText == null) {
        break missingId;
      }

      id = R.id.cashlessText;
      TextView cashlessText = ViewBindings.findChildViewById(rootView, id);
      if (cashlessText == null) {
        break missingId;
      }

      // Lookups search the whole subtree, not only direct children of the root. A view nested
      // inside `constraintLayoutCash` or another container is still found by its id.
      id = R.id.constraintLayoutCash;
      ConstraintLayout constraintLayoutCash = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCash == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPrice;
      ConstraintLayout constraintLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPrice == null) {
        break missingId;
      }

      id = R.id.constraintTotalSumLayout;
      ConstraintLayout constraintTotalSumLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintTotalSumLayout == null) {
        break missingId;
      }

      id = R.id.image_bank_card;
      ImageView imageBankCard = ViewBindings.findChildViewById(rootView, id);
      if (imageBankCard == null) {
        break missingId;
      }

      id = R.id.image_bonus;
      ImageView imageBonus = ViewBindings.findChildViewById(rootView, id);
      if (imageBonus == null) {
        break missingId;
      }

      id = R.id.image_cash;
      ImageView imageCash = ViewBindings.findChildViewById(rootView, id);
      if (imageCash == null) {
        break missingId;
      }

      id = R.id.image_cashless;
      ImageView imageCashless = ViewBindings.findChildViewById(rootView, id);
      if (imageCashless == null) {
        break missingId;
      }

      id = R.id.image_other_payment;
      ImageView imageOtherPayment = ViewBindings.findChildViewById(rootView, id);
      if (imageOtherPayment == null) {
        break missingId;
      }

      id = R.id.linearLayoutPrice;
      ConstraintLayout linearLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPrice == null) {
        break missingId;
      }

      id = R.id.text_another_payment;
      TextView textAnotherPayment = ViewBindings.findChildViewById(rootView, id);
      if (textAnotherPayment == null) {
        break missingId;
      }

      id = R.id.text_cash;
      TextView textCash = ViewBindings.findChildViewById(rootView, id);
      if (textCash == null) {
        break missingId;
      }

      id = R.id.text_cash_change;
      TextView textCashChange = ViewBindings.findChildViewById(rootView, id);
      if (textCashChange == null) {
        break missingId;
      }

      id = R.id.text_cash_change_value;
      TextView textCashChangeValue = ViewBindings.findChildViewById(rootView, id);
      if (textCashChangeValue == null) {
        break missingId;
      }

      id = R.id.text_cash_value;
      TextView textCashValue = ViewBindings.findChildViewById(rootView, id);
      if (textCashValue == null) {
        break missingId;
      }

      id = R.id.text_cashbox_pay_status;
      TextView textCashboxPayStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCashboxPayStatus == null) {
        break missingId;
      }

      id = R.id.text_client_cash;
      TextView textClientCash = ViewBindings.findChildViewById(rootView, id);
      if (textClientCash == null) {
        break missingId;
      }

      id = R.id.text_client_cash_value;
      TextView textClientCashValue = ViewBindings.findChildViewById(rootView, id);
      if (textClientCashValue == null) {
        break missingId;
      }

      id = R.id.text_info;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.text_other_payment;
      TextView textOtherPayment = ViewBindings.findChildViewById(rootView, id);
      if (textOtherPayment == null) {
        break missingId;
      }

      id = R.id.text_other_payment_value;
      TextView textOtherPaymentValue = ViewBindings.findChildViewById(rootView, id);
      if (textOtherPaymentValue == null) {
        break missingId;
      }

      id = R.id.totalAmntText;
      TextView totalAmntText = ViewBindings.findChildViewById(rootView, id);
      if (totalAmntText == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.viewLineBottom;
      View viewLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewLineBottom == null) {
        break missingId;
      }

      id = R.id.viewLineTop;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      // All 34 locals are non-null here because each one passed its check. The cast of `rootView`
      // is the last step that can still throw, when the layout root is not a `ConstraintLayout`.
      return new FragmentBillSumBinding((ConstraintLayout) rootView, bankCardAmntText, bankcardText,
          barrierTextCash, bonusAmntText, bonusText, buttonCash, buttonQrCode, cashAmntText,
          cashlessAmntText, cashlessText, constraintLayoutCash, constraintLayoutPrice,
          constraintTotalSumLayout, imageBankCard, imageBonus, imageCash, imageCashless,
          imageOtherPayment, linearLayoutPrice, textAnotherPayment, textCash, textCashChange,
          textCashChangeValue, textCashValue, textCashboxPayStatus, textClientCash,
          textClientCashValue, textInfo, textOtherPayment, textOtherPaymentValue, totalAmntText,
          totalText, viewLineBottom, viewLineTop);
    }
    // A local variable and a statement label may share the name `missingId`, because Java keeps
    // labels in a separate namespace. `id` still holds the value from the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "Missing required view with ID:
    // ru.zenrenix.www:id/text_info", so the failing layout entry can be found without decoding
    // an integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
