/*
 * Typed access to the referral screen's views. inflate builds the layout, and bind looks up each
 * required view by id, wrapping the two included sections in their own bindings. A missing view
 * stops bind with a NullPointerException that names it. A layout change that drops or renames an
 * id therefore fails as soon as the screen binds, not later when a field is used.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ru.zenrenix.www.referralsystem.R;

/**
 * Binding for fragment_referral_system with a LinearLayout root.
 */
public final class FragmentReferralSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputLayout textInputReferralCode;

  @NonNull
  public final TextInputEditText editTextReferralCode;

  /**
   * Included layout; its inner views are reached through this nested binding rather than as fields
   * here.
   */
  @NonNull
  public final PartialReferralOwnerBinding layoutReferralOwner;

  /**
   * Included invited-driver section, bound as the owner rows plus the priority condition.
   */
  @NonNull
  public final PartialReferralInvitedDriverBinding layoutInvitedDriver;

  @NonNull
  public final LinearLayout layoutStatistics;

  @NonNull
  public final TextView textDriversInvited;

  @NonNull
  public final TextView textYouEarned;

  @NonNull
  public final MaterialButton buttonInvite;

  /**
   * Private; instances come only from bind, which has already found each view.
   */
  private FragmentReferralSystemBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull TextInputLayout textInputReferralCode, @NonNull TextInputEditText editTextReferralCode, @NonNull PartialReferralOwnerBinding layoutReferralOwner, @NonNull PartialReferralInvitedDriverBinding layoutInvitedDriver, @NonNull LinearLayout layoutStatistics, @NonNull TextView textDriversInvited, @NonNull TextView textYouEarned, @NonNull MaterialButton buttonInvite) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.textInputReferralCode = textInputReferralCode;
    this.editTextReferralCode = editTextReferralCode;
    this.layoutReferralOwner = layoutReferralOwner;
    this.layoutInvitedDriver = layoutInvitedDriver;
    this.layoutStatistics = layoutStatistics;
    this.textDriversInvited = textDriversInvited;
    this.textYouEarned = textYouEarned;
    this.buttonInvite = buttonInvite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The layout's root, typed as its LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentReferralSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params and attaching is done in the next step, so bind
    // always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_referral_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralSystemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first missing view
    // in the order below; if both text_you_earned and button_invite are absent, text_you_earned is
    // the one named.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.text_input_referral_code;
      TextInputLayout textInputReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputReferralCode == null) {
        break missingId;
      }

      id = R.id.edit_text_referral_code;
      TextInputEditText editTextReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextReferralCode == null) {
        break missingId;
      }

      id = R.id.layout_referral_owner;
      View layoutReferralOwnerView = ViewBindings.findChildViewById(rootView, id);
      if (layoutReferralOwnerView == null) {
        break missingId;
      }
      // The included layout's root is found by its include id and then bound in turn.
      PartialReferralOwnerBinding layoutReferralOwner = PartialReferralOwnerBinding.bind(layoutReferralOwnerView);

      id = R.id.layout_invited_driver;
      View layoutInvitedDriverView = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvitedDriverView == null) {
        break missingId;
      }
      PartialReferralInvitedDriverBinding layoutInvitedDriver = PartialReferralInvitedDriverBinding.bind(layoutInvitedDriverView);

      id = R.id.layout_statistics;
      LinearLayout layoutStatistics = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatistics == null) {
        break missingId;
      }

      id = R.id.text_drivers_invited;
      TextView textDriversInvited = ViewBindings.findChildViewById(rootView, id);
      if (textDriversInvited == null) {
        break missingId;
      }

      id = R.id.text_you_earned;
      TextView textYouEarned = ViewBindings.findChildViewById(rootView, id);
      if (textYouEarned == null) {
        break missingId;
      }

      id = R.id.button_invite;
      MaterialButton buttonInvite = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvite == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast needs the layout's root to be a
      // LinearLayout.
      return new FragmentReferralSystemBinding((LinearLayout) rootView, toolbar, textInputReferralCode, editTextReferralCode, layoutReferralOwner, layoutInvitedDriver, layoutStatistics, textDriversInvited, textYouEarned, buttonInvite);
    }
    // getResourceName gives the full package:id/name form, for example ending in id/toolbar when
    // the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
