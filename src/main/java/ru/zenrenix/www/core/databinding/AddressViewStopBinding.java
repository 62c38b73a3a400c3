package ru.zenrenix.www.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zenrenix.www.core.R;

/**
 * Binds address_view_stop: a LinearLayout root holding topLine, imageView, bottomLine, textTitle, textAddress, textAddressCity, button
 * (all but topLine as in address_view_start, bound by AddressViewStartBinding).
 */
public final class AddressViewStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View topLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textAddressCity;

  @NonNull
  public final Button button;

  private AddressViewStopBinding(@NonNull View topLine, @NonNull AddressViewStartBinding rows) {
    this.rootView = rows.getRoot();
    this.topLine = topLine;
    this.imageView = rows.imageView;
    this.bottomLine = rows.bottomLine;
    this.textTitle = rows.textTitle;
    this.textAddress = rows.textAddress;
    this.textAddressCity = rows.textAddressCity;
    this.button = rows.button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressViewStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressViewStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_view_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressViewStopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      return new AddressViewStopBinding(topLine, AddressViewStartBinding.bind(rootView));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
