/*
 * Holds direct references to the five text views of partial_referral_owner, found under its
 * LinearLayout root. A caller either inflates the layout through one of the two inflate methods or
 * passes an already inflated view to bind. Both paths end in bind, which looks up every view by id
 * and builds the instance. After that, callers read the fields without further lookups, and
 * getRoot gives the view to hand to the framework.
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
 * Binding for partial_referral_owner with a LinearLayout root: what the code's owner gets.
 */
public final class PartialReferralOwnerBinding implements ViewBinding {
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

  private PartialReferralOwnerBinding(@NonNull LinearLayout rootView, @NonNull TextView textRewardTitle, @NonNull TextView textRewardValue, @NonNull TextView textRewardCondition, @NonNull TextView textDynamicPriorityTitle, @NonNull TextView textDynamicPriorityValue) {
    this.rootView = rootView;
    this.textRewardTitle = textRewardTitle;
    this.textRewardValue = textRewardValue;
    this.textRewardCondition = textRewardCondition;
    this.textDynamicPriorityTitle = textDynamicPriorityTitle;
    this.textDynamicPriorityValue = textDynamicPriorityValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialReferralOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its XML attributes and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialReferralOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // is done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.partial_referral_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialReferralOwnerBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in a fixed order. The first one not found leaves the block with id still
    // holding its resource id. For example, a layout lacking text_reward_condition yields an
    // exception naming that id, even if later views are missing too.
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

      return new PartialReferralOwnerBinding((LinearLayout) rootView, textRewardTitle, textRewardValue, textRewardCondition, textDynamicPriorityTitle, textDynamicPriorityValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
