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
 * Binding for partial_referral_invited_driver with a LinearLayout root: what the invited driver gets.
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

  private PartialReferralInvitedDriverBinding(@NonNull LinearLayout rootView, @NonNull TextView textRewardTitle, @NonNull TextView textRewardValue, @NonNull TextView textRewardCondition, @NonNull TextView textDynamicPriorityTitle, @NonNull TextView textDynamicPriorityValue, @NonNull TextView textDynamicPriorityCondition) {
    this.rootView = rootView;
    this.textRewardTitle = textRewardTitle;
    this.textRewardValue = textRewardValue;
    this.textRewardCondition = textRewardCondition;
    this.textDynamicPriorityTitle = textDynamicPriorityTitle;
    this.textDynamicPriorityValue = textDynamicPriorityValue;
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
      id = R.id.text_reward_title;
      TextView textRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRewardTitle == null) {
        break missingId;
      }

      id = R.id.text_reward_value;
      TextView textRewardValue = ViewBindings.findChildViewById(rootView, id);
      if (textRewardValue == null) {
        break missingId;
      }

      id = R.id.text_reward_condition;
      TextView textRewardCondition = ViewBindings.findChildViewById(rootView, id);
      if (textRewardCondition == null) {
        break missingId;
      }

      id = R.id.text_dynamic_priority_title;
      TextView textDynamicPriorityTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDynamicPriorityTitle == null) {
        break missingId;
      }

      id = R.id.text_dynamic_priority_value;
      TextView textDynamicPriorityValue = ViewBindings.findChildViewById(rootView, id);
      if (textDynamicPriorityValue == null) {
        break missingId;
      }

      id = R.id.text_dynamic_priority_condition;
      TextView textDynamicPriorityCondition = ViewBindings.findChildViewById(rootView, id);
      if (textDynamicPriorityCondition == null) {
        break missingId;
      }

      return new PartialReferralInvitedDriverBinding((LinearLayout) rootView, textRewardTitle, textRewardValue, textRewardCondition, textDynamicPriorityTitle, textDynamicPriorityValue, textDynamicPriorityCondition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
