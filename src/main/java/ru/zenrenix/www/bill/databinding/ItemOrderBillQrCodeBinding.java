/*
 * Wraps the item_order_bill_qr_code tree, a FrameLayout root holding the image view for the QR
 * code. bind looks for image_qr under the root and throws naming it if absent. Otherwise it casts
 * the root to FrameLayout and builds the binding.
 */
package ru.zenrenix.www.bill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.bill.R;

/**
 * Binding for item_order_bill_qr_code with a FrameLayout root.
 */
public final class ItemOrderBillQrCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the view is held; this binding sets no image on it.
   */
  @NonNull
  public final ImageView imageQr;

  private ItemOrderBillQrCodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageQr) {
    this.rootView = rootView;
    this.imageQr = imageQr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBillQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBillQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_bill_qr_code, parent, false);
    // A non-null parent is needed when attaching. inflate itself never attaches, so root stays the
    // layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBillQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block has only one exit, the image_qr check.
    missingId: {
      id = R.id.image_qr;
      ImageView imageQr = ViewBindings.findChildViewById(rootView, id);
      if (imageQr == null) {
        break missingId;
      }

      return new ItemOrderBillQrCodeBinding((FrameLayout) rootView, imageQr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
