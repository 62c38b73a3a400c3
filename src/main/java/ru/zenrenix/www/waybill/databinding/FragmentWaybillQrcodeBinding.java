/*
 * View binding that exposes the QR code screen's views as typed fields. Either static entry point
 * ends in bind, which resolves all four children from the given root in one pass. bind either
 * returns a fully populated binding or throws. No partially bound instance can exist, because the
 * constructor is private and is called only after every lookup succeeds.
 */
package ru.zenrenix.www.waybill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zenrenix.www.waybill.R;

/**
 * Binding for fragment_waybill_qrcode with a LinearLayout root.
 */
public final class FragmentWaybillQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ImageView imageQrcode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textLoading;

  private FragmentWaybillQrcodeBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClose, @NonNull ImageView imageQrcode, @NonNull ProgressBar progressBar, @NonNull TextView textLoading) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.imageQrcode = imageQrcode;
    this.progressBar = progressBar;
    this.textLoading = textLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaybillQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaybillQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached during inflation, so root refers to the LinearLayout this
    // binding expects. Attaching afterwards with addView gives the same end result when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_waybill_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaybillQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set to the view it was searching for.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.image_qrcode;
      ImageView imageQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imageQrcode == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_loading;
      TextView textLoading = ViewBindings.findChildViewById(rootView, id);
      if (textLoading == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast assumes the layout's root
      // element is a LinearLayout.
      return new FragmentWaybillQrcodeBinding((LinearLayout) rootView, buttonClose, imageQrcode, progressBar, textLoading);
    }
    // Converts the id left by the failed lookup into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
