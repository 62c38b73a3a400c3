/*
 * Binds three TextViews of the market_tariff_text layout (title, value and description) to final
 * fields. Either inflate overload ends in bind, which looks them up in that order. bind throws a
 * NullPointerException naming the first absent id, so no instance ever holds a null view.
 */
package ru.zenrenix.www.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.order.R;

/**
 * Binding for market_tariff_text with a LinearLayout root.
 */
public final class MarketTariffTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValue;

  @NonNull
  public final TextView textDescription;

  private MarketTariffTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textValue, @NonNull TextView textDescription) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textValue = textValue;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketTariffTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketTariffTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches the root afterwards when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.market_tariff_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketTariffTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // text_value is searched only after text_title was found, so if text_title is missing the
      // error names it even when the other two are missing too.
      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new MarketTariffTextBinding((LinearLayout) rootView, textTitle, textValue, textDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
