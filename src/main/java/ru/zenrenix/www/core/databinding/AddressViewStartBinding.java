/*
 * Wraps the start point layout, which has only a line below its icon. The shared views come from
 * the base constructor, and bind finds bottomLine and passes it in.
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
 * Binds address_view_start: a LinearLayout root holding imageView, bottomLine, textTitle, textAddress, textAddressCity, button.
 */
public final class AddressViewStartBinding extends AddressViewPointBinding {
  @NonNull
  public final View bottomLine;

  private AddressViewStartBinding(@NonNull View rootView, @NonNull View bottomLine) {
    super(rootView);
    this.bottomLine = bottomLine;
  }

  @NonNull
  public static AddressViewStartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressViewStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_view_start, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressViewStartBinding bind(@NonNull View rootView) {
    return new AddressViewStartBinding(rootView, find(rootView, R.id.bottom_line));
  }
}
