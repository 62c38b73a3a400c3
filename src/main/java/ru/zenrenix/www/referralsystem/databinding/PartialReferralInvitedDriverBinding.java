/*
 * Binds the invited-driver section by reusing the owner section's binding on the same view tree
 * and adding the one view that only this section has. bind first lets
 * PartialReferralOwnerBinding.bind find the shared rows, then looks up the priority condition. The
 * constructor copies the shared fields so that callers use one flat binding.
 */
package ru.zenrenix.www.referralsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.referralsystem.R;

/**
 * Binding for partial_referral_invited_driver with a LinearLayout root: what the invited driver gets, the rows of
 * partial_referral_owner (bound by PartialReferralOwnerBinding) and the priority's condition.
 */
public final class PartialReferralInvitedDriverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textRewardTitle;

  @NonNull
  public final TextView textRewardValue;

  @NonNull
  public final TextView textRewardCondition;

  @NonNull
  public final TextView textDynamicPriorityTitle;

  @NonNull
  public final TextView textDynamicPriorityValue;

  @NonNull
  public final TextView textDynamicPriorityCondition;

  /**
   * The root and the five row fields come from the owner binding, so they are the very views it
   * found, not new lookups.
   */
  private PartialReferralInvitedDriverBinding(@NonNull PartialReferralOwnerBinding rows, @NonNull TextView textDynamicPriorityCondition) {
    this.rootView = rows.getRoot();
    this.textRewardTitle = rows.textRewardTitle;
    this.textRewardValue = rows.textRewardValue;
    this.textRewardCondition = rows.textRewardCondition;
    this.textDynamicPriorityTitle = rows.textDynamicPriorityTitle;
    this.textDynamicPriorityValue = rows.textDynamicPriorityValue;
    this.textDynamicPriorityCondition = textDynamicPriorityCondition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialReferralInvitedDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialReferralInvitedDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done afterwards.
    View root = inflater.inflate(R.layout.partial_referral_invited_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialReferralInvitedDriverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Any missing shared row is left to this call; id is set only for the lookup that follows.
      PartialReferralOwnerBinding rows = PartialReferralOwnerBinding.bind(rootView);

      id = R.id.text_dynamic_priority_condition;
      TextView textDynamicPriorityCondition = ViewBindings.findChildViewById(rootView, id);
      if (textDynamicPriorityCondition == null) {
        break missingId;
      }

      return new PartialReferralInvitedDriverBinding(rows, textDynamicPriorityCondition);
    }
    // Only the condition view can be named here, since its id is the only one set in this block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
