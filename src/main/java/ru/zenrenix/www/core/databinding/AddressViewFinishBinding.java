/*
 * Inflates or wraps the finish point layout of an address view. The base constructor looks up the
 * views that every point layout shares. This class adds only the top line, which bind looks up
 * before the constructor runs.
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
 * Binds address_view_finish: a LinearLayout root holding topLine, imageView, textTitle, textAddress, textAddressCity, button.
 */
public final class AddressViewFinishBinding extends AddressViewPointBinding {
  @NonNull
  public final View topLine;

  private AddressViewFinishBinding(@NonNull View rootView, @NonNull View topLine) {
    super(rootView);
    this.topLine = topLine;
  }

  @NonNull
  public static AddressViewFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressViewFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the root can be added by hand below. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.address_view_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressViewFinishBinding bind(@NonNull View rootView) {
    return new AddressViewFinishBinding(rootView, find(rootView, R.id.top_line));
  }
}
