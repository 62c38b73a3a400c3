/*
 * Wraps a stop point layout, the only point layout here with both a top and a bottom line. bind
 * finds both lines by id and hands them, with the root, to the constructor, whose super call binds
 * the shared views.
 */
package ru.zenrenix.www.core.databinding;

import static ru.zenrenix.www.core.databinding.RequiredViews.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zenrenix.www.core.R;

/**
 * Binds address_view_stop: a LinearLayout root holding topLine, imageView, bottomLine, textTitle, textAddress, textAddressCity, button.
 */
public final class AddressViewStopBinding extends AddressViewPointBinding {
  @NonNull
  public final View topLine;

  @NonNull
  public final View bottomLine;

  private AddressViewStopBinding(@NonNull View rootView, @NonNull View topLine, @NonNull View bottomLine) {
    super(rootView);
    this.topLine = topLine;
    this.bottomLine = bottomLine;
  }

  @NonNull
  public static AddressViewStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressViewStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and, if asked, added to parent afterwards, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.address_view_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressViewStopBinding bind(@NonNull View rootView) {
    return new AddressViewStopBinding(rootView, find(rootView, R.id.top_line), find(rootView, R.id.bottom_line));
  }
}
