/*
 * Gives typed access to the root LinearLayout, two ImageViews and two TextViews of the
 * partial_item_balance_management_account layout, so callers skip their own lookups. Both inflate
 * overloads inflate the layout and hand the result to bind, which can also wrap a view inflated
 * elsewhere. bind resolves each child by id once and throws a NullPointerException naming the
 * first one it cannot find.
 */
package ru.zenrenix.www.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.account.R;

public final class PartialItemBalanceManagementAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageNavigationIcon;

  @NonNull
  public final TextView textItem;

  @NonNull
  public final TextView textItemDescription;

  private PartialItemBalanceManagementAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageIcon, @NonNull ImageView imageNavigationIcon,
      @NonNull TextView textItem, @NonNull TextView textItemDescription) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.imageNavigationIcon = imageNavigationIcon;
    this.textItem = textItem;
    this.textItemDescription = textItemDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialItemBalanceManagementAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialItemBalanceManagementAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate. The view is added by hand afterwards, so root stays
    // the layout's own root for bind. A true flag needs a non-null parent, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.partial_item_balance_management_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialItemBalanceManagementAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding that view's id,
    // which the message turns into its resource name.
    missingId: {
      // Lookups run in this order, so only the first absent one of the four views is reported.
      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.image_navigation_icon;
      ImageView imageNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageNavigationIcon == null) {
        break missingId;
      }

      id = R.id.text_item;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      id = R.id.text_item_description;
      TextView textItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (textItemDescription == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast fails.
      return new PartialItemBalanceManagementAccountBinding((LinearLayout) rootView, imageIcon,
          imageNavigationIcon, textItem, textItemDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
