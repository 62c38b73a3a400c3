/*
 * Binds the views of the item_stat_info layout to typed fields so callers can reach them without
 * repeated ID lookups. inflate builds the view tree from the layout and hands its root to bind.
 * bind finds every required child by ID, wraps the nested order-history view in its own
 * ItemElementMenuBinding, and only then builds the holder. If any child is absent, bind throws a
 * NullPointerException naming that resource instead of returning a partly filled object. All
 * fields are final and set once in the private constructor, so an instance keeps referring to the
 * same view tree for its whole lifetime.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.menu.R;

public final class ItemStatInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts whatever view it receives to ConstraintLayout, so a
   * layout with a different root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBalance;

  @NonNull
  public final CardView cardCashbox;

  /**
   * Typed as LinearLayout, unlike the other card fields, which are CardView. The lookup in bind
   * assigns to this type, so the layout must declare this view as a LinearLayout.
   */
  @NonNull
  public final LinearLayout cardPerformanceIndicator;

  @NonNull
  public final CardView cardPriority;

  @NonNull
  public final FragmentContainerView fragmentDashboardContainer;

  @NonNull
  public final ImageView imageBalance;

  @NonNull
  public final ImageView imageBalanceNext;

  @NonNull
  public final ImageView imageCashbox;

  @NonNull
  public final ImageView imageCashboxNext;

  @NonNull
  public final ImageView imagePriority;

  @NonNull
  public final ImageView imagePriorityNext;

  /**
   * Nested binding rather than a single view. bind creates it from the child found under
   * item_order_hist, so its own lookups search only inside that subtree.
   */
  @NonNull
  public final ItemElementMenuBinding itemOrderHist;

  @NonNull
  public final LinearLayout layoutAccount;

  @NonNull
  public final LinearLayout layoutDashboard;

  @NonNull
  public final TextView textBalanceValue;

  @NonNull
  public final TextView textCashboxStatus;

  @NonNull
  public final TextView textPerformanceIndicator;

  @NonNull
  public final TextView textPriorityValue;

  @NonNull
  public final TextView textTitleBalance;

  @NonNull
  public final TextView textTitleCashbox;

  @NonNull
  public final TextView textTitlePriority;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private ItemStatInfoBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBalance,
      @NonNull CardView cardCashbox, @NonNull LinearLayout cardPerformanceIndicator,
      @NonNull CardView cardPriority, @NonNull FragmentContainerView fragmentDashboardContainer,
      @NonNull ImageView imageBalance, @NonNull ImageView imageBalanceNext,
      @NonNull ImageView imageCashbox, @NonNull ImageView imageCashboxNext,
      @NonNull ImageView imagePriority, @NonNull ImageView imagePriorityNext,
      @NonNull ItemElementMenuBinding itemOrderHist, @NonNull LinearLayout layoutAccount,
      @NonNull LinearLayout layoutDashboard, @NonNull TextView textBalanceValue,
      @NonNull TextView textCashboxStatus, @NonNull TextView textPerformanceIndicator,
      @NonNull TextView textPriorityValue, @NonNull TextView textTitleBalance,
      @NonNull TextView textTitleCashbox, @NonNull TextView textTitlePriority) {
    this.rootView = rootView;
    this.cardBalance = cardBalance;
    this.cardCashbox = cardCashbox;
    this.cardPerformanceIndicator = cardPerformanceIndicator;
    this.cardPriority = cardPriority;
    this.fragmentDashboardContainer = fragmentDashboardContainer;
    this.imageBalance = imageBalance;
    this.imageBalanceNext = imageBalanceNext;
    this.imageCashbox = imageCashbox;
    this.imageCashboxNext = imageCashboxNext;
    this.imagePriority = imagePriority;
    this.imagePriorityNext = imagePriorityNext;
    this.itemOrderHist = itemOrderHist;
    this.layoutAccount = layoutAccount;
    this.layoutDashboard = layoutDashboard;
    this.textBalanceValue = textBalanceValue;
    this.textCashboxStatus = textCashboxStatus;
    this.textPerformanceIndicator = textPerformanceIndicator;
    this.textPriorityValue = textPriorityValue;
    this.textTitleBalance = textTitleBalance;
    this.textTitleCashbox = textTitleCashbox;
    this.textTitlePriority = textTitlePriority;
  }

  /**
   * Returns the same view that was passed to bind, so callers can attach or return the whole tree
   * through this one reference.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent LayoutParams and is left unattached.
   */
  @NonNull
  public static ItemStatInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent. That root is what bind must receive, and it is added to the parent
    // by hand below.
    View root = inflater.inflate(R.layout.item_stat_info, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order, and the first null ends the search. If both
   * card_cashbox and image_priority were absent, only card_cashbox would be reported.
   */
  @NonNull
  public static ItemStatInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block and reports its ID below.
    int id;
    // Each step stores its ID in id before searching, so after a break id still holds the resource
    // whose lookup failed.
    missingId: {
      id = R.id.card_balance;
      CardView cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }

      id = R.id.card_cashbox;
      CardView cardCashbox = ViewBindings.findChildViewById(rootView, id);
      if (cardCashbox == null) {
        break missingId;
      }

      id = R.id.card_performance_indicator;
      LinearLayout cardPerformanceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardPerformanceIndicator == null) {
        break missingId;
      }

      id = R.id.card_priority;
      CardView cardPriority = ViewBindings.findChildViewById(rootView, id);
      if (cardPriority == null) {
        break missingId;
      }

      id = R.id.fragment_dashboard_container;
      FragmentContainerView fragmentDashboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDashboardContainer == null) {
        break missingId;
      }

      id = R.id.image_balance;
      ImageView imageBalance = ViewBindings.findChildViewById(rootView, id);
      if (imageBalance == null) {
        break missingId;
      }

      id = R.id.image_balance_next;
      ImageView imageBalanceNext = ViewBindings.findChildViewById(rootView, id);
      if (imageBalanceNext == null) {
        break missingId;
      }

      id = R.id.image_cashbox;
      ImageView imageCashbox = ViewBindings.findChildViewById(rootView, id);
      if (imageCashbox == null) {
        break missingId;
      }

      id = R.id.image_cashbox_next;
      ImageView imageCashboxNext = ViewBindings.findChildViewById(rootView, id);
      if (imageCashboxNext == null) {
        break missingId;
      }

      id = R.id.image_priority;
      ImageView imagePriority = ViewBindings.findChildViewById(rootView, id);
      if (imagePriority == null) {
        break missingId;
      }

      id = R.id.image_priority_next;
      ImageView imagePriorityNext = ViewBindings.findChildViewById(rootView, id);
      if (imagePriorityNext == null) {
        break missingId;
      }

      id = R.id.item_order_hist;
      // Found as a plain View because it only serves as the root for the nested binding. That
      // binding's own lookups run only after this view is known to exist.
      View itemOrderHist = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderHist == null) {
        break missingId;
      }
      ItemElementMenuBinding binditemOrderHist = ItemElementMenuBinding.bind(itemOrderHist);

      id = R.id.layout_account;
      LinearLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layout_dashboard;
      LinearLayout layoutDashboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutDashboard == null) {
        break missingId;
      }

      id = R.id.text_balance_value;
      TextView textBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (textBalanceValue == null) {
        break missingId;
      }

      id = R.id.text_cashbox_status;
      TextView textCashboxStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCashboxStatus == null) {
        break missingId;
      }

      id = R.id.text_performance_indicator;
      TextView textPerformanceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (textPerformanceIndicator == null) {
        break missingId;
      }

      id = R.id.text_priority_value;
      TextView textPriorityValue = ViewBindings.findChildViewById(rootView, id);
      if (textPriorityValue == null) {
        break missingId;
      }

      id = R.id.text_title_balance;
      TextView textTitleBalance = ViewBindings.findChildViewById(rootView, id);
      if (textTitleBalance == null) {
        break missingId;
      }

      id = R.id.text_title_cashbox;
      TextView textTitleCashbox = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCashbox == null) {
        break missingId;
      }

      id = R.id.text_title_priority;
      TextView textTitlePriority = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePriority == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null views.
      return new ItemStatInfoBinding((ConstraintLayout) rootView, cardBalance, cardCashbox,
          cardPerformanceIndicator, cardPriority, fragmentDashboardContainer, imageBalance,
          imageBalanceNext, imageCashbox, imageCashboxNext, imagePriority, imagePriorityNext,
          binditemOrderHist, layoutAccount, layoutDashboard, textBalanceValue, textCashboxStatus,
          textPerformanceIndicator, textPriorityValue, textTitleBalance, textTitleCashbox,
          textTitlePriority);
    }
    // getResourceName turns the integer ID into its full name in package:type/entry form, such as
    // one ending in id/card_balance, so the message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
