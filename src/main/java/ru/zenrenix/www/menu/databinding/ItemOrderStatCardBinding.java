/*
 * Wraps one inflated item_order_stat_card view tree and hands out typed references to its thirteen
 * TextViews, so callers can set the figures without doing their own id lookups. Both inflate
 * overloads end in bind, which looks each child up by id in field order. It builds the object only
 * when every child is found; the first missing id aborts with a NullPointerException naming it.
 * The constructor is private, so bind is the only way to get an instance.
 */
package ru.zenrenix.www.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.menu.R;

/**
 * Binding for item_order_stat_card with a LinearLayout root: the figures of one period.
 */
public final class ItemOrderStatCardBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it, and it is the view a caller
   * places in its own hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textOrdersCaption;

  @NonNull
  public final TextView textOrderSum;

  @NonNull
  public final TextView textOrderDistance;

  @NonNull
  public final TextView textOrderTime;

  @NonNull
  public final TextView textOrderRefusals;

  @NonNull
  public final TextView textOrderPartnerCaption;

  @NonNull
  public final TextView textOrderPartnerValue;

  @NonNull
  public final TextView textOrderChangeCaption;

  @NonNull
  public final TextView textOrderChangeValue;

  @NonNull
  public final TextView textOrderOtherOperationsCaption;

  @NonNull
  public final TextView textOrderOtherOperationsValue;

  @NonNull
  public final TextView textOrderTipsCaption;

  @NonNull
  public final TextView textOrderTipsValue;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field here is
   * ever null.
   */
  private ItemOrderStatCardBinding(@NonNull LinearLayout rootView, @NonNull TextView textOrdersCaption, @NonNull TextView textOrderSum, @NonNull TextView textOrderDistance, @NonNull TextView textOrderTime, @NonNull TextView textOrderRefusals, @NonNull TextView textOrderPartnerCaption, @NonNull TextView textOrderPartnerValue, @NonNull TextView textOrderChangeCaption, @NonNull TextView textOrderChangeValue, @NonNull TextView textOrderOtherOperationsCaption, @NonNull TextView textOrderOtherOperationsValue, @NonNull TextView textOrderTipsCaption, @NonNull TextView textOrderTipsValue) {
    this.rootView = rootView;
    this.textOrdersCaption = textOrdersCaption;
    this.textOrderSum = textOrderSum;
    this.textOrderDistance = textOrderDistance;
    this.textOrderTime = textOrderTime;
    this.textOrderRefusals = textOrderRefusals;
    this.textOrderPartnerCaption = textOrderPartnerCaption;
    this.textOrderPartnerValue = textOrderPartnerValue;
    this.textOrderChangeCaption = textOrderChangeCaption;
    this.textOrderChangeValue = textOrderChangeValue;
    this.textOrderOtherOperationsCaption = textOrderOtherOperationsCaption;
    this.textOrderOtherOperationsValue = textOrderOtherOperationsValue;
    this.textOrderTipsCaption = textOrderTipsCaption;
    this.textOrderTipsValue = textOrderTipsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderStatCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderStatCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so LayoutInflater returns the item's own root rather than
    // the parent, while a non-null parent still supplies layout params. Attaching is then done by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_order_stat_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderStatCardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.text_orders_caption;
      // ViewBindings.findChildViewById returns null when no view with that id sits under the root,
      // and each null breaks out so later lookups are skipped. For example, if text_order_time is
      // absent, id stays R.id.text_order_time and text_order_refusals onward are never searched.
      TextView textOrdersCaption = ViewBindings.findChildViewById(rootView, id);
      if (textOrdersCaption == null) {
        break missingId;
      }

      id = R.id.text_order_sum;
      TextView textOrderSum = ViewBindings.findChildViewById(rootView, id);
      if (textOrderSum == null) {
        break missingId;
      }

      id = R.id.text_order_distance;
      TextView textOrderDistance = ViewBindings.findChildViewById(rootView, id);
      if (textOrderDistance == null) {
        break missingId;
      }

      id = R.id.text_order_time;
      TextView textOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (textOrderTime == null) {
        break missingId;
      }

      id = R.id.text_order_refusals;
      TextView textOrderRefusals = ViewBindings.findChildViewById(rootView, id);
      if (textOrderRefusals == null) {
        break missingId;
      }

      id = R.id.text_order_partner_caption;
      TextView textOrderPartnerCaption = ViewBindings.findChildViewById(rootView, id);
      if (textOrderPartnerCaption == null) {
        break missingId;
      }

      id = R.id.text_order_partner_value;
      TextView textOrderPartnerValue = ViewBindings.findChildViewById(rootView, id);
      if (textOrderPartnerValue == null) {
        break missingId;
      }

      id = R.id.text_order_change_caption;
      TextView textOrderChangeCaption = ViewBindings.findChildViewById(rootView, id);
      if (textOrderChangeCaption == null) {
        break missingId;
      }

      id = R.id.text_order_change_value;
      TextView textOrderChangeValue = ViewBindings.findChildViewById(rootView, id);
      if (textOrderChangeValue == null) {
        break missingId;
      }

      id = R.id.text_order_other_operations_caption;
      TextView textOrderOtherOperationsCaption = ViewBindings.findChildViewById(rootView, id);
      if (textOrderOtherOperationsCaption == null) {
        break missingId;
      }

      id = R.id.text_order_other_operations_value;
      TextView textOrderOtherOperationsValue = ViewBindings.findChildViewById(rootView, id);
      if (textOrderOtherOperationsValue == null) {
        break missingId;
      }

      id = R.id.text_order_tips_caption;
      TextView textOrderTipsCaption = ViewBindings.findChildViewById(rootView, id);
      if (textOrderTipsCaption == null) {
        break missingId;
      }

      id = R.id.text_order_tips_value;
      TextView textOrderTipsValue = ViewBindings.findChildViewById(rootView, id);
      if (textOrderTipsValue == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ItemOrderStatCardBinding((LinearLayout) rootView, textOrdersCaption, textOrderSum, textOrderDistance, textOrderTime, textOrderRefusals, textOrderPartnerCaption, textOrderPartnerValue, textOrderChangeCaption, textOrderChangeValue, textOrderOtherOperationsCaption, textOrderOtherOperationsValue, textOrderTipsCaption, textOrderTipsValue);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // view's name from the layout, for example one ending in id/text_order_sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
