/*
 * Base of the point bindings. The subclass factories pass the inflated root to this constructor,
 * which looks up the five shared views and keeps the root for getRoot.
 */
package ru.zenrenix.www.core.databinding;

import static ru.zenrenix.www.core.databinding.RequiredViews.find;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zenrenix.www.core.R;

/**
 * The views the start, stop and finish points of an address view share: imageView, textTitle, textAddress,
 * textAddressCity, button in a LinearLayout root.
 */
public abstract class AddressViewPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textAddressCity;

  @NonNull
  public final Button button;

  /**
   * Package-private, so only bindings in this package can extend it. The lookups run before the
   * cast, and a root that is not a LinearLayout makes the cast throw ClassCastException.
   */
  AddressViewPointBinding(@NonNull View rootView) {
    this.imageView = find(rootView, R.id.image_view);
    this.textTitle = find(rootView, R.id.text_title);
    this.textAddress = find(rootView, R.id.text_address);
    this.textAddressCity = find(rootView, R.id.text_address_city);
    this.button = find(rootView, R.id.button);
    this.rootView = (LinearLayout) rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
