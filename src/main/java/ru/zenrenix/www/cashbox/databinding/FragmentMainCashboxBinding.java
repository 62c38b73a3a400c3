/*
 * Gives typed access to the views of the fragment_main_cashbox layout: the status text and image,
 * the balance item, the open and close buttons, a progress bar, a menu list and a toolbar. inflate
 * hands the built tree to bind, which finds each required view below the root in a fixed order. It
 * binds the included balance item as a nested CashboxBalanceItemBinding and constructs the binding
 * only when all views are present. Otherwise it throws a NullPointerException with the missing
 * view's resource name.
 */
package ru.zenrenix.www.cashbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.cashbox.R;

public final class FragmentMainCashboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierButtons;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonOpen;

  @NonNull
  public final FrameLayout frameBalance;

  @NonNull
  public final ImageView imageInvalidStatus;

  /**
   * Nested binding for the included balance item, whose views are reached through it rather than
   * as fields here.
   */
  @NonNull
  public final CashboxBalanceItemBinding layoutBalance;

  @NonNull
  public final ProgressBar progressOperation;

  @NonNull
  public final RecyclerView recyclerMenu;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameBalanceLayout;

  @NonNull
  public final TextView textCashboxStatus;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind creates instances, with every view already found.
   */
  private FragmentMainCashboxBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierButtons, @NonNull Button buttonClose, @NonNull Button buttonOpen, @NonNull FrameLayout frameBalance, @NonNull ImageView imageInvalidStatus, @NonNull CashboxBalanceItemBinding layoutBalance, @NonNull ProgressBar progressOperation, @NonNull RecyclerView recyclerMenu, @NonNull ShimmerFrameLayout shimmerFrameBalanceLayout, @NonNull TextView textCashboxStatus, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.barrierButtons = barrierButtons;
    this.buttonClose = buttonClose;
    this.buttonOpen = buttonOpen;
    this.frameBalance = frameBalance;
    this.imageInvalidStatus = imageInvalidStatus;
    this.layoutBalance = layoutBalance;
    this.progressOperation = progressOperation;
    this.recyclerMenu = recyclerMenu;
    this.shimmerFrameBalanceLayout = shimmerFrameBalanceLayout;
    this.textCashboxStatus = textCashboxStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching.
   */
  @NonNull
  public static FragmentMainCashboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCashboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root itself, and attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.fragment_main_cashbox, parent, false);
    // This branch needs a non-null parent, since a null one fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainCashboxBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first and breaks out on null, so the code after the block knows which
    // view was missing. The lookups stop at the first missing view: a missing button_open is
    // reported even if recycler_menu is absent too.
    missingId: {
      id = R.id.barrier_buttons;
      Barrier barrierButtons = ViewBindings.findChildViewById(rootView, id);
      if (barrierButtons == null) {
        break missingId;
      }

      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_open;
      Button buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.frame_balance;
      FrameLayout frameBalance = ViewBindings.findChildViewById(rootView, id);
      if (frameBalance == null) {
        break missingId;
      }

      id = R.id.image_invalid_status;
      ImageView imageInvalidStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageInvalidStatus == null) {
        break missingId;
      }

      id = R.id.layout_balance;
      // The include's root, fetched as a plain View since only the nested bind needs its children.
      View layoutBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalance == null) {
        break missingId;
      }
      // Throws from the nested bind if account_sum or image_navigate is missing inside the
      // include, before progress_operation and the later views are looked up.
      CashboxBalanceItemBinding binding_layoutBalance = CashboxBalanceItemBinding.bind(layoutBalance);

      id = R.id.progress_operation;
      ProgressBar progressOperation = ViewBindings.findChildViewById(rootView, id);
      if (progressOperation == null) {
        break missingId;
      }

      id = R.id.recycler_menu;
      RecyclerView recyclerMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMenu == null) {
        break missingId;
      }

      id = R.id.shimmer_frame_balance_layout;
      ShimmerFrameLayout shimmerFrameBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameBalanceLayout == null) {
        break missingId;
      }

      id = R.id.text_cashbox_status;
      TextView textCashboxStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCashboxStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout and throws otherwise.
      return new FragmentMainCashboxBinding((ConstraintLayout) rootView, barrierButtons, buttonClose, buttonOpen, frameBalance, imageInvalidStatus, binding_layoutBalance, progressOperation, recyclerMenu, shimmerFrameBalanceLayout, textCashboxStatus, toolbar);
    }
    // The failing id becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
